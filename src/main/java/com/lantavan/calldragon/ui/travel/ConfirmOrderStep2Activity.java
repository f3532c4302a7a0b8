/*
 * Runs the second step of travel-order checkout. It shows one traveller form per person counted in
 * the OrderInfo from step 1, plus the preformatted total, and Pay opens a payment-method dialog.
 * Choosing a method validates every form, posts the order, travellers and payment type to the
 * create-order URL, and on success hands the response to PayUtil. The outcome comes back as a
 * PayResultEvent over EventBus: success opens MyOrderActivity and finishes, failure only shows a
 * toast.
 */
package com.lantavan.calldragon.ui.travel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.PayResultEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.PayResponse;
import com.lantavan.calldragon.ui.travel.bean.OrderInfo;
import com.lantavan.calldragon.ui.travel.view.TravellerItemView;
import com.lantavan.calldragon.ui.wallet.dialog.SelectPaymentDialog;
import com.lantavan.calldragon.utils.MyContants;
import com.lantavan.calldragon.utils.PayUtil;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoLinearLayout;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderStep2Activity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mTvTotalPrice;
    private SuperTextView mStvPay;
    private AutoLinearLayout mBottomLayout;
    private OrderInfo orderInfo;
    /**
     * Defaults to one traveller form when no OrderInfo extra is present.
     */
    private int travellerCount = 1;
    private SelectPaymentDialog mSelectPaymentDialog;
    private AutoLinearLayout mTravellerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confirm_order_step_2);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("order_info");
        if (orderInfo != null) {
            travellerCount = orderInfo.getProduct().getCount();
        }
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("订单确认2/2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A payment dialog still on screen is dismissed so it does not outlive the activity that
        // owns it.
        if (mSelectPaymentDialog != null && mSelectPaymentDialog.isShowing()) {
            mSelectPaymentDialog.dismiss();
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mStvPay = (SuperTextView) findViewById(R.id.stv_pay);
        mBottomLayout = (AutoLinearLayout) findViewById(R.id.bottom_layout);
        mTravellerLayout = (AutoLinearLayout) findViewById(R.id.traveller_layout);


        mStvPay.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Each pass appends one traveller form to mTravellerLayout. checkAndGetTravellersInfo
        // later casts every child to TravellerItemView, so the root of this layout has to be that
        // view.
        for (int i = 0; i < travellerCount; i++) {
            inflater.inflate(R.layout.item_traveller_info, mTravellerLayout, true);
        }

        mTvTotalPrice.setText(getIntent().getStringExtra("price"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_pay:
                showSelectPaymentDialog();
                break;

            default:
                break;
        }
    }

    /**
     * The dialog and its listener are created once and reused, so repeated taps on Pay show the
     * same dialog.
     */
    private void showSelectPaymentDialog() {
        if (mSelectPaymentDialog == null) {
            mSelectPaymentDialog = new SelectPaymentDialog(mContext);
            mSelectPaymentDialog.setOnPaymentSelectListener(new SelectPaymentDialog.OnPaymentSelectListener() {
                @Override
                public void onPaymentSelected(int type) {
                    createOrder(type);
                }
            });
        }
        mSelectPaymentDialog.show();
    }

    private void hideSelectPaymentDialog() {
        if (mSelectPaymentDialog != null) {
            mSelectPaymentDialog.dismiss();
        }
    }

    private void createOrder(final int type) {
        JSONArray travellers = new JSONArray();
        // An invalid traveller field stops here, before any request is sent, and the payment
        // dialog is closed.
        if (!checkAndGetTravellersInfo(travellers)) {
            hideSelectPaymentDialog();
            return;
        }
        // The order is sent as the JSON text of the whole OrderInfo, the travellers as a JSON
        // array string, and the payment type as its decimal string.
        PostRequest request = OkGo.post(Urls.TRAVEL_CREATE_ORDER)
                .params("order", JSONObject.toJSONString(orderInfo))
                .params("traveler", travellers.toJSONString())
                .params("payment", String.valueOf(type));
        request.execute(new DialogCallback<PayResponse>() {
            @Override
            public void onSuccess(PayResponse response, Call call, Response response2) {
                mSelectPaymentDialog.dismiss();
                // ALIPAY hands the parameter string to doAliPay, and WXPAY hands the whole
                // response to doWXPay. Any other type only closes the dialog.
                if (type == SelectPaymentDialog.ALIPAY) {
                    PayUtil.doAliPay(mContext, response.getParameterStr());
                } else if (type == SelectPaymentDialog.WXPAY) {
                    PayUtil.doWXPay(mContext, response);
                }
            }
        });
    }

    /**
     * Checks the forms top to bottom and stops at the first invalid one, showing a message and
     * returning false. When all are valid, it appends one object per form, with name, mobile, card
     * and email, to the given array. After a failure createOrder discards the partly filled array.
     */
    private boolean checkAndGetTravellersInfo(JSONArray travellers) {
        int childCount = mTravellerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TravellerItemView item = (TravellerItemView) mTravellerLayout.getChildAt(i);
            if (TextUtils.isEmpty(item.getName())) {
                showMessage("请输入出行人姓名");
                return false;
            }
            // An empty name is rejected first; the phone must then pass MyContants.checkCellPhone.
            if (!MyContants.checkCellPhone(item.getPhone())) {
                showMessage("请输入正确手机号");
                return false;
            }
            // Only the length is checked, 15 or 18 characters. Email is passed on unchecked.
            if (item.getIdCardNO().length() != 15 && item.getIdCardNO().length() != 18) {
                showMessage("请输入正确身份证号");
                return false;
            }
            JSONObject traveller = new JSONObject();
            traveller.put("name", item.getName());
            traveller.put("mobile", item.getPhone());
            traveller.put("card", item.getIdCardNO());
            traveller.put("email", item.getEmail());
            travellers.add(traveller);
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        if (event.isSuccess()) {
            // 支付成功
            onPaySuccess();
        } else {
            // 支付失败
            onPayFailed();
        }
    }

    private void onPayFailed() {
        Toast.makeText(mContext, "抱歉，支付失败哦", Toast.LENGTH_SHORT).show();
    }

    private void onPaySuccess() {
        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
        // Opens the order list and then finishes, so this step leaves the back stack.
        nextActivity(MyOrderActivity.class);
        finish();
    }
}
