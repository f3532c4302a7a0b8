/*
 * Collects a roadside-rescue request from the user and posts it to the server, while showing a
 * starting price and a per-kilometre price for the chosen province and rescue type. The address
 * comes either from a one-shot location fix via MapHelper or from an AddressPickView, and both
 * write the shared mProvince, mCity and mDistrict fields that getRescuePrice and postRescue read.
 * getRescuePrice is called when the rescue type changes, when a logged-in user gets a location fix
 * with a type already checked, and when an address is picked. Text and focus events all funnel
 * into adjustClearImage, which keeps the per-field clear icons in step.
 */
package com.lantavan.calldragon.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.District;
import cn.qqtheme.framework.entity.Province;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.RescueBean;
import com.lantavan.calldragon.model.RescuePriceBean;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.tools.view.AbbreviationWindow;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.AddressPickView;
import com.lantavan.calldragon.widget.CommonDialog;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the shared TextWatcher for the address, phone and plate fields and as the focus listener
 * for all four input fields; the clickable views also register this activity, so their clicks
 * arrive in onClick.
 */
public class EmergencyRescueActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.layout_select_city)
    RelativeLayout layoutSelectCity;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_over_price)
    TextView tvOverPrice;
    @BindView(R.id.radio_tailer)
    RadioButton radioTailer;
    @BindView(R.id.radio_charge)
    RadioButton radioCharge;
    @BindView(R.id.radio_renewed_tyre)
    RadioButton radioRenewedTyre;
    @BindView(R.id.radio_unlock)
    RadioButton radioUnlock;
    @BindView(R.id.radio_type_group)
    RadioGroup radioTypeGroup;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_number_plates)
    EditText etNumberPlates;
    @BindView(R.id.radio_not_high_way)
    RadioButton radioNotHighWay;
    @BindView(R.id.radio_high_way)
    RadioButton radioHighWay;
    @BindView(R.id.radio_high_way_group)
    RadioGroup radioHighWayGroup;
    @BindView(R.id.tv_select_abbreviation)
    TextView tvSelectAbbreviation;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.img_clear_address)
    ImageView imgClearAddress;
    @BindView(R.id.img_clear_name)
    ImageView imgClearName;
    @BindView(R.id.img_clear_phone)
    ImageView imgClearPhone;
    @BindView(R.id.img_clear_number_plates)
    ImageView imgClearNumberPlates;

    /**
     * Created lazily on the first tap of the city row and reused afterwards, so its callback is
     * registered only once.
     */
    private AddressPickView pickerView;  //地址选择器

    /**
     * Written by setLocation or by the picker callback, which both turn missing parts into empty
     * strings; before either runs they are null, which TextUtils.isEmpty in getRescuePrice and
     * postRescue also treats as empty.
     */
    private String mProvince;       //省
    private String mCity;           //市
    private String mDistrict;       //区

    private AbbreviationWindow mAbbreviationWindow;
    /**
     * Used to close the soft keyboard before the abbreviation popup opens.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnalyticsPageName("紧急救援");
        setContentView(R.layout.activity_emergency_rescue);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The listener is registered before the location request so that a fix from this request
        // can reach it; it removes itself on its first success, and onDestroy removes it
        // otherwise.
        MapHelper.addLocationListener(mLocationListener);
        MapHelper.requestPermissionAndLocation(this);
        // Binding has to come before initView, which dereferences every bound view.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where no successful fix ever arrived, because the listener only
        // unregisters itself on success.
        MapHelper.removeLocationListener(mLocationListener);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.hideRight();
        topBar.setTitle("紧急救援");
        topBar.setRightTextColor(UiUtils.getColor(mContext, R.color.orange_ff3f3a));
        // The right-hand action opens the shared web view activity with the page in
        // Urls.TOOLS_MORE_RESCUE.
        topBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url", Urls.TOOLS_MORE_RESCUE);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Wires listeners, seeds defaults and prefills the address; the rescue-type group listener is
     * attached here, before the first layout pass, so that the default check made in that pass
     * triggers a price fetch.
     */
    private void initView() {
        layoutSelectCity.setOnClickListener(this);
        tvSelectAbbreviation.setOnClickListener(this);
        imgClearAddress.setOnClickListener(this);
        imgClearName.setOnClickListener(this);
        imgClearPhone.setOnClickListener(this);
        imgClearNumberPlates.setOnClickListener(this);

        // These three fields share the activity's own watcher; the name field gets its own
        // filtering watcher instead.
        etAddress.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etNumberPlates.addTextChangedListener(this);

        /**姓名输入框过滤，只保留字母和汉字*/
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adjustClearImage();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String realText = s.toString().replaceAll("[^a-zA-Z\u4E00-\u9FA5]", "");
                // The watcher detaches itself around the replace, because replacing the Editable
                // fires afterTextChanged again and would otherwise recurse.
                etName.removeTextChangedListener(this);
                s.replace(0, s.length(), realText.trim());
                etName.addTextChangedListener(this);
            }
        });

        etAddress.setOnFocusChangeListener(this);
        etName.setOnFocusChangeListener(this);
        etPhone.setOnFocusChangeListener(this);
        etNumberPlates.setOnFocusChangeListener(this);

        tvCommit.setOnClickListener(this);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once after the first layout: it removes itself, then checks the default
                // highway and rescue-type buttons; checking radioTailer fires the group listener
                // below and so the first price fetch.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                radioNotHighWay.setChecked(true);
                radioTailer.setChecked(true);
            }
        });

        // Any change of rescue type refetches the price, since the price request carries the
        // selected type code.
        radioTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getRescuePrice();
            }
        });

        // Prefills from a cached fix only when province, city and district are all present;
        // otherwise the address waits for the listener or the picker.
        BDLocation location = MapHelper.getLocation();
        if (location != null
                && !TextUtils.isEmpty(location.getProvince())
                && !TextUtils.isEmpty(location.getCity())
                && !TextUtils.isEmpty(location.getDistrict())) {
            setLocation(location);
        }

        mAbbreviationWindow = new AbbreviationWindow(mContext);
        mAbbreviationWindow.setOnItemClickListener(new AbbreviationWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // The chosen abbreviation is later prefixed to the plate text to form the licence
                // parameter.
                tvSelectAbbreviation.setText(s);
            }
        });
    }

    /**
     * Fills the address from the first successful fix and then unregisters; a failed fix does
     * nothing, so the listener stays registered for a later fix.
     */
    private MapHelper.LocationListener mLocationListener = new MapHelper.LocationListener() {
        @Override
        public void onReceiveLocationSuccess(BDLocation location) {
            setLocation(location);
            // Before the first layout pass no type is checked yet, and that pass fetches the price.
            if (radioTypeGroup.getCheckedRadioButtonId() != View.NO_ID && UserDataUtils.isLogin()) {
                getRescuePrice();
            }
            MapHelper.removeLocationListener(mLocationListener);
        }

        @Override
        public void onReceiveLocationFailed() {
        }
    };

    /**
     * Copies the fix into the shared address fields, replacing null parts with empty strings, and
     * shows city plus district in the selector and street plus number in the address field.
     */
    private void setLocation(BDLocation location) {
        mProvince = location.getProvince() == null ? "" : location.getProvince(); //省份
        mCity = location.getCity() == null ? "" : location.getCity();   //城市
        mDistrict = location.getDistrict() == null ? "" : location.getDistrict();  //县
        String street = location.getStreet() == null ? "" : location.getStreet();   //街道
        String streetNumber = location.getStreetNumber() == null ? "" : location.getStreetNumber(); //门牌号

        tvSelectCity.setText(mCity + mDistrict);    //设置选择后的地址为xx市xx县
        etAddress.setText(street + streetNumber);
        etAddress.setSelection(etAddress.length());
    }

    /**
     * 按钮的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base class sees each click first; the ids below are the views registered with this
        // activity in initView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_select_city:
                initAddressPickerView();
                pickerView.show();
                break;
            case R.id.tv_select_abbreviation:
                // Closes the soft keyboard before showing the popup anchored to the name field.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                }
                mAbbreviationWindow.show(etName);
                break;
            case R.id.img_clear_address:
                etAddress.setText("");
                break;
            case R.id.img_clear_name:
                etName.setText("");
                break;
            case R.id.img_clear_phone:
                etPhone.setText("");
                break;
            case R.id.img_clear_number_plates:
                etNumberPlates.setText("");
                break;
            case R.id.tv_commit:
                postRescue();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void postRescue() {
        // Validates in a fixed order and stops at the first failure with a toast; a user who is
        // not logged in is sent to login before any field is checked.
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }

        // Fails only when both are empty, so a city without a district, or the reverse, passes.
        if (TextUtils.isEmpty(mCity) && TextUtils.isEmpty(mDistrict)) {
            ToastUtil.show(mContext, "请选择地址");
            return;
        }

        if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtil.show(mContext, "请输入联系人姓名");
            return;
        }

        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtil.show(mContext, "请输入手机号");
            return;
        }
        // The format rule lives in MyContants.checkCellPhone and is only reached for non-empty
        // input.
        if (!MyContants.checkCellPhone(etPhone.getText().toString())) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }

        // These two checks catch the case where nothing is checked, which the first-layout
        // defaults otherwise cover.
        if (!radioCharge.isChecked() && !radioTailer.isChecked() && !radioUnlock.isChecked() && !radioRenewedTyre.isChecked()) {
            ToastUtil.show(mContext, "请选择救援类型");
            return;
        }

        if (!radioHighWay.isChecked() && !radioNotHighWay.isChecked()) {
            ToastUtil.show(mContext, "请选择是否在高速");
            return;
        }

        // The province is not sent; the location is given by city, district and the free-text
        // address. The licence joins the abbreviation label and the plate text, e.g. label "X" and
        // plate "12345" give "X12345".
        PostRequest request = OkGo.post(Urls.TOOLS_CAR_RESCUE)
                .params("uname", etName.getText().toString().trim())
                .params("tel", etPhone.getText().toString().trim())
                .params("position", mCity) //城市
                .params("district", mDistrict)  //县
                .params("licence", tvSelectAbbreviation.getText().toString() + etNumberPlates.getText().toString())  //车牌号
                .params("address", etAddress.getText().toString());
        // Rescue codes are tailer 1, charge 2, renewed tyre 3 and unlock 4, the same mapping
        // getRescuePrice sends.
        if (radioTailer.isChecked()) {
            request.params("rescue", "1");
        } else if (radioCharge.isChecked()) {
            request.params("rescue", "2");
        } else if (radioRenewedTyre.isChecked()) {
            request.params("rescue", "3");
        } else if (radioUnlock.isChecked()) {
            request.params("rescue", "4");
        }

        // The high flag is 1 for on the highway and 2 for not.
        if (radioHighWay.isChecked()) {
            request.params("high", "1");
        } else if (radioNotHighWay.isChecked()) {
            request.params("high", "2");
        }

        // Errors show a network message; a non-null success body shows the server's message in a
        // dialog, and a null body shows nothing.
        request.execute(new DialogCallback<RescueBean>() {

            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("网络错误");
            }

            @Override
            public void onSuccess(RescueBean data, Call call, Response response) {
                if (data != null) {
                    CommonDialog dialog = new CommonDialog(mContext);
                    dialog.setMessage(data.getMsg()).setNegativeButton("我知道了", null).show();
                }
            }
        });

    }

    /**
     * Requests the price for the current province and rescue type and shows a grey placeholder
     * until showPrice replaces it; unlike postRescue it needs province and city but no district.
     */
    private void getRescuePrice() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }
        // Returns silently when no address is known yet, leaving the price views untouched.
        if (TextUtils.isEmpty(mProvince) || TextUtils.isEmpty(mCity))
            return;

        String province;
        // Appends 省 only when it is absent, e.g. "广东" becomes "广东省" while "广东省" stays as is.
        if (mProvince.contains("省")) {
            province = mProvince;
        } else {
            province = mProvince + "省";
        }

        PostRequest request = OkGo.post(Urls.TOOLS_RESCUE_PRICE)
                .params("rangeName", province)
                .params("ranges", "10");
        if (radioTailer.isChecked()) {
            request.params("rescue", "1");
        } else if (radioCharge.isChecked()) {
            request.params("rescue", "2");
        } else if (radioRenewedTyre.isChecked()) {
            request.params("rescue", "3");
        } else if (radioUnlock.isChecked()) {
            request.params("rescue", "4");
        } else {
            // With no type checked the request falls back to code 1, the same as tailer.
            request.params("rescue", "1");
        }
        // The loading state uses the same grey and size 14 as the failure state in showPrice.
        tvPrice.setTextColor(getResources().getColor(R.color.gray_797979));
        tvOverPrice.setTextColor(getResources().getColor(R.color.gray_797979));
        tvPrice.setText("获取中..");
        tvOverPrice.setText("获取中..");
        tvPrice.setTextSize(14);
        tvOverPrice.setTextSize(14);

        // Both outcomes end in showPrice, so the placeholder is replaced after any response; an
        // error passes null.
        request.execute(new JsonCallback<RescuePriceBean>() {
            @Override
            public void onSuccess(RescuePriceBean data, Call call, Response response) {
                showPrice(data);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showPrice(null);
            }
        });
    }

    /**
     * 初始化——城市选择器
     */
    private void initAddressPickerView() {
        // Built once; later taps reuse the same picker and callback.
        if (pickerView == null) {
            pickerView = new AddressPickView(this);
            pickerView.setCallback(new AddressPickView.Callback() {
                @Override
                public void onAddressInitFailed() {
                    ToastUtil.show(mContext, "获取城市信息失败");
                }

                @Override
                public void onAddressPicked(Province province, City city, District district) {
                    pickerView.dismiss();
                    // A null level from the picker becomes an empty string, and the new address
                    // immediately refetches the price.
                    mProvince = province == null ? "" : province.getName(); //省份
                    mCity = city == null ? "" : city.getName();   //城市
                    mDistrict = district == null ? "" : district.getName();  //县
                    tvSelectCity.setText(mCity + mDistrict);    //设置选择后的地址为xx市xx县

                    getRescuePrice();
                }
            });
        }
    }

    /**
     * Null means failure: grey failure text at size 14. Otherwise the start price is shown in
     * orange and the per-kilometre price in light grey, both at size 20, e.g. s_price 50 and
     * u_price 5 show "50元" and "5元/公里".
     */
    private void showPrice(RescuePriceBean data) {
        if (data != null) {
            tvPrice.setTextColor(getResources().getColor(R.color.orange_ff3f3a));
            tvOverPrice.setTextColor(getResources().getColor(R.color.gray_b6b6b6));
            tvPrice.setText(data.getS_price() + "元");
            tvOverPrice.setText(data.getU_price() + "元/公里");
            tvPrice.setTextSize(20);
            tvOverPrice.setTextSize(20);
        } else {
            tvPrice.setTextColor(getResources().getColor(R.color.gray_797979));
            tvOverPrice.setTextColor(getResources().getColor(R.color.gray_797979));
            tvPrice.setText("获取失败");
            tvOverPrice.setText("获取失败");
            tvPrice.setTextSize(14);
            tvOverPrice.setTextSize(14);
        }
    }

    /********************************************** 输入框的事件监听 **********************************************/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit in the address, phone or plate field re-evaluates every clear icon.
        adjustClearImage();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus moving between fields hides the old field's icon and may show the new one.
        adjustClearImage();
    }

    /**
     * 调整输入框的清除图标是否显示
     */
    private void adjustClearImage() {
        // Each icon shows only for a focused field that holds text, so at most one is visible at a
        // time.
        if (etAddress.hasFocus() && etAddress.length() > 0) {
            imgClearAddress.setVisibility(View.VISIBLE);
        } else {
            imgClearAddress.setVisibility(View.GONE);
        }

        if (etName.hasFocus() && etName.length() > 0) {
            imgClearName.setVisibility(View.VISIBLE);
        } else {
            imgClearName.setVisibility(View.GONE);
        }

        if (etPhone.hasFocus() && etPhone.length() > 0) {
            imgClearPhone.setVisibility(View.VISIBLE);
        } else {
            imgClearPhone.setVisibility(View.GONE);
        }

        if (etNumberPlates.hasFocus() && etNumberPlates.length() > 0) {
            imgClearNumberPlates.setVisibility(View.VISIBLE);
        } else {
            imgClearNumberPlates.setVisibility(View.GONE);
        }

    }
}
