/*
 * Runs a traffic-violation query screen: it restores the last successful query from the "carinfo"
 * preferences, lets the user pick a city, a plate prefix and enter plate, engine and frame
 * numbers, then sends a GET request and opens PeccancyRecordActivity with the returned records.
 * The province list for the city picker arrives through an EventBus event and is stored in mData.
 * Picking a city goes through SelectCityActivity and comes back in onActivityResult. Both the
 * top-bar "查询" button and the keyboard search action call check(), which requires login and
 * validates every field before sending. Only a successful query writes the inputs back to
 * preferences.
 */
package com.lantavan.calldragon.ui.valueAdded;

import android.app.Activity;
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
import com.lantavan.calldragon.event.CheckPeccancyCityEvent;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.CityListBean;
import com.lantavan.calldragon.model.response.PeccancyRecordBean;
import com.lantavan.calldragon.model.response.ProvinceListBean;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.valueAdded.view.AbbreviationWindow;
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

/**
 * 违章查询界面
 */
public class CheckPeccancyActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, TextView.OnEditorActionListener {
    /**
     * Request codes for nextActivityForResult; the SELECT_CITY result is read back in
     * onActivityResult.
     */
    private static final int SELECT_CITY = 1000;
    private static final int LOGIN = 1001;
    /**
     * Province list taken from the first CheckPeccancyCityEvent that carries one. It stays null
     * until that event arrives, and it is passed to the city picker either way.
     */
    private ArrayList<ProvinceListBean> mData;
    private InputMethodManager imm;
    private AbbreviationWindow mAbbreviationWindow;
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
    /**
     * Selected city. Null means none is chosen: check() stops with a toast and saveCarInfo()
     * writes nothing.
     */
    private CityListBean mCity;
    /**
     * True only once saveCarInfo() has stored a query, so a cached city exists.
     */
    private boolean isCache = false;
    private SharedPreferences sp;
    @BindView(R.id.layout_frame_number)
    RelativeLayout layoutFrameNumber;
    @BindView(R.id.layout_engine_number)
    RelativeLayout layoutEngineNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_peccancy);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setPageName("违章查询");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // sp must be assigned before initView(), which reads the saved fields from it.
        sp = getSharedPreferences("carinfo", Context.MODE_APPEND);
        isCache = sp.getBoolean("is_cache", false);
        // A city is restored only when the flag is set; the text fields fall back to "" in
        // initView() when nothing was saved.
        if (isCache) {
            mCity = CityListBean.getCache(sp);
        }
        // initView() must run first because initListener() attaches a listener to
        // mAbbreviationWindow, which initView() creates.
        initView();
        initListener();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("违章查询");
        topBarView.setRightText("查询");
        topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.orange_ff3f3a));
        // The right-hand top-bar text runs the same validation and request as the keyboard search
        // action.
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    private void initView() {
        mAbbreviationWindow = new AbbreviationWindow(mContext);
        // Text watchers are not yet attached here, so restoring the saved values does not trigger
        // adjustClearImage().
        tvSelectAbbreviation.setText(sp.getString("abbreviation", ""));
        etNumberPlates.setText(sp.getString("number_plates", ""));
        etEngineNumber.setText(sp.getString("engine_number", ""));
        etFrameNumber.setText(sp.getString("frame_number", ""));
        setCityInfo();
    }

    private void initListener() {
        // Clicks are routed to onClick below, which first passes the view to the base class.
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
        // Margins depend on the title's measured width, which is 0 until layout, so the work waits
        // for the first global layout.
        tvTitle1.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed first so it runs once; each setLayoutParams call
                        // requests another layout pass that would otherwise call it again.
                        tvTitle1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // align the inputs to the right edge of the title label
                        int width = tvTitle1.getWidth() + UiUtils.dp2px(mContext, 10);
                        ViewGroup.MarginLayoutParams para1 = (ViewGroup.MarginLayoutParams) tvSelectCity.getLayoutParams();
                        para1.leftMargin = width;
                        tvSelectCity.setLayoutParams(para1);
                        ViewGroup.MarginLayoutParams para2 = (ViewGroup.MarginLayoutParams) tvSelectAbbreviation.getLayoutParams();
                        // The abbreviation margin drops the 10dp gap and equals the bare title
                        // width. For example, a 80px title with 10dp equal to 30px gives 110px for
                        // the other fields and 80px here.
                        para2.leftMargin = width - UiUtils.dp2px(mContext, 10);
                        tvSelectAbbreviation.setLayoutParams(para2);
                        ViewGroup.MarginLayoutParams para3 = (ViewGroup.MarginLayoutParams) etEngineNumber.getLayoutParams();
                        para3.leftMargin = width;
                        etEngineNumber.setLayoutParams(para3);
                        ViewGroup.MarginLayoutParams para4 = (ViewGroup.MarginLayoutParams) etFrameNumber.getLayoutParams();
                        para4.leftMargin = width;
                        etFrameNumber.setLayoutParams(para4);
                    }
                });
        // The tag chosen in the popup becomes the plate prefix that check() later prepends to the
        // plate number.
        mAbbreviationWindow.setOnItemClickListener(new AbbreviationWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String tag) {
                tvSelectAbbreviation.setText(tag);
            }
        });
    }


    /**
     * A logged-out user is sent to login instead of querying. Fields are checked in order (city,
     * prefix, plate, engine, frame), and the first empty one shows its toast and stops the query.
     */
    private void check() {
        if (UserDataUtils.isLogin()) {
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
            // hphm joins the prefix and the plate text, so "粤" and "B12345" are sent as "粤B12345";
            // city uses the selected city's code.
            GetRequest request = OkGo.get("https://api.carservice.example/400/tool/wz/index")
                    .params("dtype", "json")
                    .params("city", mCity.getCity_code())
                    .params("hphm", tvSelectAbbreviation.getText().toString() + etNumberPlates.getText().toString())
                    .params("hpzl", "02");
            request.params("engineno", etEngineNumber.getText().toString());
            request.params("classno", etFrameNumber.getText().toString());
            // DialogCallback parses the response into the record list; onError2 adds a "查询失败"
            // message after the base handling.
            request.execute(new DialogCallback<ArrayList<PeccancyRecordBean>>() {
                @Override
                public void onError2(Call call, Response response, Exception e) {
                    super.onError2(call, response, e);
                    CheckPeccancyActivity.this.showMessage("查询失败");
                }

                @Override
                public void onSuccess(ArrayList<PeccancyRecordBean> data, Call call, Response response) {
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    intent.putExtra("number_plates", tvSelectAbbreviation.getText().toString() + etNumberPlates.getText().toString());
                    saveCarInfo();
                    nextActivity(intent, PeccancyRecordActivity.class);
                }
            });
        } else {
            nextActivity(LoginActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_city:
                // The city picker also requires login; otherwise login is started with the LOGIN
                // request code.
                if (UserDataUtils.isLogin()) {
                    goSelectCityPage();
                } else {
                    nextActivityForResult(LoginActivity.class, LOGIN);
                }
                break;
            case R.id.tv_select_abbreviation:
                showAbbreviationWindow();
                break;
            case R.id.img_help_1:
            case R.id.img_help_2:
                // Both help icons show the same dialog layout on a transparent window background.
                final Dialog dialog = new Dialog(mContext);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
                dialog.setContentView(R.layout.dialog_driving_license);
                dialog.show();
                break;
            case R.id.img_clear_number_plates:
                // Clearing fires onTextChanged, and the icon is hidden again because the length is
                // now 0.
                etNumberPlates.setText("");
                break;
            case R.id.img_clear_engine_number:
                etEngineNumber.setText("");
                break;
            case R.id.img_clear_frame_number:
                etFrameNumber.setText("");
                break;
        }
    }

    private void goSelectCityPage() {
        Intent intent = new Intent();
        // mData may still be null if the city event has not arrived.
        intent.putExtra("data", mData);
        nextActivityForResult(intent, SelectCityActivity.class, SELECT_CITY);

    }

    private void showAbbreviationWindow() {
        // The keyboard is hidden before the popup opens, using etEngineNumber's window token, and
        // the popup is shown against that same field.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etEngineNumber.getWindowToken(), 0);
        }
        mAbbreviationWindow.show(etEngineNumber);
    }

    private void saveCarInfo() {
        // Without a city nothing is stored, so is_cache stays unset and the next launch restores
        // only empty fields.
        if (mCity != null) {
            mCity.save(sp);
            // apply() commits the edit asynchronously; the new values are visible to sp
            // immediately.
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
        // Unregistering matches the register in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves mCity unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_CITY:
                    mCity = (CityListBean) data.getSerializableExtra("city");
                    setCityInfo();
                    break;
            }
        }
    }

    private void setCityInfo() {
        // The engine and frame hints change only once a city is known, whether it was restored or
        // picked.
        if (mCity != null) {
            tvSelectCity.setText(mCity.getCity_name());
            etEngineNumber.setHint("必填(后6位)");
            etFrameNumber.setHint("必填(后6位)");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the abbreviation popup if it is showing, otherwise it leaves the
        // screen. It returns true either way, so the base handling never runs for this key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mAbbreviationWindow != null) {
                    if (mAbbreviationWindow.isShowing()) {
                        mAbbreviationWindow.dismiss();
                    } else {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCityData(CheckPeccancyCityEvent event){
        // Only the first non-null list is kept, and later events are ignored.
        if (mData == null) {
            if (event.checkPeccancyCityList != null) {
                mData = event.checkPeccancyCityList;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes and focus changes both recompute all three clear icons at once.
        adjustClearImage();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        adjustClearImage();
    }

    private void adjustClearImage() {
        // An icon shows only when its field has focus and is non-empty. A focused empty field or
        // an unfocused filled one hides it with GONE.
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
        // Returning false leaves every key to the field's default handling.
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action triggers a query. Returning false lets the editor still apply its
        // default action handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            check();
        }
        return false;
    }
}
