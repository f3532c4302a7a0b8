/*
 * Lets the user add a new delivery address or edit an existing one, then posts it to the server.
 * Edit mode is set by a sticky AddressBean event received during onCreate; if none arrives, the
 * screen stays in add mode. A background task parses the bundled city.json into three parallel
 * lists, which back a three-level province/city/district picker. The picked entities supply the
 * region IDs sent on save. On a successful save the activity returns RESULT_OK and finishes.
 */
package com.lantavan.calldragon.ui.point;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.District;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.AddressBean;
import com.lantavan.calldragon.ui.point.view.EditAddressItemView;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
    private SuperTextView mStvArea;
    private EditAddressItemView mNameItemView;
    private EditAddressItemView mPhoneItemView;
    private EditAddressItemView mAddressItemView;
    private OptionsPickerView mAddressPickerView;
    private SuperTextView mStvSave;
    /**
     * Null means add mode, and isEdit() tests exactly this.
     */
    private AddressBean mAddressBean;//编辑时有值

    /**
     * AddressDataTask fills these parallel lists. Index i of the first is a province, index i of
     * the second holds that province's cities, and [i][j] of the third holds the districts of city
     * j in that province.
     */
    private List<Province> mAddress1List = new ArrayList<>();
    private List<List<City>> mAddress2List = new ArrayList<>();
    private List<List<List<District>>> mAddress3List = new ArrayList<>();

    /**
     * These hold the last picker selection and stay null until the user confirms the picker;
     * saveAddress then falls back to the IDs stored in mAddressBean.
     */
    private Province province;
    private City city;
    private District district;

    private boolean isWaiting;
    private boolean isPrepare;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering before super.onCreate and setupData lets a pending sticky AddressBean be
        // delivered at registration, so isEdit() already reports edit mode when the title and
        // fields are filled.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initView();
        // Parsing runs off the main thread; a tap on the area before it finishes only shows the
        // progress dialog.
        new AddressDataTask().execute();
        setupData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onGetListAddressData(AddressBean addressBeanEvent){
        mAddressBean = addressBeanEvent;
        // Removing the sticky event stops the same bean from being redelivered to a later instance
        // of this screen, which would otherwise open in edit mode.
        EventBus.getDefault().removeStickyEvent(addressBeanEvent);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        if (isEdit()) {
            topBarView.setTitle("编辑收货地址");
        } else {
            topBarView.setTitle("添加收货地址");
        }
    }

    private void initView() {
        mStvArea = (SuperTextView) findViewById(R.id.stv_area);
        mNameItemView = (EditAddressItemView)findViewById(R.id.name_item_view);
        mPhoneItemView = (EditAddressItemView) findViewById(R.id.phone_item_view);
        mAddressItemView = (EditAddressItemView)findViewById(R.id.address_item_view);

        mNameItemView.setLeftText("收货人");
        mNameItemView.setRightHint("请输入真实名字");

        mPhoneItemView.setLeftText("手机号码");
        mPhoneItemView.setRightHint("请输入手机号码");
        mPhoneItemView.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneItemView.setRightMaxLength(11);

        mAddressItemView.setLeftText("详细地址");
        mAddressItemView.setRightHint("请输入您的详细地址");

        mStvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPickerView();
            }
        });

        mStvSave = (SuperTextView) findViewById(R.id.stv_save);
        mStvSave.setOnClickListener(this);
    }

    private void setupData() {
        if (isEdit()) {
            // The area text is the province, city and district names joined by single spaces;
            // saveAddress sends this string as "area".
            mStvArea.setText(mAddressBean.getProvince_name() + " " + mAddressBean.getCity_name() + " " + mAddressBean.getDistrict_name());
            mNameItemView.setRightText(mAddressBean.getName());
            mPhoneItemView.setRightText(mAddressBean.getMobile());
            mAddressItemView.setRightText(mAddressBean.getAddress());
        }
    }

    private boolean isEdit() {
        return mAddressBean != null;
    }

    private void showAddressPickerView() {
        // The picker stays null until AddressDataTask.onPostExecute builds it. The progress dialog
        // shown here is what onPostExecute checks to open the picker once the data is ready.
        if (mAddressPickerView == null) {
            showProgress();
        } else {
            hideKeyBroad();
            mAddressPickerView.show();
        }
    }

    private class AddressDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any failure, such as a missing asset or bad JSON, is caught below and only
                // printed, leaving the lists empty or partly filled; the picker is still built
                // from whatever was added.
                String json = ConvertUtils.toString(getAssets().open("city.json"));
                List<Province> list = JSON.parseArray(json, Province.class);
                for (Province province : list) {
                    mAddress1List.add(province);
                    mAddress2List.add(province.getCity());
                    List<List<District>> area = new ArrayList<>();
                    for (City city : province.getCity()) {
                        area.add(city.getDistrict());
                    }
                    mAddress3List.add(area);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mAddressPickerView = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    province = mAddress1List.get(options1);
                    city = mAddress2List.get(options1).get(option2);
                    // options1, option2 and options3 index the three parallel lists in turn. For
                    // example, (2, 0, 3) picks the third province, its first city and that city's
                    // fourth district.
                    district = mAddress3List.get(options1).get(option2).get(options3);

                    // The shown text is built from the three entities' toString values.
                    mStvArea.setText(province + " " + city + " " + district);
                }
            }).setTitleText("选择区域")
                    .build();
            mAddressPickerView.setPicker(mAddress1List, mAddress2List, mAddress3List);
            //当数据没有加载完成时异步加载，如果已经在加载数据了，则显示
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    showAddressPickerView();
                    hideProgress();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_save:
                saveAddress();
                break;

        }
    }

    private void saveAddress() {
        // Checks run in the order name, phone, area, detail address; the first failure shows its
        // message and returns without sending a request.
        String name = mNameItemView.getRightText().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入收货人");
            return;
        }
        // checkCellPhone receives the raw text, not a trimmed copy.
        if (!MyContants.checkCellPhone(mPhoneItemView.getRightText())) {
            showMessage("请输入正确的手机号码");
            return;
        }
        // In add mode the area text stays empty until a picker selection, so this blocks saving
        // without a region.
        if (TextUtils.isEmpty(mStvArea.getText().toString().trim())) {
            showMessage("请选择地区");
            return;
        }

        String address = mAddressItemView.getRightText().trim();
        if (TextUtils.isEmpty(address)) {
            showMessage("请输入详细地址");
            return;
        }

        // Add mode posts to MINE_ADD_ADDRESS with null fallback IDs. Edit mode switches to
        // MINE_EIDT_ADDRESS and uses the bean's stored IDs as fallbacks.
        String url = Urls.MINE_ADD_ADDRESS;
        String districtId = null;
        String cityId = null;
        String provinceId = null;
        if (isEdit()) {
            url = Urls.MINE_EIDT_ADDRESS;
            districtId = mAddressBean.getDistrict_id();
            cityId = mAddressBean.getCity_id();
            provinceId = mAddressBean.getProvince_id();
        }
        // A fresh picker selection wins over the stored IDs. Editing only the name sends the
        // original province, city and district IDs, while picking a new region sends the picked
        // ones. "id" is null in add mode.
        OkGo.<String>post(url)
                .params("id", mAddressBean == null ? null : mAddressBean.getId())
                .params("name", mNameItemView.getRightText().trim())
                .params("mobile", mPhoneItemView.getRightText())
                .params("area", mStvArea.getText().toString().trim())
                .params("province_id", province == null ? provinceId : province.getId())
                .params("city_id", city == null ? cityId : city.getId())
                .params("district_id", district == null ? districtId : district.getId())
                .params("address", mAddressItemView.getRightText().trim())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The bean received over EventBus is changed in place. address_info is the
                        // area text followed directly by the detail address, with no separator.
                        if (mAddressBean != null) {
                            mAddressBean.setName(mNameItemView.getRightText().trim());
                            mAddressBean.setAddress_info(mStvArea.getText().toString() + mAddressItemView.getRightText());
                            mAddressBean.setMobile(mPhoneItemView.getRightText());
                        }
                        // RESULT_OK makes MyReceivingAddressActivity reload its list from page
                        // one.
                        setResult(RESULT_OK);
                        finish();
                        showMessage("设置成功");
                    }
                });
    }

}
