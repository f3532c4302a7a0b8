/*
 * Customer form with name, phone, gender radio buttons and remark, used both to create and to edit
 * a customer. When an "id" argument is present, the form loads the customer's details into the
 * fields, and saveCustomerInfo posts the edited values with that id. Without an id, the form stays
 * blank and addCustomer posts a new customer, then closes the host activity. Both paths post
 * UpdateCustomerListEvent so that CustomerFragment's list refetches. Gender is coded as "1" for
 * male and "2" for female, and no selection means none. A button for adding car info is added in
 * code at the bottom of the content area.
 */
package com.lantavan.calldragon.ui.business;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.CustomerDetail;
import com.lantavan.calldragon.ui.business.event.UpdateCustomerListEvent;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.zhy.autolayout.utils.AutoUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CustomerInformationFragment extends BaseFragment {

    private RecyclerView mRecyclerView;

    private EditText mEtName;
    private EditText mEtPhone;
    private RadioButton mRbMale;
    private RadioButton mRbFemale;
    private EditText mEtRemark;
    private SuperTextView mStvAddCarInfo;
    private String mId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_information;
    }

    @Override
    protected void initView(View rootView) {
        mEtName = rootView.findViewById(R.id.et_name);
        mEtPhone = rootView.findViewById(R.id.et_phone);
        mRbMale = rootView.findViewById(R.id.rb_male);
        mRbFemale = rootView.findViewById(R.id.rb_female);
        mEtRemark = rootView.findViewById(R.id.et_remark);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        // The button is built in code and added to contentLayout, so it overlays the form's bottom
        // edge rather than scrolling with it.
        mStvAddCarInfo = createButton();
        mStvAddCarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(CarBrandListActivity.class);
            }
        });

        // With no arguments or an empty id, mId stays empty, getCustomerInfo returns early and the
        // form stays blank for a new customer.
        if (getArguments() != null) {
            mId = getArguments().getString("id");
            if (!TextUtils.isEmpty(mId)) {
                // In edit mode this view is hidden.
                rootView.findViewById(R.id.tv_customer_info).setVisibility(View.GONE);
            }
        }
        getCustomerInfo();
    }

    private void getCustomerInfo() {
        // With no id there is nothing to load, so no request is sent and no loading view appears.
        if (TextUtils.isEmpty(mId)) return;
        showLoadingView();
        OkGo.<CustomerDetail>post(Urls.BUSINESS_CUSTOMER_INFO)
                .params("id", mId)
                .execute(new JsonCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(CustomerDetail response, Call call, Response raw) {
                        showData(response);
                    }

                    @Override
                    public void onAfter(@Nullable CustomerDetail customerDetail, @Nullable Exception e) {
                        super.onAfter(customerDetail, e);
                        hideLoadingView();
                    }
                });
    }

    private void showData(CustomerDetail data) {
        // A response without an info block shows the empty view and leaves the fields untouched.
        if (data == null || data.getInfo() == null) {
            showEmptyView();
            return;
        }
        CustomerDetail.InfoBean info = data.getInfo();
        mEtName.setText(info.getName());
        mEtPhone.setText(info.getMobile());
        mEtRemark.setText(info.getRemark());
        setGender(info.getGender());
    }

    private void setGender(String gender) {
        // Any value other than "1" or "2", including null, leaves both radio buttons as they were.
        // TextUtils.equals accepts null without throwing.
        if (TextUtils.equals(gender, "2")) {
            mRbFemale.setChecked(true);
        } else if (TextUtils.equals(gender, "1")) {
            mRbMale.setChecked(true);
        }
    }

    /**
     * This is the reverse of setGender. If neither button is checked, the gender parameter is
     * null.
     */
    private String getGender() {
        if (mRbMale.isChecked()) return "1";
        if (mRbFemale.isChecked()) return "2";
        return null;
    }

    private SuperTextView createButton() {
        SuperTextView stv = new SuperTextView(mContext);
        // The button fills the width and is 80 scaled units tall. Because the params are
        // FrameLayout params with BOTTOM gravity, it sits at the bottom of contentLayout with
        // 50-unit side margins and a 30-unit bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                AutoUtils.getPercentHeightSize(80));
        params.leftMargin = AutoUtils.getPercentWidthSize(50);
        params.rightMargin = AutoUtils.getPercentWidthSize(50);
        params.bottomMargin = AutoUtils.getPercentWidthSize(30);
        params.gravity = Gravity.BOTTOM;
        stv.setLayoutParams(params);
        stv.setGravity(Gravity.CENTER);
        stv.setText("新增车辆信息");
        stv.setTextColor(Color.WHITE);
        stv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(34));
        stv.setSolid(UiUtils.getColor(mContext, R.color.red_f86343));
        stv.setCorner(AutoUtils.getPercentHeightSize(8));
        contentLayout.addView(stv);
        return stv;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 添加新的客户
     */
    public void addCustomer() {
        // If the view was never created, the fields are null, so the call does nothing instead of
        // reading them.
        if (mEtName == null) return;
        // Only the trimmed text is checked, so input made only of spaces is rejected. The
        // untrimmed text is what gets sent.
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            showMessage("请输入客户姓名");
            return;
        }
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            showMessage("请输入客户电话");
            return;
        }

        OkGo.<String>post(Urls.BUSINESS_ADD_CUSTOMER)
                .params("name", mEtName.getText().toString())
                .params("mobile", mEtPhone.getText().toString())
                .params("gender", getGender())
                .params("remark", mEtRemark.getText().toString())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String response, Call call, Response raw) {
                        // The event reaches CustomerFragment.onCustomerChanged, which refetches
                        // the list before this screen finishes.
                        EventBus.getDefault().post(new UpdateCustomerListEvent());
                        getActivity().finish();
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        showMessage("添加失败");
                    }
                });
    }

    /**
     * 保存客户信息
     */
    public void saveCustomerInfo() {
        // Saving needs the id of a loaded customer. In add mode this call does nothing.
        if (TextUtils.isEmpty(mId)) return;
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            showMessage("请输入客户姓名");
            return;
        }
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            showMessage("请输入客户电话");
            return;
        }
        OkGo.<String>post(Urls.BUSINESS_EDIT_CUSTOMER_INFO)
                .params("name", mEtName.getText().toString())
                .params("mobile", mEtPhone.getText().toString())
                .params("gender", getGender())
                .params("remark", mEtRemark.getText().toString())
                .params("id", mId)
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String response, Call call, Response raw) {
                        // On success the user sees a confirmation and the list is told to refresh,
                        // while this screen stays open.
                        editCarInfo();
                    }

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        super.onError2(call, response, e);
                        showMessage("修改失败");
                    }
                });
    }

    private void editCarInfo() {
        showMessage("修改成功");
        EventBus.getDefault().post(new UpdateCustomerListEvent());
    }
}
