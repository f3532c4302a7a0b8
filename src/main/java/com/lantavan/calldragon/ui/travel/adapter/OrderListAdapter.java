/*
 * Binds travel orders to list rows and lets the user pay an unpaid order from its row. convert
 * fills in the name, the package, a date range and a status label, and shows the pay button only
 * for unpaid orders. Tapping pay opens SelectPaymentDialog. The chosen payment type is then posted
 * with the order id to the travel order pay endpoint, and a successful response goes to PayUtil
 * for the matching payment channel.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.Order;
import com.lantavan.calldragon.model.response.PayResponse;
import com.lantavan.calldragon.ui.wallet.dialog.SelectPaymentDialog;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.PayUtil;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class OrderListAdapter extends AutoQuickAdapter<Order, AutoViewHolder> {
    public OrderListAdapter() {
        super(R.layout.item_order_list, new ArrayList<>());
    }

    @Override
    protected void convert(AutoViewHolder helper, Order item) {
        helper.setText(R.id.tv_title, item.getGoods_name())
                .setText(R.id.tv_package, item.getProduct_name())
                .setText(R.id.tv_time, TimeUtil.timeStamp2Date(item.getDeparture_time(), "yyyy.MM.dd") + "-" + TimeUtil.timeStamp2Date(item.getEnd_time(), "yyyy.MM.dd"));

        // Statuses are compared as exact strings. setGone(id, true) makes the pay button visible,
        // so this branch is the only one that shows it.
        if (TextUtils.equals(item.getOrder_status(), "unpaid")) { // 待付款
            helper.setText(R.id.tv_status, "待付款")
                    .setGone(R.id.stv_pay, true);
        } else if (TextUtils.equals(item.getOrder_status(), "unconfirmed")) { // 待确认
            helper.setText(R.id.tv_status, "待确认")
                    .setGone(R.id.stv_pay, false);
        } else if (TextUtils.equals(item.getOrder_status(), "done")) { // 已完成
            helper.setText(R.id.tv_status, "已完成")
                    .setGone(R.id.stv_pay, false);
        } else if (TextUtils.equals(item.getOrder_status(), "refunded")) { // 已退款
            helper.setText(R.id.tv_status, "确认失败 已退款")
                    .setGone(R.id.stv_pay, false);
        } else { // 失效
            helper.setText(R.id.tv_status, "订单已失效")
                    .setGone(R.id.stv_pay, false);
        }


        ImageLoader.load(mContext, item.getPic(), (ImageView) helper.getView(R.id.iv_pic));


        // The listener is replaced on every bind, so a recycled row always pays for the order it
        // currently shows.
        helper.getView(R.id.stv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPaymentDialog(item);
            }
        });
    }

    private void showSelectPaymentDialog(Order item) {
        // A new dialog is built on each tap, and nothing is sent until a payment type is chosen in
        // it.
        SelectPaymentDialog paymentDialog = new SelectPaymentDialog(mContext);
        paymentDialog.setOnPaymentSelectListener(new SelectPaymentDialog.OnPaymentSelectListener() {
            @Override
            public void onPaymentSelected(int type) {
                // The payment type int is sent as its decimal string next to order_id, so 1
                // becomes "1".
                OkGo.post(Urls.TRAVEL_ORDER_PAY)
                        .params("order_id", item.getOrder_id())
                        .params("payment", type + "")
                        .execute(new DialogCallback<PayResponse>() {
                            @Override
                            public void onSuccess(PayResponse payResponse, Call call, Response response) {
                                // ALIPAY passes the server's parameter string to doAliPay, and
                                // WXPAY passes the whole response to doWXPay. Any other type does
                                // nothing after the request.
                                if (type == SelectPaymentDialog.ALIPAY) { // 支付宝
                                    PayUtil.doAliPay(mContext, payResponse.getParameterStr());
                                } else if (type == SelectPaymentDialog.WXPAY) { // 微信
                                    PayUtil.doWXPay(mContext, payResponse);
                                }
                            }
                        });
            }
        });
        paymentDialog.show();
    }
}
