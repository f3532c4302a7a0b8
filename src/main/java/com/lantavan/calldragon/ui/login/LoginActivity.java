/*
 * Runs the login screen: it pre-fills the phone and password fields from locally saved LoginBean
 * rows, lets the user switch between password login and SMS-code login, and offers third-party
 * authorization through ShareSDK. Button clicks route through onClick, and both login modes post
 * to the server with the shared loginCallback. On success that callback saves the account,
 * requests user info and hands off to loginSuccess, which publishes EventBus events and finishes
 * with RESULT_OK. Third-party results are posted through the Handler to handleMessage, which asks
 * the server whether the account is bound and either opens the phone-binding screen or completes
 * login. The isPasswordLogin flag is state shared across these paths: it decides which fields are
 * shown, which are validated and what is saved.
 */
package com.lantavan.calldragon.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.LoginEvent;
import com.lantavan.calldragon.event.RegisterEvent;
import com.lantavan.calldragon.event.ReloadUrlEvent;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CheckBind;
import com.lantavan.calldragon.model.response.Leaderboard;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.login.adapter.LoginChooseAccountAdapter;
import com.lantavan.calldragon.ui.login.bean.LoginBean;
import com.lantavan.calldragon.utils.DeviceUtils;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.utils.TimeCounter;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.LoginEditTextView;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Implements Handler.Callback so that handleMessage receives the authorization results posted by
 * the listener set in authorize.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.et_phone) LoginEditTextView etPhone;
    @BindView(R.id.et_pwd) LoginEditTextView etPwd;
    @BindView(R.id.et_code) EditText et_code;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_login) TextView tvLogin;
    @BindView(R.id.tv_regist) TextView tvRegist;
    @BindView(R.id.tv_share_qq) TextView tvShareQq;
    @BindView(R.id.tv_share_wx) TextView tvShareWx;
    @BindView(R.id.tv_share_weibo) TextView tvShareWeibo;
    @BindView(R.id.tv_forgetPwd) TextView tvForgetPwd;
    @BindView(R.id.tv_getCode) TextView tv_getCode;
    @BindView(R.id.tv_quick_login) TextView tvRuickLogin;
    @BindView(R.id.rl_getCode) ViewGroup rl_getCode;
    @BindView(R.id.rl_thridLogin) ViewGroup rl_thridLogin;
    @BindView(R.id.rl_forgetPwd) ViewGroup rl_forgetPwd;
    @BindView(R.id.line4) View line;
    @BindView(R.id.line5) View line5;
    @BindView(R.id.et_pic_code) EditText etPicCode;
    @BindView(R.id.iv_refresh_code) ImageView ivRefreshPicCode;
    @BindView(R.id.ll_pic_code) View llPicCode;
    @BindView(R.id.iv_pic_code) ImageView ivPicCode;
    private static final int MSG_SMSSDK_CALLBACK = 1;
    /**
     * Message codes the authorization listener sends to the Handler; handleMessage switches on
     * them.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Created in onCreate on the main thread, so handleMessage runs on the UI thread even though
     * it is fed from ShareSDK listener callbacks.
     */
    private Handler handler;
    /**
     * Set in onClick just before authorize: 1 for WeChat, 2 for QQ, 3 for Weibo. It is later sent
     * to the bind screen as "source" and picks which error toast handleMessage shows.
     */
    private int thirdType = 1;
    /**
     * Built lazily on the first tap of the phone field's right image and reused on later taps;
     * onDestroy dismisses it and clears the reference.
     */
    private PopupWindow choseAccountWindow;
    private LoginChooseAccountAdapter chooseAccountAdapter;
    /**
     * Saved accounts loaded from LitePal in initView. The adapter shows this same list, and
     * deletions remove entries from it directly.
     */
    private List<LoginBean> account;
    /**
     * Replaced in onCreate by the "from" intent extra, which may be null. TextUtils.equals accepts
     * null, so only the exact value "webview" triggers ReloadUrlEvent.
     */
    private String from = "";
    /** true 密码登录，false 快捷登录(验证码登录) **/
    private boolean isPasswordLogin = true;
    /**
     * Assigned only when the SMS request succeeds; onDestroy cancels it so ticks stop updating
     * tv_getCode after the screen is gone.
     */
    private CountDownTimer timer;
    /**
     * Holds the platform whose authorization completed; it is looked up by name in handleMessage.
     */
    private Platform mPlatform;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // EventBus refuses to register the same subscriber twice, so the check keeps a repeated
        // register call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before initView, because initView reads and configures the bound views.
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);
        initView();
        handler = new Handler(this);
        // Read last because only the later login-finishing paths use it.
        from = getIntent().getStringExtra("from");
    }


    /**
     * Reloads the picture verification code from its fixed URL into ivPicCode.
     */
    private void refreshPicCode() {
        ImageLoader.load(mContext,Urls.VERIFICATION_CODE_PICTURE,ivPicCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no SMS code was requested during this screen's life.
        if (timer != null) {
            timer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismissing a popup that is still showing avoids leaving its window attached to a
        // destroyed activity.
        if (choseAccountWindow != null && choseAccountWindow.isShowing()) {
            choseAccountWindow.dismiss();
            choseAccountWindow = null;
        }
    }

    @Override
    protected void initTopBar(TopBarView topbar) {
        super.initTopBar(topbar);
        // The login layout has its own back button (iv_back), so the base class's top bar is
        // hidden.
        topbar.setVisibility(View.GONE);
    }

    private void initView() {
        // findAll feeds the account chooser. findLast takes the last stored LoginBean row, and its
        // phone, password and avatar pre-fill the form; with no saved rows the form stays empty.
        account = DataSupport.findAll(LoginBean.class);
        LoginBean lastLogin = DataSupport.findLast(LoginBean.class);
        if (lastLogin != null) {
            etPhone.setText(lastLogin.getPhone());
            etPwd.setText(lastLogin.getPassword());
            etPhone.getHeadView().setVisibility(View.VISIBLE);
            ImageLoader.load(mContext,lastLogin.getLogo(),etPhone.getHeadView());
        }
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // The limit of 11 matches the length at which afterTextChanged looks up a saved account's
        // avatar.
        etPhone.setMaxLeght(11);
        etPhone.setLeftImage(R.drawable.icon_delete);
        etPwd.setLeftImage(R.drawable.icon_delete);
        etPwd.setMaxLeght(20);
        // The left image acts as a clear button for the phone field.
        etPhone.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });
        // The right image toggles the saved-account dropdown. The popup is created once, as wide
        // as the phone field.
        etPhone.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choseAccountWindow == null) {
                    View popView = View.inflate(mContext, R.layout.view_login_choose_account, null);
                    choseAccountWindow = new PopupWindow(popView, etPhone.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A background drawable together with outside-touchable lets taps outside the
                    // popup dismiss it, which then runs the dismiss listener below.
                    choseAccountWindow.setBackgroundDrawable(new BitmapDrawable());
                    choseAccountWindow.setOutsideTouchable(true);
                    choseAccountWindow.setFocusable(true);
                    RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    chooseAccountAdapter = new LoginChooseAccountAdapter(R.layout.item_login_account,account);
                    chooseAccountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Choosing a row copies that saved account's phone, password and
                            // avatar into the form, then closes the list.
                            LoginBean  info = (LoginBean) adapter.getData().get(position);
                            etPhone.getLeftView().setVisibility(View.VISIBLE);
                            etPhone.setRightImage(R.drawable.icon_down_white);
                            etPhone.setText(info.getPhone()+"");
                            etPwd.setText(info.getPassword());
                            etPhone.getHeadView().setVisibility(View.VISIBLE);
                            ImageLoader.load(mContext,info.getLogo(),etPhone.getHeadView());
                            if (choseAccountWindow.isShowing()) {
                                choseAccountWindow.dismiss();
                            }
                        }
                    });
                    chooseAccountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                            // Only taps on the row's icon_right child delete; other child views do
                            // nothing here.
                            if (view.getId() == R.id.icon_right) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("警告");
                                builder.setMessage("确定要删除该账号信息吗？");
                                builder.setNegativeButton("取消", null);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The database rows are deleted by phone before the list
                                        // entry is removed, because the phone is read from that
                                        // entry. The position was captured when the row was
                                        // clicked, while the confirmation dialog was opening.
                                        DataSupport.deleteAll(LoginBean.class, "phone = ?", account.get(position).getPhone());
                                        account.remove(position);
                                        chooseAccountAdapter.notifyDataSetChanged();

                                        if (choseAccountWindow.isShowing()) {
                                            choseAccountWindow.dismiss();
                                        }
                                    }
                                });
                                builder.show();
                            }
                        }
                    });
                    recyclerView.setAdapter(chooseAccountAdapter);
                    choseAccountWindow.setContentView(popView);
                    // Restores the controls hidden when the list opened. Only the current mode's
                    // fields come back: the password field in password mode, the code row in code
                    // mode. The picture-code row stays hidden either way.
                    choseAccountWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            etPhone.setRightImage(R.drawable.icon_down_white);
                            tvLogin.setVisibility(View.VISIBLE);
                            tvRuickLogin.setVisibility(View.VISIBLE);
                            rl_thridLogin.setVisibility(View.VISIBLE);
                            rl_forgetPwd.setVisibility(View.VISIBLE);
                            if (isPasswordLogin) {
                                tvForgetPwd.setVisibility(View.VISIBLE);
                                etPwd.setVisibility(View.VISIBLE);
                            } else {
                                rl_getCode.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                llPicCode.setVisibility(View.GONE);
                                line5.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                // While the dropdown is open, every other form control is hidden; onDismiss above
                // brings them back.
                etPhone.getLeftView().setVisibility(View.GONE);
                etPhone.setRightImage(R.drawable.icon_up_white);
                etPhone.getHeadView().setVisibility(View.GONE);
                rl_getCode.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                // Hands the adapter the current list on each opening, so accounts deleted in an
                // earlier opening stay gone.
                chooseAccountAdapter.setNewData(account);
                etPwd.setVisibility(View.GONE);
                tvLogin.setVisibility(View.GONE);
                tvForgetPwd.setVisibility(View.GONE);
                tvRuickLogin.setVisibility(View.GONE);
                rl_forgetPwd.setVisibility(View.GONE);
                rl_thridLogin.setVisibility(View.GONE);
                llPicCode.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                choseAccountWindow.showAsDropDown(etPhone);
            }
        });
        // The dropdown arrow shows only while the field has focus. The clear icon shows only when
        // the field is focused and non-empty, and losing focus with empty text hides the arrow
        // too.
        etPhone.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                etPhone.setRightImage(R.drawable.icon_down_white);
                etPhone.getRightView().setVisibility(hasFocus?View.VISIBLE:View.GONE);
                if (hasFocus && etPhone.getText().length() > 0) {
                    etPhone.getLeftView().setVisibility(View.VISIBLE);
                } else {
                    etPhone.getLeftView().setVisibility(View.GONE);
                    if (etPhone.getText().length() == 0) {
                        etPhone.getRightView().setVisibility(View.GONE);
                    }
                }
            }

        });
        // Same rule for the password field: the eye icon is visible only while focused, and the
        // clear icon only while focused with text.
        etPwd.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                etPwd.getRightView().setVisibility(hasFocus?View.VISIBLE:View.GONE);
                if (hasFocus && etPwd.getText().length() > 0)
                    etPwd.getLeftView().setVisibility(View.VISIBLE);
                else {
                    etPwd.getLeftView().setVisibility(View.GONE);
                }
            }
        });
        etPwd.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPwd.setText("");
            }
        });
        // The eye icon toggles password visibility; getPassWordCanRed picks the closed or open eye
        // image after the toggle.
        etPwd.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPwd.setChangeType();
                etPwd.setRightImage(etPwd.getPassWordCanRed() ? R.drawable.icon_eyeclose : R.drawable.icon_look_white);
                etPwd.getLeftView().setVisibility(View.VISIBLE);
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both the clear icon and the dropdown arrow; any text shows
                // both.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    etPhone.getLeftView().setVisibility(View.GONE);
                    etPhone.getRightView().setVisibility(View.GONE);
                } else {
                    etPhone.getLeftView().setVisibility(View.VISIBLE);
                    etPhone.getRightView().setVisibility(View.VISIBLE);
                }
                // Once the field reaches 11 characters, a saved account with that phone shows its
                // avatar. For example, typing the 11th digit of a saved number loads its logo, and
                // deleting one digit hides the avatar again.
                if (etPhone.getText().length() >= 11) {
                    LoginBean info = UserDataUtils.findNativeUserData(etPhone.getText());
                    if (info != null) {
                        etPhone.getHeadView().setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext,info.getLogo(),etPhone.getHeadView());
                    }
                } else {
                    etPhone.getHeadView().setVisibility(View.GONE);
                }
            }

        });
        // The password field gets the generic watcher; the phone field has its own watcher above.
        setLoginEditTextChangedListener(etPwd);
    }

    /**
     * Shows the field's left (clear) icon whenever it holds text and hides it when empty, on every
     * text change.
     */
    public void setLoginEditTextChangedListener(final LoginEditTextView loginEditTextView) {
        loginEditTextView.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                if(loginEditTextView.getText().length() > 0)
                    loginEditTextView.getLeftView().setVisibility(View.VISIBLE);
                else {
                    loginEditTextView.getLeftView().setVisibility(View.GONE);
                }
            }
        });
    }
    /** 密码登录 ， 注册，三方登录，忘记密码 */
    @OnClick({R.id.tv_forgetPwd,R.id.tv_login,R.id.tv_regist,R.id.iv_back,R.id.tv_share_wx,R.id.tv_share_weibo,R.id.tv_share_qq,R.id.tv_getCode,R.id.tv_quick_login})
    @Override
    public void onClick(View v) {
        // Dispatches every ButterKnife-bound click listed in the annotation above.
        switch (v.getId()) {
            case R.id.tv_login:
                // The phone number must be non-empty and pass MyContants.checkCellPhone on its
                // trimmed text before either login mode proceeds.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.show(mContext,"请输入手机号码");
                    return;
                } else if (false == MyContants.checkCellPhone(etPhone.getText().trim())) {
                    ToastUtil.show(mContext,"请输入正确的手机号码");
                    return;
                }
                // The second required field depends on the mode: the password in password mode,
                // the SMS code otherwise.
                if (isPasswordLogin){
                    if (TextUtils.isEmpty(etPwd.getText())) {
                        ToastUtil.show(mContext,"请输入密码");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(et_code.getText())) {
                        ToastUtil.show(mContext,"请输入验证码");
                        return;
                    }
                }
                //密码登录
                if (isPasswordLogin)
                    doPasswordLogin();
                else
                    doCodeLogin();
                break;
            case R.id.tv_forgetPwd:
                nextActivity(ForgetPwdGetCodeActivity.class);
                break;
            case R.id.tv_regist:
                nextActivity(RegisterActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getCode:
                doGetCode();
                break;
            case R.id.tv_quick_login:
                // Flips the mode and swaps the visible fields; the toggle's label then names the
                // other mode the user can switch to.
                isPasswordLogin = !isPasswordLogin;
                if (isPasswordLogin) {
                    tvForgetPwd.setVisibility(View.VISIBLE);
                    rl_getCode.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    llPicCode.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                    etPwd.setVisibility(View.VISIBLE);
                    tvRuickLogin.setText("手机号快捷登录");
                } else {
                    // INVISIBLE keeps the forgot-password link's space in the layout, so the rows
                    // around it do not shift as they would with GONE.
                    tvForgetPwd.setVisibility(View.INVISIBLE);
                    line.setVisibility(View.VISIBLE);
                    etPwd.setVisibility(View.GONE);
                    rl_getCode.setVisibility(View.VISIBLE);
                    llPicCode.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                    tvRuickLogin.setText("密码登录");
                }
                break;
            case R.id.tv_share_wx:
                // thirdType is set before authorization starts so that the later error toast and
                // the bind extras match this platform.
                thirdType = 1;
                authorize(ShareSDK.getPlatform(mContext, Wechat.NAME));
                ToastUtil.show(mContext,"正在后台启动微信...");
                break;
            case R.id.tv_share_qq:
                thirdType = 2;
                authorize(ShareSDK.getPlatform(mContext, QQ.NAME));
                ToastUtil.show(mContext,"正在后台启动QQ...");
                break;
            case R.id.tv_share_weibo:
                thirdType = 3;
                // Weibo is looked up by name only, without the context argument the other two
                // lookups pass.
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
                ToastUtil.show(mContext,"正在后台启动微博...");
                break;
            default:
                break;
        }
    }

    /**
     * Validates the phone the same way login does, then requests an SMS code with type 1. The
     * mobile number is sent as a Long parsed from the field text.
     */
    private void doGetCode() {
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtil.show(mContext,"请输入手机号码");
            return;
        } else if (false == MyContants.checkCellPhone(etPhone.getText().trim())) {
            ToastUtil.show(mContext,"请输入正确的手机号码");
            return;
        }
        // tag(this) groups the request under this activity.
        OkGo.<String>post(Urls.SEND_SMS_CODE).tag(this).params("mobile", Long.parseLong(etPhone.getText()))
                .params("type",1).execute(new DialogCallback<String>() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                //启动验证码计时器
                timer = new TimeCounter(tv_getCode, getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.red_f86343), 60 * 1000, 1000);
                timer.start();
            }
        });
    }
    /**
     * 三方登录
     * */
    private void authorize(Platform plat) {
        // A null platform starts nothing.
        if (plat == null) {
            return;
        }

        // Removing a still-valid stored authorization forces a fresh authorization each time
        // instead of reusing the cached one.
        if(plat.isValid()) {
            plat.removeAccount();
        }

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform authPlatform, int action, HashMap<String, Object> res) {
                Message msg = new Message();
                msg.what = MSG_AUTH_COMPLETE;
                // The message carries the platform name and the result map; handleMessage reads
                // only the name.
                msg.obj = new Object[] {authPlatform.getName(), res};
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Platform authPlatform, int action, Throwable throwable) {
                // Only failures and cancellations of the user-info action are reported, matching
                // the showUser call that starts the flow. Errors for other actions are only
                // printed.
                if (action == Platform.ACTION_USER_INFOR) {
                    handler.sendEmptyMessage(MSG_AUTH_ERROR);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform authPlatform, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    handler.sendEmptyMessage(MSG_AUTH_CANCEL);
                }
            }
        });
        plat.SSOSetting(false);
        // Requests the user's info from the platform; the result comes back through the listener
        // set above.
        plat.showUser(null);
    }
    /**
     * 密码登录
     * */
    private void doPasswordLogin() {
        // Repeats the phone and password checks from onClick; on any failure a toast is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtil.show(mContext,"请输入手机号码");
            return;
        } else if (false == MyContants.checkCellPhone(etPhone.getText().trim())) {
            ToastUtil.show(mContext,"请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(etPwd.getText())) {
            ToastUtil.show(mContext,"请输入密码");
            return;
        }
        // Sends the phone as username along with the password; the response is handled by
        // loginCallback.
        OkGo.<UserData>post(Urls.LOGIN_PASSWORD).tag(this)
                .params("username",etPhone.getText())
                .params("password", etPwd.getText())
                .execute(loginCallback);
    }
    /**
     * 短信验证码登录
     * */
    private void doCodeLogin() {
        // Does no validation of its own; onClick has already checked the phone and that the code
        // is non-empty.
        OkGo.<UserData>post(Urls.LOGIN_SMS).tag(this)
                .params("mobile",etPhone.getText())
                .params("code", et_code.getText().toString().trim())
                .execute(loginCallback);
    }

    /**
     * Shared by both login modes. It reads isPasswordLogin when the response arrives to decide
     * what to save.
     */
    JsonCallback<UserData> loginCallback = new JsonCallback<UserData>() {

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);

            // The progress shown here is hidden in onError, or in the nested user-info request's
            // onAfter when login succeeds.
            showProgress();
        }

        @Override
        public void onError2(Call call, Response response, Exception e) {
            super.onError2(call, response, e);
            showMessage("登录失败");
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);

            hideProgress();
        }

        @Override
        public void onSuccess(final UserData data, Call call, Response response) {
            //1.清除登录状态
            LoginBean loginBean = new LoginBean();
            // setToDefault plus updateAll resets the isLogin column on every saved LoginBean row,
            // so no saved account is marked as logged in before this login is recorded.
            loginBean.setToDefault("isLogin");
            loginBean.updateAll();
            MapHelper.requestLocation();
            // In password mode the account is saved right away with its password and the returned
            // logo. Code login saves nothing at this step.
            if (isPasswordLogin) {
                if (data != null) {
                    loginBean.setLogin(1);
                    loginBean.setPhone(etPhone.getText());
                    loginBean.setPassword(etPwd.getText());
                    loginBean.setLogo(data.getLogo());
                    UserDataUtils.addOrUpdateNativeUserData(loginBean);
                }
            }
            // Fetches the full user info. On success it saves the account again and finishes login
            // through checkHasRecommedUser.
            OkGo.<UserData>post(Urls.USER_INFO).tag(this)
                    .execute(new JsonCallback<UserData>() {

                        @Override
                        public void onAfter(UserData d, Exception e) {
                            super.onAfter(d, e);
                            hideProgress();
                        }

                        @Override
                        public void onError2(Call call, Response response, Exception e) {
                            super.onError2(call, response, e);
                            showMessage("登录失败");
                        }

                        @Override
                        public void onSuccess(UserData data, Call call, Response response) {
                            if (data != null) {
                                LoginBean loginBean = new LoginBean();
                                loginBean.setLogin(1);
                                loginBean.setPhone(etPhone.getText());
                                LoginBean saved = UserDataUtils.findNativeUserData(etPhone.getText());
                                // In code mode an existing saved password is kept. For example, a
                                // phone saved earlier with a password keeps it, while a phone with
                                // no saved row gets a null password.
                                loginBean.setPassword(isPasswordLogin ? etPwd.getText() : (saved != null ? saved.getPassword() : null));
                                loginBean.setLogo(data.getLogo());
                                UserDataUtils.addOrUpdateNativeUserData(loginBean);
                                checkHasRecommedUser(data);
                            }
                        }
                    });
        }

        @Override
        public void onFailed(String error) {
            // Shows the error text that JsonCallback passes to onFailed.
            ToastUtil.show(mContext,error);
        }
    };
    /**
     * 完成登录后，若有推荐关注的用户，跳转到推荐页面
     * @param data 用户信息
     */
    private void checkHasRecommedUser(UserData data) {
        // Login finishes before the recommendation request is sent. A non-empty recommendation
        // list then opens RecommentLeaderActivity, and an error is ignored.
        loginSuccess(data);
        OkGo.<List<Leaderboard>>post(Urls.RECOMMEND_USERS)
                .tag(this).
                execute(new JsonCallback<List<Leaderboard>>() {
                    @Override
                    public void onSuccess(List<Leaderboard> recommends, Call call, Response response) {
                        if (recommends != null && recommends.size() > 0) {
                            nextActivity(RecommentLeaderActivity.class);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }
    /**
     * 保存用户信息，并发送登录相关事件
     * @param data 用户信息
     */
    private void loginSuccess(UserData data) {
        // Stores the user data and posts the login and user-info events. ReloadUrlEvent is posted
        // only when the screen was opened with from equal to "webview".
        UserDataUtils.setUserData(data);
        EventBus.getDefault().post(new LoginEvent());
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
        if (TextUtils.equals("webview",from)) EventBus.getDefault().post(new ReloadUrlEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_COMPLETE: {
                // Looks the platform up again from the name carried in the message array.
                mPlatform = ShareSDK.getPlatform((String) ((Object[]) msg.obj)[0]);
                checkBindState(mPlatform);
            } break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
            } break;
            case MSG_AUTH_ERROR: {
                // WeChat (thirdType 1) gets a toast suggesting the client may not be installed;
                // the other platforms get a generic error toast.
                if (thirdType == 1) {
                    Toast.makeText(mContext, "授权出錯:您可能沒有安裝微信客戶端", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT).show();
                }
            } break;
        }
        // Returning false tells the Handler this callback did not fully consume the message.
        return false;
    }
    /** 第一次使用 用户选择绑定 手机号登录 */
    private void checkBindState(final Platform platform) {
        // Sends the platform user id and a device id. A reg value of 0 means no bound account, so
        // the platform profile goes to BindPhoneActivity and this screen closes; otherwise login
        // completes here.
        OkGo.<CheckBind>post(Urls.CHECK_ACCOUNT).tag(this)
                .params("username", platform.getDb().getUserId())
                .params("device", DeviceUtils.getUniqueID(this))
                .execute(new JsonCallback<CheckBind>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("登录失败");
            }

            @Override
            public void onSuccess(CheckBind checkBind, Call call, Response response) {
                if (0 == checkBind.getReg()) {
                    //跳绑定
                    Intent intent = new Intent();
                    intent.putExtra("source",thirdType);
                    intent.putExtra("from",from);
                    intent.putExtra("username",platform.getDb().getUserId());
                    intent.putExtra("name",platform.getDb().getUserName());
                    intent.putExtra("sex",platform.getDb().getUserGender());
                    intent.putExtra("logo",platform.getDb().getUserIcon());
                    nextActivity(intent, BindPhoneActivity.class);
                    finish();
                } else {
                    // Already bound: user info is fetched, then recommended users, before login is
                    // completed.
                    OkGo.<UserData>post(Urls.USER_INFO).tag(this)
                            .execute(new JsonCallback<UserData>() {
                        @Override
                        public void onError2(Call call, Response response, Exception e) {
                            super.onError2(call, response, e);
                            showMessage("登录失败");
                        }

                        @Override
                        public void onSuccess(final UserData data, Call call, Response response) {
                            if (data != null) {
                                OkGo.<List<Leaderboard>>post(Urls.RECOMMEND_USERS)
                                        .execute(new JsonCallback<List<Leaderboard>>() {
                                            @Override
                                            public void onSuccess(List<Leaderboard> recommends, Call call, Response response) {
                                                // If the list is non-empty the recommendation screen
                                                // opens, and login completes either way. When the
                                                // recommendation request fails, login still
                                                // completes in onError.
                                                if (recommends != null && recommends.size() > 0) {
                                                    nextActivity(RecommentLeaderActivity.class);
                                                }
                                                thridLoginSucees(data);
                                            }

                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                thridLoginSucees(data);
                                            }
                                        });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Finishes third-party login. Unlike loginSuccess it posts no LoginEvent and saves no account
     * row, but it clears isLogin on every saved row.
     */
    private void thridLoginSucees(final UserData data) {
        UserDataUtils.setUserData(data);
        LoginBean loginBean = new LoginBean();
        loginBean.setToDefault("isLogin");
        loginBean.updateAll();
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
        if (TextUtils.equals("webview",from)) EventBus.getDefault().post(new ReloadUrlEvent());
        setResult(RESULT_OK);
        finish();
    }
    /** 注册成功后关闭登录页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(RegisterEvent event) {
        finish();
    }
}
