/*
 * Runs the emergency rescue request screen: it fills province, city, district and address from the
 * app-wide location or from an address picker, shows a locally quoted price, and submits the
 * request. The mProvince, mCity and mDistrict fields are shared state written by initView or the
 * picker callback and read by both requests. Choosing a rescue type or a new area calls
 * getRescuePrice, which posts request 1; the commit button calls postRescue, which posts request
 * 0. Both replies return through onSuccess or onFailure, which branch on that id, and a logged-out
 * quote opens login with code 1000 so onActivityResult can retry it.
 */
package com.lantavan.calldragon.Activity.valueAdded;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.MainPage.WebViewTitleActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.Model.RescueBean;
import com.lantavan.calldragon.Model.RescuePriceBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.MyContants;
import com.lantavan.calldragon.Utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.AddressPickView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @备注：紧急救援
 */

public class EmergencyRescueActivity extends BaseUIActivity {
    @ViewInject(R.id.et_name)
    EditText etName;
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.et_number_plates)
    EditText etNumberPlates;
    @ViewInject(R.id.tv_select_city)
    TextView tvSelectCity;
    @ViewInject(R.id.tv_locate_address)
    TextView tvLocateAddress;
    @ViewInject(R.id.et_address)
    EditText etAddress;
    @ViewInject(R.id.radio_charge)
    RadioButton radioCharge;
    @ViewInject(R.id.radio_tailer)
    RadioButton radioTailer;
    @ViewInject(R.id.radio_renewed_tyre)
    RadioButton radioRenewedTyre;
    @ViewInject(R.id.radio_unlock)
    RadioButton radioUnlock;
    @ViewInject(R.id.radio_high_way)
    RadioButton radioHighWay;
    @ViewInject(R.id.radio_not_high_way)
    RadioButton radioNotHighWay;
    @ViewInject(R.id.tv_commit)
    TextView tvCommit;
    @ViewInject(R.id.radio_type_group)
    RadioGroup radioTypeGroup;
    @ViewInject(R.id.radio_high_way_group)
    RadioGroup radioHighWayGroup;
    @ViewInject(R.id.tv_link)
    TextView tvLink;
    @ViewInject(R.id.tv_more_rescue)
    TextView tvMoreRescue;
    @ViewInject(R.id.tv_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_over_price)
    TextView tvOverPrice;
    @ViewInject(R.id.root_view)
    LinearLayout rootView;
    @ViewInject(R.id.headLayout)
    RelativeLayout headLayout;
    @ViewInject(R.id.leftImagebg)
    TextView leftImagebg;
    @ViewInject(R.id.centerTitle)
    TextView centerTitle;
    @ViewInject(R.id.rightImage)
    TextView rightImage;
    /**
     * Read from the launching intent's "url" extra in initData and handed unchanged to the web
     * view screen when the more-rescue link is tapped; it is null if the extra is absent.
     */
    private String mUrl;
    /**
     * Area of the rescue, set from the app-wide location in initView or by the picker callback.
     * getRescuePrice sends nothing unless mProvince and mCity are both non-empty, while postRescue
     * sends mCity and mDistrict as they are, null included.
     */
    private String mCity;
    private String mDistrict;
    private String mProvince;
    /**
     * Built lazily on the first city tap and reused afterwards, so its callback is attached only
     * once.
     */
    AddressPickView pickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject must run before initView, because initView dereferences the injected
        // view fields; initData and initPermission use no views, so they can run before injection.
        setContentView(R.layout.emergency_rescue_activity);
        initPermission();
        initData();
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        setHeadView(R.drawable.btn_back, "", "紧急救援", 0, "", this, this);
        tvSelectCity.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvMoreRescue.setOnClickListener(this);

        // The listener removes itself first so later layout passes cannot reset the user's
        // choices. Checking radioTailer fires the type group's change listener, which is
        // registered synchronously below before any layout happens, so this is what triggers the
        // first price request.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                radioNotHighWay.setChecked(true);
                radioTailer.setChecked(true);
            }
        });

        // Only the rescue type affects the quote, so only this group refetches; the highway group
        // has no listener.
        radioTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getRescuePrice();
            }
        });

        // The location is used only when city and district are both non-empty; province is not
        // checked, and if it is empty getRescuePrice skips the request until an area is picked.
        if (MyApplication.bdLocation != null &&
                !TextUtils.isEmpty(MyApplication.bdLocation.getCity()) &&
                !TextUtils.isEmpty(MyApplication.bdLocation.getDistrict())) {
            mProvince = MyApplication.bdLocation.getProvince();
            mCity = MyApplication.bdLocation.getCity();
            mDistrict = MyApplication.bdLocation.getDistrict();
            tvSelectCity.setText(mCity);
            tvLocateAddress.setText(mCity + mDistrict);
            etAddress.setText(MyApplication.bdLocation.getAddrStr());
            etAddress.setSelection(etAddress.length());
        }
    }

    private void initData() {
        mUrl = getIntent().getStringExtra("url");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvSelectCity) {
            initAddressPickerView();
            pickerView.show();
        }
        if (v == tvCommit) {
            postRescue();
        }
        if (v == tvMoreRescue) {
            Intent intent = new Intent(context, WebViewTitleActivity.class);
            intent.putExtra("url", mUrl);
            context.startActivity(intent);
        }
    }


    /**
     * Asks for location and network permissions under request code 101; the outcome arrives in
     * onRequestPermissionsResult. The rationale listener only shows the no-location toast and does
     * not continue the request.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(101)
                .permission(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.CHANGE_NETWORK_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE)
                .rationale(rationaleListener)
                .send();
    }

    /**
     * Pairs permissions[i] with grantResults[i]. One denial is enough: with coarse location
     * granted and Wi-Fi state denied, deniedList holds one entry and the toast appears once.
     * requestCode is not checked, so every permission result here is handled the same way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(permissions[i]);
            } else {
                deniedList.add(permissions[i]);
            }
        }
        if (!deniedList.isEmpty()) {
            ToastUtil.show(context, "没有定位权限,无法获取定位信息");
        }
    }

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            ToastUtil.show(context, "没有定位权限,无法获取定位信息");
        }

    };

    /**
     * 发布紧急救援数据
     */
    private void postRescue() {
        // Checks run in a fixed order and the first failure shows its toast and stops: not logged
        // in opens login (without a result code, so nothing is retried), then empty name, empty
        // phone, a phone failing MyContants.checkCellPhone, no rescue type, no highway choice.
        if (MyApplication.userInfoBean == null) {
            nextActivity(LoginActivity.class);
        } else if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtil.show(context, "请输入联姓名");
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtil.show(context, "请输入手机号");
        } else if (!MyContants.checkCellPhone(etPhone.getText().toString())) {
            ToastUtil.show(context, "请输入正确的手机号");
        } else if (!radioCharge.isChecked() &&
                !radioTailer.isChecked() &&
                !radioUnlock.isChecked() &&
                !radioRenewedTyre.isChecked()) {
            ToastUtil.show(context, "请选择救援类型");
        } else if (!radioHighWay.isChecked() && !radioNotHighWay.isChecked()) {
            ToastUtil.show(context, "请选择是否在高速");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uname", etName.getText().toString().trim());
            params.put("tel", etPhone.getText().toString().trim());
            params.put("position", mCity);
            params.put("district", mDistrict);
            // Rescue type codes are tailer 1, charge 2, renewed tyre 3, unlock 4, the same mapping
            // getRescuePrice uses; the validation above guarantees one branch matches.
            if (radioTailer.isChecked()) {
                params.put("rescue", "1");
            } else if (radioCharge.isChecked()) {
                params.put("rescue", "2");
            } else if (radioRenewedTyre.isChecked()) {
                params.put("rescue", "3");
            } else if (radioUnlock.isChecked()) {
                params.put("rescue", "4");
            }
            // Licence and address are not validated and are sent untrimmed, possibly empty.
            params.put("licence", etNumberPlates.getText().toString());
            params.put("address", etAddress.getText().toString());
            if (radioHighWay.isChecked()) {
                params.put("high", "1");
            } else if (radioNotHighWay.isChecked()) {
                params.put("high", "2");
            }
            params.put("apptoken", MyApplication.getTrace());
            doPostRequest(0, UrlManager.rescue, params);
        }
    }

    /**
     * 获取救援数据
     */
    private void getRescuePrice() {
        // A logged-out user is sent to login with code 1000 so onActivityResult can retry. With no
        // province or city the method returns silently and the price labels keep their previous
        // text.
        if (MyApplication.userInfoBean == null) {
            ToastUtil.show(context, "无法获取当地报价，请登录账号");
            nextActivityForResult(LoginActivity.class, 1000);
        } else if (!TextUtils.isEmpty(mProvince) && !TextUtils.isEmpty(mCity)) {
            String rangeName;
            // The range name must carry the province suffix: a value such as 浙江 is sent as 浙江省,
            // while 浙江省 already contains it and is sent unchanged.
            if (mProvince.contains("省")) {
                rangeName = mProvince;
            } else {
                rangeName = mProvince + "省";
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("rangeName", rangeName);
            if (radioTailer.isChecked()) {
                params.put("rescue", "1");
            } else if (radioCharge.isChecked()) {
                params.put("rescue", "2");
            } else if (radioRenewedTyre.isChecked()) {
                params.put("rescue", "3");
            } else if (radioUnlock.isChecked()) {
                params.put("rescue", "4");
            } else {
                params.put("rescue", "1");
            }
            // ranges is fixed at 10, and s_price and u_price are sent as explicit null entries in
            // the map.
            params.put("ranges", "10");
            params.put("s_price", null);
            params.put("u_price", null);
            params.put("apptoken", MyApplication.getTrace());
            // The labels show gray, size-14 loading text until onSuccess or onFailure for request
            // 1 replaces it with the price or the failure text.
            tvPrice.setTextColor(getResources().getColor(R.color.gray_797979));
            tvOverPrice.setTextColor(getResources().getColor(R.color.gray_797979));
            tvPrice.setText("获取中..");
            tvOverPrice.setText("获取中..");
            tvPrice.setTextSize(14);
            tvOverPrice.setTextSize(14);
            setShowDialog(false);
            doPostRequest(1, UrlManager.rescuePrice, params);
        }

    }

    private void initAddressPickerView() {
        if (pickerView == null) {
            pickerView = new AddressPickView(this);
            pickerView.setCallback(new AddressPickView.Callback() {
                @Override
                public void onAddressInitFailed() {
                    ToastUtil.show(context, "获取城市信息失败");
                }

                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    pickerView.dismiss();
                    // A missing part becomes an empty string; for example a null county gives
                    // mDistrict "", so the labels show just the city.
                    mProvince = province == null ? "" : province.getAreaName();
                    mCity = city == null ? "" : city.getAreaName();
                    mDistrict = county == null ? "" : county.getAreaName();
                    tvSelectCity.setText(mCity);
                    tvLocateAddress.setText(mCity + mDistrict);
                    // The address field is overwritten with province, city and district joined,
                    // replacing anything typed, and the quote is refreshed for the new area.
                    etAddress.setText(mProvince + mCity + mDistrict);
                    etAddress.setSelection(etAddress.length());
                    getRescuePrice();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 comes from the login screen opened by getRescuePrice; only a RESULT_OK return
        // retries the quote.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            getRescuePrice();
        }
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        // isSuccess separates a usable reply from a server-reported failure handled in the else
        // branch. Request 0 shows the server message in a long toast; request 1 shows s_price and
        // u_price with their unit suffixes, in orange at size 20.
        if (result.isSuccess()) {
            switch (requestId) {
                case 0:
                    RescueBean data = (RescueBean) result.getBeanWithDataName("data", RescueBean.class);
                    if (data != null) {
                        ToastUtil.showLong(context, "" + data.getMsg());
                    }
                    break;
                case 1:
                    RescuePriceBean rescuePriceBean = (RescuePriceBean) result.getBeanWithDataName("data", RescuePriceBean.class);
                    tvPrice.setTextColor(getResources().getColor(R.color.orange_ff3f3a));
                    tvOverPrice.setTextColor(getResources().getColor(R.color.orange_ff3f3a));
                    tvPrice.setText(rescuePriceBean.getS_price() + "元");
                    tvOverPrice.setText(rescuePriceBean.getU_price() + "元/公里");
                    tvPrice.setTextSize(20);
                    tvOverPrice.setTextSize(20);
                    break;
            }
        } else {
            // Only the price labels are reset on a server-reported failure; a failed commit just
            // gets the error toast below.
            if (requestId == 1) {
                tvPrice.setTextColor(getResources().getColor(R.color.gray_797979));
                tvOverPrice.setTextColor(getResources().getColor(R.color.gray_797979));
                tvPrice.setText("获取失败");
                tvOverPrice.setText("获取失败");
                tvPrice.setTextSize(14);
                tvOverPrice.setTextSize(14);
                setShowDialog(false);
            }
            ToastUtil.showLong(context, result.getErrorMessage());
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result) {
        super.onFailure(requestId, result);
        // A transport failure resets only the price labels; a failed commit gets no handling here
        // beyond the base class.
        if (requestId == 1) {
            tvPrice.setTextColor(getResources().getColor(R.color.gray_797979));
            tvOverPrice.setTextColor(getResources().getColor(R.color.gray_797979));
            tvPrice.setText("获取失败");
            tvOverPrice.setText("获取失败");
            tvPrice.setTextSize(14);
            tvOverPrice.setTextSize(14);
            setShowDialog(false);
        }
    }
}
