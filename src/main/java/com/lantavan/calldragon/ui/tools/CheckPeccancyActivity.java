/*
 * Collects a city, a plate prefix, a plate number, an engine number and a frame number, and sends
 * them as a GET query. On success it passes the returned list on to PeccancyRecordActivity. Inputs
 * are kept in the "carinfo" preferences after each successful query and restored on the next
 * launch. The city list arrives through EventBus and is forwarded to the city selection screen,
 * and the chosen city comes back through onActivityResult. The activity is itself the text
 * watcher, focus, key and editor-action listener for all three input fields, and these callbacks
 * funnel into adjustClearImage or check.
 */
package com.lantavan.calldragon.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.GetCityEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.CityListBean;
import com.lantavan.calldragon.model.response.PeccancyRecordBean;
import com.lantavan.calldragon.model.response.ProvinceListBean;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.tools.view.AbbreviationWindow;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckPeccancyActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, TextView.OnEditorActionListener {

    /**
     * These request codes are passed to nextActivityForResult and matched against requestCode in
     * onActivityResult.
     */
    private static final int SELECT_CITY = 1000;
    private static final int LOGIN = 1001;

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.tv_select_abbreviation)
    TextView tvSelectAbbreviation;
    @BindView(R.id.et_number_plates)
    TextView etNumberPlates;
    @BindView(R.id.img_help_1)
    ImageView imgHelp1;
    @BindView(R.id.et_engine_number)
    TextView etEngineNumber;
    @BindView(R.id.img_help_2)
    ImageView imgHelp2;
    @BindView(R.id.et_frame_number)
    TextView etFrameNumber;
    @BindView(R.id.img_clear_number_plates)
    ImageView imgClearNumberPlates;
    @BindView(R.id.img_clear_engine_number)
    ImageView imgClearEngineNumber;
    @BindView(R.id.img_clear_frame_number)
    ImageView imgClearFrameNumber;
    @BindView(R.id.layout_frame_number)
    RelativeLayout layoutFrameNumber;
    @BindView(R.id.layout_engine_number)
    RelativeLayout layoutEngineNumber;

    private AbbreviationWindow mAbbreviationWindow;
    private InputMethodManager imm;

    /**
     * The selected city. It is null until it is restored from the cache or returned by the
     * selection screen, and check refuses to query while it is null.
     */
    private CityListBean mCity;
    /**
     * Mirrors the "is_cache" flag, which saveCarInfo writes only after a successful query.
     */
    private boolean isCache = false;
    /**
     * Filled from the first GetCityEvent that carries a non-null list. It is still null if no such
     * event has arrived before the city screen opens.
     */
    private ArrayList<ProvinceListBean> mData;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_peccancy);
        // The guard avoids registering the same subscriber twice. The matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        setAnalyticsPageName("违章查询");

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read before initView, because initView and setCityInfo both depend on sp and mCity.
        sp = getSharedPreferences("carinfo", Context.MODE_APPEND);
        isCache = sp.getBoolean("is_cache", false);
        // The city is rebuilt from preferences only when an earlier successful query set the flag.
        if (isCache)
            mCity = CityListBean.getCache(sp);

        initView();
        initListener();
    }

    @Override
    protected void initTopBar(TopBarView mTopBar) {
        super.initTopBar(mTopBar);
        mTopBar.setTitle("违章查询");
        mTopBar.setRightText("查询");
        mTopBar.setRightTextColor(UiUtils.getColor(mContext, R.color.orange_ff3f3a));
        mTopBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    private void initView() {
        mAbbreviationWindow = new AbbreviationWindow(mContext);

        // The "" defaults leave the fields empty on first launch. The text is set before
        // initListener runs, so no watcher fires for these restored values.
        tvSelectAbbreviation.setText(sp.getString("abbreviation", ""));
        etNumberPlates.setText(sp.getString("number_plates", ""));
        etEngineNumber.setText(sp.getString("engine_number", ""));
        etFrameNumber.setText(sp.getString("frame_number", ""));

        // Does nothing while mCity is null.
        setCityInfo();
    }

    private void initListener() {
        imgHelp1.setOnClickListener(this);
        imgHelp2.setOnClickListener(this);
        tvSelectCity.setOnClickListener(this);
        tvSelectAbbreviation.setOnClickListener(this);

        etNumberPlates.addTextChangedListener(this);
        etEngineNumber.addTextChangedListener(this);
        etFrameNumber.addTextChangedListener(this);

        etNumberPlates.setOnFocusChangeListener(this);
        etEngineNumber.setOnFocusChangeListener(this);
        etFrameNumber.setOnFocusChangeListener(this);

        etNumberPlates.setOnKeyListener(this);
        etEngineNumber.setOnKeyListener(this);
        etFrameNumber.setOnKeyListener(this);

        etNumberPlates.setOnEditorActionListener(this);
        etEngineNumber.setOnEditorActionListener(this);
        etFrameNumber.setOnEditorActionListener(this);

        imgClearNumberPlates.setOnClickListener(this);
        imgClearFrameNumber.setOnClickListener(this);
        imgClearEngineNumber.setOnClickListener(this);

        // Runs once after the first layout, when tvTitle1 has a real width. It removes itself at
        // once, because the margin changes below trigger another layout.
        tvTitle1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvTitle1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: a title 80px wide at 3x density gives x = 80 + 30 = 110. The city,
                // engine and frame fields get 110, and the prefix gets 80, which is the title's
                // own width.
                int x = tvTitle1.getWidth() + UiUtils.dp2px(mContext, 10);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvSelectCity.getLayoutParams();
                params.leftMargin = x;
                tvSelectCity.setLayoutParams(params);

                ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) tvSelectAbbreviation.getLayoutParams();
                params1.leftMargin = x - UiUtils.dp2px(mContext, 10);
                tvSelectAbbreviation.setLayoutParams(params1);

                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) etEngineNumber.getLayoutParams();
                params2.leftMargin = x;
                etEngineNumber.setLayoutParams(params2);

                ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) etFrameNumber.getLayoutParams();
                params3.leftMargin = x;
                etFrameNumber.setLayoutParams(params3);
            }
        });

        mAbbreviationWindow.setOnItemClickListener(new AbbreviationWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String text) {
                tvSelectAbbreviation.setText(text);
            }
        });
    }

    /**
     * The login gate comes first. The inputs are then checked in a fixed order: city, prefix,
     * plate, engine, frame. The first empty one shows a toast and stops the query.
     */
    private void check() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }

        if (mCity == null) {
            ToastUtil.show(mContext, "请选择查询城市");
            return;
        }
        if (TextUtils.isEmpty(tvSelectAbbreviation.getText().toString())) {
            ToastUtil.show(mContext, "请选择车牌简称");
            return;
        }
        if (TextUtils.isEmpty(etNumberPlates.getText().toString())) {
            ToastUtil.show(mContext, "请填写完整车牌号");
            return;
        }
        if (TextUtils.isEmpty(etEngineNumber.getText().toString())) {
            ToastUtil.show(mContext, "请填写发动机号");
            return;
        }
        if (TextUtils.isEmpty(etFrameNumber.getText().toString())) {
            ToastUtil.show(mContext, "请填写车架号");
            return;
        }
        // The plate parameter joins the prefix and the number. For example, prefix "A" plus
        // "12345" is sent as "A12345".
        GetRequest request = OkGo.get(Urls.TOOLS_CHECK_PACCANCY)
                .params("dtype", "json")
                .params("city", mCity.getCity_code())
                .params("hphm", tvSelectAbbreviation.getText().toString() + etNumberPlates.getText().toString())
                .params("hpzl", "02")
        ;
        request.params("engineno", etEngineNumber.getText().toString());
        request.params("classno", etFrameNumber.getText().toString());
        request.execute(new DialogCallback<ArrayList<PeccancyRecordBean>>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("查询失败");
            }

            // The inputs are saved only here, so a failed query never overwrites the cached
            // values. The list travels in the intent as a Serializable extra.
            @Override
            public void onSuccess(ArrayList<PeccancyRecordBean> list, Call call, Response response) {
                Intent intent = new Intent();
                intent.putExtra("data", list);
                intent.putExtra("number_plates", tvSelectAbbreviation.getText().toString() + etNumberPlates.getText().toString());
                saveCarInfo();
                nextActivity(intent, PeccancyRecordActivity.class);
            }
        });


    }

    /**
     * Choosing a city requires login. Without it, the login screen is opened for a result and no
     * city screen is shown.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_city:
                if (!UserDataUtils.isLogin()) {
                    nextActivityForResult(LoginActivity.class, LOGIN);
                    return;
                }
                goSelectCityPage();
                break;
            case R.id.tv_select_abbreviation:
                showAbbreviationWindow();
                break;
            case R.id.img_clear_number_plates:
                etNumberPlates.setText("");
                break;
            case R.id.img_help_1:
            case R.id.img_help_2:
                Dialog dialog = new Dialog(mContext);
                // A colour with zero alpha makes the dialog window's own background invisible,
                // leaving only the layout content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
                dialog.setContentView(R.layout.dialog_driving_license);
                dialog.show();
                break;

            case R.id.img_clear_engine_number:
                etEngineNumber.setText("");
                break;
            case R.id.img_clear_frame_number:
                etFrameNumber.setText("");
                break;


        }
    }


    /**
     * mData may still be null here if no GetCityEvent with a list has arrived.
     */
    private void goSelectCityPage() {
        Intent intent = new Intent();
        intent.putExtra("data", mData);
        nextActivityForResult(intent, SelectCityActivity.class, SELECT_CITY);
    }

    private void showAbbreviationWindow() {

        // The keyboard is hidden first so that it does not cover the popup. Any view's token in
        // this window works for hideSoftInputFromWindow.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etEngineNumber.getWindowToken(), 0);
        }
        mAbbreviationWindow.show(etEngineNumber);
    }

    /**
     * check already rejects a null city, so on the success path this guard always passes.
     */
    private void saveCarInfo() {
        if (mCity != null) {
            mCity.save(sp);
            sp.edit()
                    .putBoolean("is_cache", true)
                    .putString("abbreviation", tvSelectAbbreviation.getText().toString())
                    .putString("number_plates", etNumberPlates.getText().toString())
                    .putString("engine_number", etEngineNumber.getText().toString())
                    .putString("frame_number", etFrameNumber.getText().toString())
                    .apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For SELECT_CITY with RESULT_OK, data must be non-null and carry a CityListBean under
        // "city", or the cast and the call fail.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case SELECT_CITY:
                    mCity = (CityListBean) data.getSerializableExtra("city");
                    setCityInfo();
                    break;
            }
    }

    private void setCityInfo() {
        if (mCity != null) {
            tvSelectCity.setText(mCity.getCity_name());
            // The hints change once a city is known and are never reset afterwards.
            etEngineNumber.setHint("必填(后6位)");
            etFrameNumber.setHint("必填(后6位)");
        }
    }


    /**
     * Back stops here and first closes an open abbreviation popup, leaving only on a later press;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAbbreviationWindow != null && mAbbreviationWindow.isShowing()) {
                mAbbreviationWindow.dismiss();
            } else {
                onBackPressed();
            }
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCityData(GetCityEvent event) {
        // Only the first non-null list is kept, and later events are ignored. MAIN thread delivery
        // keeps this write on the same thread as the UI reads.
        if (mData == null && event.checkPeccancyCityList != null) {
            mData = event.checkPeccancyCityList;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The callback doesn't say which field changed, so all three icons are recomputed.
        adjustClearImage();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        adjustClearImage();
    }

    /**
     * Each icon is visible only while its field is focused and non-empty. Since one view in a
     * window holds focus at a time, at most one icon shows.
     */
    private void adjustClearImage() {
        if (etNumberPlates.hasFocus() && etNumberPlates.length() > 0) {
            imgClearNumberPlates.setVisibility(View.VISIBLE);
        } else {
            imgClearNumberPlates.setVisibility(View.GONE);
        }

        if (etFrameNumber.hasFocus() && etFrameNumber.length() > 0) {
            imgClearFrameNumber.setVisibility(View.VISIBLE);
        } else {
            imgClearFrameNumber.setVisibility(View.GONE);
        }

        if (etEngineNumber.hasFocus() && etEngineNumber.length() > 0) {
            imgClearEngineNumber.setVisibility(View.VISIBLE);
        } else {
            imgClearEngineNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets every key reach the field unchanged.
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard search action runs the same check as the top bar button.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                check();
                break;

        }

        // Returning false leaves the action to the default editor handling as well.
        return false;
    }

}
