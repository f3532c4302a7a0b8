/*
 * Collects a display name and a sex to finish a registration whose other fields arrive as a
 * serialized RegisterEntity under the "data" extra. The name field and the radio group together
 * decide whether the complete button is enabled. Tapping it posts every registration field plus a
 * device id. A successful reply stores the login locally, caches the user data, posts update and
 * register events, and closes the register, login and current screens, after which a
 * recommended-users request runs. The activity also listens for RegisterEvent, so any open copy
 * closes when a registration completes.
 */
package com.lantavan.calldragon.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.RegisterEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.entity.RegisterEntity;
import com.lantavan.calldragon.model.response.Leaderboard;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.utils.AppManager;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoRadioGroup;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseSexActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.radioGroup)
    AutoRadioGroup radioGroup;

    /**
     * 0 means nothing chosen yet, 1 is set when rbMan is checked and 2 for any other checked
     * button; the complete button stays disabled while it is 0.
     */
    private int sex = 0;
    /**
     * Carries username, password, confirmation and code from the previous step; doComplete fills
     * in name and sex before sending.
     */
    private RegisterEntity data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sex);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it behind the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this);
        initView();
        initEvent();
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setVisibility(View.GONE);
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = (RegisterEntity) bundle.getSerializable("data");
        }
        // Without the entity there is nothing to submit, so the screen closes.
        if (data==null){
            finish();
        }
    }

    private void initEvent() {
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both conditions are needed: typing a name before picking a sex leaves sex at 0,
                // so the button stays disabled.
                if (sex==0||etUsername.getText().length()==0){
                    tvComplete.setEnabled(false);
                }else{
                    tvComplete.setEnabled(true);
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rbMan.getId()){
                    sex = 1;
                }else {
                    sex = 2;
                }
                // Mirrors the text watcher from the other side, so whichever input is filled last
                // enables the button.
                if (!TextUtils.isEmpty(etUsername.getText())){
                    tvComplete.setEnabled(true);
                }else{
                    tvComplete.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.iv_back,  R.id.tv_complete})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                doComplete();
                break;
        }
    }

    private void doComplete() {
        //完成注册

        data.setName(etUsername.getText().toString().trim());
        data.setSex(sex);
        // The request is tagged with this activity and sends "device" from DeviceUtils. On success
        // the location is requested again and, for a non-null body, the post-registration steps
        // run; on failure only a message is shown.
        OkGo.<UserData>post(Urls.REGISTER)//
                .tag(this)//
                .params("username", data.getUsername())//
                .params("password", data.getPassword())//
                .params("pwdconfirm", data.getPwdconfirm())//
                .params("name", data.getName())//
                .params("sex", data.getSex())//
                .params("code", data.getCode())//
                .params("device", DeviceUtils.getUniqueID(mContext))//
                .execute(new DialogCallback<UserData>() {
                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        showMessage("注册失败");
                    }

                    @Override
                    public void onSuccess(UserData userData, Call call, Response response) {
                        //注册成功后重新请求位置
                        MapHelper.requestLocation();
                        if (userData != null) {
                            checkHasRecommedUser(userData);
                        }
                    }

                });
    }


    /**
     * Finishes the local login first, then asks for recommended users. Because registerComplete
     * already calls finish(), the recommendation screen is opened from a finishing activity, and a
     * null, empty or failed reply opens nothing.
     */
    private void checkHasRecommedUser(UserData userData) {
        registerComplete(userData);
        OkGo.<List<Leaderboard>>post(Urls.RECOMMEND_USERS)
                .tag(this)
                .execute(new JsonCallback<List<Leaderboard>>() {
                    @Override
                    public void onSuccess(List<Leaderboard> leaderboardList, Call call, Response response) {
                        if (leaderboardList != null && leaderboardList.size() > 0) {
                            //                有推荐
                            nextActivity(RecommentLeaderActivity.class);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        
                    }
                });
    }

    /**
     * The parameter data is the server's UserData, while this.data is the local RegisterEntity;
     * the saved password comes from the latter.
     */
    private void registerComplete(UserData data) {
        ToastUtil.show(mContext, "注册成功");
        LoginBean loginBean = new LoginBean();
        // setToDefault followed by updateAll resets the isLogin column on every stored LoginBean,
        // so only the row saved below is marked logged in.
        loginBean.setToDefault("isLogin");
        loginBean.updateAll();
        loginBean.setLogin(1);
        loginBean.setPhone(data.getLogin_account());
        loginBean.setPassword(this.data.getPassword());
        loginBean.setLogo(data.getLogo());
        // saveOrUpdate with "phone=?" updates the existing row for this phone or inserts a new
        // one, so registering the same account again does not duplicate rows.
        loginBean.saveOrUpdate("phone=?", loginBean.getPhone());

        UserDataUtils.setUserData(data);

        // Listeners learn that the user info changed; the RegisterEvent also reaches
        // onRegisterEvent in this class.
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
        EventBus.getDefault().post(new RegisterEvent());
        // Closes the earlier steps of the flow tracked by AppManager (this activity was added to
        // it in onCreate) before this screen finishes.
        AppManager.getAppManager().finishActivity(RegisterActivity.class);
        AppManager.getAppManager().finishActivity(LoginActivity.class);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(RegisterEvent event) {
        finish();
    }


}
