/*
 * Runs the emergency rescue form: it fills in the region and street address from a cached or live
 * location, or from a picker, and lets the user choose a rescue type, a highway flag, a contact
 * name, a phone and a plate. mProvince, mCity and mDistrict are shared: setLocation and the picker
 * callback write them, and getRescuePrice and postRescue read them. Changing the rescue type or
 * the region fires a price query, and its result is drawn by showPrice. The submit button
 * validates the form and posts it, then shows the server message in a dialog. A text and focus
 * listener keeps each field's clear icon in step.
 */
package com.lantavan.calldragon.ui.valueAdded;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.RescueBean;
import com.lantavan.calldragon.model.RescuePriceBean;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.valueAdded.view.AbbreviationWindow;
import com.lantavan.calldragon.utils.LocationHelper;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.AddressPickView;
import com.lantavan.calldragon.widget.CommonDialog;
import com.lantavan.calldragon.widget.TopBarView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 紧急救援
 */
public class EmergencyRescueActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.layout_select_city)
    RelativeLayout layoutSelectCity;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.img_clear_address)
    ImageView imgClearAddress;
    @BindView(R.id.radio_charge)
    RadioButton radioCharge;
    @BindView(R.id.radio_tailer)
    RadioButton radioTailer;
    @BindView(R.id.radio_unlock)
    RadioButton radioUnlock;
    @BindView(R.id.radio_renewed_tyre)
    RadioButton radioRenewedTyre;
    @BindView(R.id.radio_type_group)
    RadioGroup radioTypeGroup;
    @BindView(R.id.radio_high_way)
    RadioButton radioHighWay;
    @BindView(R.id.radio_not_high_way)
    RadioButton radioNotHighWay;
    @BindView(R.id.radio_high_way_group)
    RadioGroup radioHighWayGroup;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.img_clear_name)
    ImageView imgClearName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.img_clear_phone)
    ImageView imgClearPhone;
    @BindView(R.id.tv_select_abbreviation)
    TextView tvSelectAbbreviation;
    @BindView(R.id.et_number_plates)
    EditText etNumberPlates;
    @BindView(R.id.img_clear_number_plates)
    ImageView imgClearNumberPlates;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Popup of plate prefixes. The tag picked is shown in tvSelectAbbreviation, and postRescue
     * puts it in front of the typed plate number.
     */
    private AbbreviationWindow mAbbreviationWindow;

    /**
     * Used only to hide the soft keyboard before the prefix popup opens.
     */
    private InputMethodManager imm;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_over_price)
    TextView tvOverPrice;

    /**
     * Created on the first tap of the city row by initAddressPickerView, then reused for later
     * taps.
     */
    private AddressPickView pickerView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Written by setLocation or the picker, with "" in place of null. getRescuePrice needs this
     * and mCity to be non-empty before it sends a query.
     */
    private String mProvince;
    /**
     * Shown with mDistrict in tvSelectCity and sent as "position". postRescue only needs this or
     * mDistrict to be non-empty.
     */
    private String mCity;
    private String mDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("紧急救援");
        // The layout must be set before ButterKnife.bind, or the @BindView fields would have no
        // views to bind to.
        setContentView(R.layout.activity_emergency_rescue);
        // Fetched before initView so the prefix popup click can hide the keyboard.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initPermission();
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        // The right item is hidden, yet its colour and click target are still set. A click would
        // open the rescue info URL in the shared web view screen.
        super.initTopBar(topBarView);
        topBarView.hideRight();
        topBarView.setTitle("紧急救援");
        topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.orange_ff3f3a));
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url", "http://api.rescueapp.example/400/tool/rescue/mrescue");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Wires click, text and focus listeners, sets the default radio choices, applies the cached
     * location and builds the prefix popup.
     */
    private void initView() {
        layoutSelectCity.setOnClickListener(this);
        tvSelectAbbreviation.setOnClickListener(this);
        imgClearAddress.setOnClickListener(this);
        imgClearName.setOnClickListener(this);
        imgClearPhone.setOnClickListener(this);
        imgClearNumberPlates.setOnClickListener(this);
        etAddress.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etNumberPlates.addTextChangedListener(this);
        // The name field has its own watcher so it can filter its text as well as update the clear
        // icon.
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
                // Drops everything but ASCII letters and CJK ideographs in the U+4E00 to U+9FA5
                // range. For example, "Li 3-a" becomes "Lia".
                String str = s.toString().replaceAll("[^a-zA-Z\u4E00-\u9FA5]", "");
                // The listener is removed first because s.replace would otherwise call
                // afterTextChanged again and re-enter this filter.
                etName.removeTextChangedListener(this);
                s.replace(0, s.length(), str.trim());
                //还原监听
                etName.addTextChangedListener(this);
            }
        });
        etAddress.setOnFocusChangeListener(this);
        etName.setOnFocusChangeListener(this);
        etPhone.setOnFocusChangeListener(this);
        etNumberPlates.setOnFocusChangeListener(this);
        tvCommit.setOnClickListener(this);
        //布局完成后设置默认选中项
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed after one run so later layout passes do not reset what the user has
                // chosen.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);         //执行完一次删除监听
                radioNotHighWay.setChecked(true);
                // Checking a button in radioTypeGroup fires its listener, so this default makes
                // the screen's first getRescuePrice call.
                radioTailer.setChecked(true);
            }
        });
        // Only the rescue type triggers a new quote. The highway group has no listener, and the
        // price query does not send the highway flag.
        radioTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //询价
                getRescuePrice();
            }
        });
        BDLocation bdLocation = UserDataUtils.getInstance().getLocation();
        // The cached location is used only when province, city and district are all non-empty.
        // Otherwise the fields stay empty until a live fix or a pick.
        if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getProvince()) && !TextUtils.isEmpty(bdLocation.getCity())
                && !TextUtils.isEmpty(bdLocation.getDistrict())) {
            setLocation(bdLocation);
        }
        mAbbreviationWindow = new AbbreviationWindow(mContext);
        mAbbreviationWindow.setOnItemClickListener(new AbbreviationWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String tag) {
                tvSelectAbbreviation.setText(tag);
            }
        });
    }

    /**
     * Overwrites the region fields and the address text from a location. Nulls become "". Street
     * and number are joined with no separator, so "Main Rd" plus "12" gives "Main Rd12". No price
     * query is made here.
     */
    private void setLocation(BDLocation bdLocation) {
        mProvince = bdLocation.getProvince() == null ? "" : bdLocation.getProvince();
        mCity = bdLocation.getCity() == null ? "" : bdLocation.getCity();
        mDistrict = bdLocation.getDistrict() == null ? "" : bdLocation.getDistrict();
        tvSelectCity.setText(mCity + mDistrict);
        etAddress.setText((bdLocation.getStreet() == null ? "" : bdLocation.getStreet())
                + (bdLocation.getStreetNumber() == null ? "" : bdLocation.getStreetNumber()));
        // Puts the cursor after the filled-in address so typing continues at its end.
        etAddress.setSelection(etAddress.length());
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first; the cases below then dispatch on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_select_city:
                // The picker is built before show() on every tap, because it is created lazily and
                // may still be null.
                initAddressPickerView();
                pickerView.show();
                break;
            case R.id.img_clear_address:
                etAddress.setText("");
                break;
            case R.id.tv_select_abbreviation:
                //软键盘显示则先隐藏
                if (imm.isActive()) {
                    // The keyboard is hidden so the popup is not covered by it. The popup is then
                    // anchored to the name field.
                    imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                }
                mAbbreviationWindow.show(etName);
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
            default:
                break;
        }
    }

    /**
     * 获取定位权限
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(101)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CHANGE_WIFI_STATE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EmergencyRescueActivity.this);
                        builder.setTitle("开启示例出行之旅");
                        builder.setMessage("为了您能正常使用救援服务，我们需要获取您的位置信息。");
                        builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.resume();
                            }
                        });
                        builder.create().show();
                    }
                })
                .callback(permissionListener).start();
    }

    /**
     * On a grant it starts live location and feeds each fix into setLocation. On a denial it only
     * shows a toast, so the fields keep any cached or picked values.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // A new listener is registered with the shared LocationHelper each time onSucceed
            // runs.
            LocationHelper.getInstance().addLocationListener(new LocationHelper.LocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Each fix delivered here replaces the region and the address text, including
                    // an address the user may have typed.
                    setLocation(bdLocation);
                }
            });
            LocationHelper.getInstance().start();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            ToastUtil.show(mContext, "没有定位权限,无法获取定位信息");
        }
    };

    /**
     * Checks run in this order: login, region, name, phone present, phone format, rescue type,
     * highway flag. The first failure shows a toast (or opens login) and sends nothing.
     */
    private void postRescue() {
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }
        // The request goes ahead when either city or district is set. Province is not needed here.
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
        if (!MyContants.checkCellPhone(etPhone.getText().toString())) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        if (!radioCharge.isChecked() && !radioTailer.isChecked() && !radioUnlock.isChecked() && !radioRenewedTyre.isChecked()) {
            ToastUtil.show(mContext, "请选择救援类型");
            return;
        }
        if (!radioHighWay.isChecked() && !radioNotHighWay.isChecked()) {
            ToastUtil.show(mContext, "请选择是否在高速");
            return;
        }
        // Name and phone are trimmed, but the address is sent as typed. The plate is the prefix
        // tag joined to the typed number, for example a tag plus "A12345".
        PostRequest postRequest = OkGo.post("http://api.rescueapp.example/400/tool/rescue/index")
                .params("uname", etName.getText().toString().trim())
                .params("tel", etPhone.getText().toString().trim())
                .params("position", mCity)
                .params("district", mDistrict)
                .params("licence", tvSelectAbbreviation.getText().toString() + etNumberPlates.getText().toString())
                .params("address", etAddress.getText().toString());
        // Rescue codes are: tow 1, charge 2, tyre 3, unlock 4. Because the checks above passed,
        // exactly one branch sets the code.
        if (radioTailer.isChecked()) {
            postRequest.params("rescue", "1");
        } else if (radioCharge.isChecked()) {
            postRequest.params("rescue", "2");
        } else if (radioRenewedTyre.isChecked()) {
            postRequest.params("rescue", "3");
        } else if (radioUnlock.isChecked()) {
            postRequest.params("rescue", "4");
        }
        // Highway is sent as 1 and off-highway as 2.
        if (radioHighWay.isChecked()) {
            postRequest.params("high", "1");
        } else if (radioNotHighWay.isChecked()) {
            postRequest.params("high", "2");
        }
        // DialogCallback shows progress while the post runs. A network error gets its own message,
        // and a null bean on success shows nothing.
        postRequest.execute(new DialogCallback<RescueBean>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("网络错误");
            }

            @Override
            public void onSuccess(RescueBean rescueBean, Call call, Response response) {
                if (rescueBean != null) {
                    new CommonDialog(mContext).setMessage(rescueBean.getMsg())
                            .setNegativeButton("我知道了", null).show();
                }
            }
        });
    }

    /**
     * 获取救援价格
     */
    private void getRescuePrice() {
        // The default rescue type is set on the first layout, so a user who is not logged in is
        // sent to login as soon as this screen lays out.
        if (!UserDataUtils.isLogin()) {
            nextActivity(LoginActivity.class);
            return;
        }
        // With no province or city there is nothing to quote, and the labels are left as they
        // were.
        if (TextUtils.isEmpty(mProvince) || TextUtils.isEmpty(mCity)) {
            return;
        }
        // "省" is appended when the name lacks it, so "广东" becomes "广东省" and "广东省" is left
        // unchanged.
        String rangeName = mProvince.contains("省") ? mProvince : mProvince + "省";
        PostRequest request = OkGo.post("http://api.rescueapp.example/400/tool/rescue/query")
                .params("rangeName", rangeName)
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
            request.params("rescue", "1");
        }
        // Grey, 14 sp "获取中.." shows while the request is pending; showPrice replaces it.
        tvPrice.setTextColor(getResources().getColor(R.color.gray_797979));
        tvOverPrice.setTextColor(getResources().getColor(R.color.gray_797979));
        tvPrice.setText("获取中..");
        tvOverPrice.setText("获取中..");
        tvPrice.setTextSize(14);
        tvOverPrice.setTextSize(14);
        // JsonCallback shows no progress dialog. Errors pass null to showPrice, which shows the
        // failure text.
        request.execute(new JsonCallback<RescuePriceBean>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                showPrice(null);
            }

            @Override
            public void onSuccess(RescuePriceBean rescuePriceBean, Call call, Response response) {
                showPrice(rescuePriceBean);
            }
        });
    }

    /**
     * 地址选择
     */
    private void initAddressPickerView() {
        if (pickerView == null) {
            pickerView = new AddressPickView(this);
            pickerView.setCallback(new AddressPickView.Callback() {
                @Override
                public void onAddressInitFailed() {
                    ToastUtil.show(mContext, "获取城市信息失败");
                }

                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    pickerView.dismiss();
                    mProvince = province == null ? "" : province.getAreaName();
                    mCity = city == null ? "" : city.getAreaName();
                    mDistrict = county == null ? "" : county.getAreaName();
                    tvSelectCity.setText(mCity + mDistrict);
                    //区域改变需要重置价格
                    getRescuePrice();
                }
            });
        }
    }

    /**
     * A non-null bean shows the start price in orange as "X元" and the per-km price in grey as
     * "Y元/公里", both at 20 sp. Null shows "获取失败" in grey at 14 sp.
     */
    private void showPrice(RescuePriceBean rescuePriceBean) {
        if (rescuePriceBean != null) {
            tvPrice.setTextColor(getResources().getColor(R.color.orange_ff3f3a));
            tvOverPrice.setTextColor(getResources().getColor(R.color.gray_b6b6b6));
            tvPrice.setText(rescuePriceBean.getS_price() + "元");
            tvOverPrice.setText(rescuePriceBean.getU_price() + "元/公里");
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shared by the address, phone and plate fields; the name field has its own watcher that does
     * the same.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adjustClearImage();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Focus moving between fields changes which clear icon should show, so every icon is
     * re-checked.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        adjustClearImage();
    }

    /**
     * Re-checks all four fields on each call. An icon shows only for a field that has focus and is
     * not empty, so at most one icon is visible at a time.
     */
    private void adjustClearImage() {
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
