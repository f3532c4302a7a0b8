/*
 * Runs the first step of travel-order checkout. It shows the product title and date range from the
 * launching Intent, lets the user pick adult and child counts and optional insurance items, and
 * keeps the displayed total in step with those choices. On Next it packs the choices into an
 * OrderInfo for ConfirmOrderStep2Activity. onCreate reads the extras before initView, since
 * initView uses them to decide whether to build the insurance rows and show dates. The activity
 * stays registered on EventBus while it exists and finishes itself when a successful
 * PayResultEvent arrives.
 */
package com.lantavan.calldragon.ui.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.PayResultEvent;
import com.lantavan.calldragon.model.response.TravelProductDetail;
import com.lantavan.calldragon.ui.travel.bean.OrderInfo;
import com.lantavan.calldragon.ui.travel.view.CountView;
import com.lantavan.calldragon.ui.travel.view.InsuranceListItemView;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderStep1Activity extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvDate;
    private TextView mTvTotalPrice;
    private SuperTextView mStvNext;
    /**
     * Product from the "goods_data" extra, supplying prices, dates and the product id. It is null
     * when the extra is missing.
     */
    private TravelProductDetail.ProductsBean.ProductBean goodsData;
    private CountView mAdultCountView;
    private CountView mChildCountView;
    private AutoLinearLayout mInsuranceLayout;
    private String goods_id;
    private ArrayList<TravelProductDetail.PremiumBean> mInsuranceList;
    /**
     * One view per insurance entry, in list order. It stays null when no insurance was passed,
     * which both updateMoney and next check for.
     */
    private List<InsuranceListItemView> mInsuranceListItemViews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so pay results arrive only while this
        // screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confirm_order_step_1);
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        goodsData = (TravelProductDetail.ProductsBean.ProductBean) intent.getSerializableExtra("goods_data");
        mInsuranceList = (ArrayList<TravelProductDetail.PremiumBean>) intent.getSerializableExtra("insurance");
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("订单确认1/2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mStvNext = (SuperTextView) findViewById(R.id.stv_next);
        mInsuranceLayout = (AutoLinearLayout) findViewById(R.id.insurance_layout);
        mAdultCountView = (CountView) findViewById(R.id.adult_count_view);
        mChildCountView = (CountView) findViewById(R.id.child_count_view);

        mStvNext.setOnClickListener(this);

        // With no insurance entries the section is hidden and mInsuranceListItemViews is never
        // created.
        if (mInsuranceList != null && mInsuranceList.size() > 0) {
            setupInsuranceLayout(mInsuranceList);
        } else {
            mInsuranceLayout.setVisibility(View.GONE);
        }

        mTvTitle.setText(getIntent().getStringExtra("title"));

        // Dates are formatted as yyyy.MM.dd from the product's timestamps. Without product data
        // the date line keeps its layout default.
        if (goodsData != null) {
            String startTime = TimeUtil.timeStamp2Date(goodsData.getDeparture_time(), "yyyy.MM.dd");
            String endTime = TimeUtil.timeStamp2Date(goodsData.getEnd_time(), "yyyy.MM.dd");
            mTvDate.setText("出发日期：" + startTime + "-" + endTime);
        }

        mAdultCountView.setName("成人");
        mChildCountView.setName("儿童");

        // Any count change recomputes the total; the count passed in is ignored because
        // updateMoney reads both views itself.
        mAdultCountView.setOnCountChangedListener(new CountView.OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                updateMoney();
            }
        });
        mChildCountView.setOnCountChangedListener(new CountView.OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                updateMoney();
            }
        });
    }

    /**
     * Total = adult price × adults + child price × children, plus each selected insurance price ×
     * all travellers. Example: adult 100, child 50, 2 adults and 1 child give 250; one selected
     * insurance at 10 adds 10 × 3 = 30, so ￥280.00 is shown. A price string that does not parse
     * leaves the previous total on screen.
     */
    private void updateMoney() {
        try {
            float adultPrice = Float.valueOf(goodsData.getPrice());
            float childrenPrice = Float.valueOf(goodsData.getChildren_price());
            float total = adultPrice * mAdultCountView.getCount() + childrenPrice * mChildCountView.getCount();

            if (mInsuranceListItemViews != null) {
                for (InsuranceListItemView view : mInsuranceListItemViews) {
                    if (view.isInsuranceSelected()) {
                        Float price = Float.valueOf(view.getData().getPrice());
                        int count = mAdultCountView.getCount() + mChildCountView.getCount();
                        total += (price * count);
                    }
                }
            }
            mTvTotalPrice.setText(String.format("￥%.2f", total));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setupInsuranceLayout(ArrayList<TravelProductDetail.PremiumBean> list) {
        mInsuranceListItemViews = new ArrayList<>();
        for (TravelProductDetail.PremiumBean insuranceDataBean : list) {
            // Each row recomputes the total when its selection changes. Rows are kept in
            // mInsuranceListItemViews so totals and the order can read their selection later.
            InsuranceListItemView itemView = new InsuranceListItemView(mContext);
            itemView.setData(insuranceDataBean);
            itemView.setOnItemSelectedChangedListener(new InsuranceListItemView.OnItemSelectedChangedListener() {
                @Override
                public void onItemSelectedChanged() {
                    updateMoney();
                }
            });
            mInsuranceListItemViews.add(itemView);
            mInsuranceLayout.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_next:
                next();
                break;
        }
    }

    private void next() {
        // At least one traveller is required; zero adults and zero children stops here with a
        // message.
        if (mChildCountView.getCount() == 0 && mAdultCountView.getCount() == 0) {
            showMessage("请添加出行人员");
            return;
        }

        OrderInfo orderInfo = new OrderInfo();

        OrderInfo.ProductBean product = new OrderInfo.ProductBean();
        product.setAdult(mAdultCountView.getCount());
        product.setChildren(mChildCountView.getCount());
        // Count is the sum of adults and children. Step 2 uses it to decide how many traveller
        // forms to show.
        product.setCount(mAdultCountView.getCount() + mChildCountView.getCount());
        product.setGoods_id(goods_id);
        product.setProduct_id(goodsData.getId());

        orderInfo.setProduct(product);

        // Only one premium id is sent; when several items are selected, the last selected in list
        // order wins. With none selected, the id "0" is sent.
        OrderInfo.PremiumBean premium = null;
        if (mInsuranceListItemViews != null && mInsuranceListItemViews.size() > 0) {
            for (InsuranceListItemView view : mInsuranceListItemViews) {
                if (view.isInsuranceSelected()) {
                    premium = new OrderInfo.PremiumBean();
                    premium.setId(view.getData() == null ? null : view.getData().getId());
                    orderInfo.setPremium(premium);
                }
            }
        }
        if (premium == null) {
            premium = new OrderInfo.PremiumBean();
            premium.setId("0");
            orderInfo.setPremium(premium);
        }

        Intent intent = new Intent();
        intent.putExtra("order_info", orderInfo);
        // The price is passed as the already formatted display text, not as a number.
        intent.putExtra("price", mTvTotalPrice.getText().toString());
        nextActivity(intent, ConfirmOrderStep2Activity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        if (event.isSuccess()) {
            finish();
        }
    }
}
