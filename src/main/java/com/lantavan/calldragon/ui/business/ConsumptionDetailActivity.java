/*
 * Loads and shows one consumption record. The record is identified by the "id" and "customer_id"
 * intent extras. onCreate binds the views, reads both extras and calls getData, which posts them.
 * showData then fills in the total price and the formatted time. It adds one row per goods item
 * and per service item into two separate containers, each row built by getConsumptionItemView.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ConsumptionDetail;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import okhttp3.Call;
import okhttp3.Response;

public class ConsumptionDetailActivity extends BaseActivity {
    private TextView mTvTime;
    private TextView mTvMoney;
    private AutoLinearLayout mLlServiceConsumption;
    private AutoLinearLayout mLlGoodsConsumption;
    /**
     * Both values come from the launching intent and are read before getData, which sends them as
     * request parameters.
     */
    private String id;
    private String customer_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_detail);
        initView();
        id = getIntent().getStringExtra("id");
        customer_id = getIntent().getStringExtra("customer_id");
        getData();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("消费记录");
    }

    private void getData() {
        showLoadingView();
        OkGo.<ConsumptionDetail>post(Urls.BUSINESS_CONSUMPTION_DETAIL)
                .params("customer_id", customer_id)
                .params("id", id)
                .execute(new JsonCallback<ConsumptionDetail>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Any request failure replaces the screen with the network error view.
                        showNetErrorView();
                    }

                    @Override
                    public void onSuccess(ConsumptionDetail consumptionDetail, Call call, Response response) {
                        showData(consumptionDetail);
                    }

                    @Override
                    public void onAfter(ConsumptionDetail consumptionDetail, Exception e) {
                        // Runs after success or error, so the loading view shown at the start of
                        // getData is always hidden.
                        super.onAfter(consumptionDetail, e);
                        hideLoadingView();
                    }
                });
    }

    private void showData(ConsumptionDetail consumptionDetail) {
        // A null body is treated as no record and shows the empty view.
        if (consumptionDetail == null) {
            showEmptyView();
            return;
        }
        mTvMoney.setText("￥" + consumptionDetail.getPrice());
        // getTimes is converted to a date string in the "yyyy-MM-dd HH:mm" pattern.
        mTvTime.setText(TimeUtil.timeStamp2Date(consumptionDetail.getTimes(), "yyyy-MM-dd HH:mm"));
        ConsumptionDetail.CondataBean condata = consumptionDetail.getCondata();
        // Missing condata, goods or service lists just skip those rows; the price and time above
        // are still shown.
        if (condata != null) {
            if (condata.getGoods() != null) {
                for (ConsumptionDetail.CondataBean.GoodsBean goodsBean : condata.getGoods()) {
                    View view = getConsumptionItemView(goodsBean.getGoods_name(), goodsBean.getPrice());
                    mLlGoodsConsumption.addView(view);
                }
            }
            if (condata.getService() != null) {
                for (ConsumptionDetail.CondataBean.ServiceBean serviceBean : condata.getService()) {
                    View view = getConsumptionItemView(serviceBean.getName(), serviceBean.getPrice());
                    mLlServiceConsumption.addView(view);
                }
            }
        }
    }

    private void initView() {
        mTvTime = findViewById(R.id.tv_time);
        mTvMoney = findViewById(R.id.tv_money);
        mLlServiceConsumption = findViewById(R.id.ll_service_consumption);
        mLlGoodsConsumption = findViewById(R.id.ll_goods_consumption);
    }

    /**
     * Builds one row with the item name on the left and the price on the right; the name's weight
     * of 1 takes the free width in the horizontal layout and pushes the price to the row's end.
     */
    public View getConsumptionItemView(String typeName, String money) {
        AutoLinearLayout autoLinearLayout = new AutoLinearLayout(mContext);
        TextView textView = new TextView(mContext);
        // Text size is 30 units scaled by AutoUtils to the screen height and given in pixels, so
        // rows scale with the device.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
        textView.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        textView.setText(typeName);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        TextView textView2 = new TextView(mContext);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
        textView2.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        textView2.setText("￥" + money);
        autoLinearLayout.addView(textView);
        autoLinearLayout.addView(textView2);
        // The 30-unit top padding spaces consecutive rows added to the same container.
        autoLinearLayout.setPadding(0, AutoUtils.getPercentHeightSize(30), 0, 0);
        return autoLinearLayout;
    }
}
