/*
 * Lets the user choose between creating a coupon activity and creating a lottery activity. The
 * activity is itself the click listener for both option rows, and onClick routes by view id to the
 * matching creation screen.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoLinearLayout;

public class CreateActivityActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextView;
    private AutoLinearLayout mAllCoupon;
    private AutoLinearLayout mAllLottery;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activity);
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("创建");
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.text_view);
        mAllCoupon = (AutoLinearLayout) findViewById(R.id.all_coupon);
        // Both rows share this activity as their listener, so onClick has to tell them apart by
        // view id.
        mAllCoupon.setOnClickListener(this);
        mAllLottery = (AutoLinearLayout) findViewById(R.id.all_lottery);
        mAllLottery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows registered in initView reach this switch. Any other id matches no
        // case, and the click does nothing.
        switch (v.getId()) {
            case R.id.all_coupon:
                nextActivity(CreateCouponActivityActivity.class);
                break;
            case R.id.all_lottery:
                nextActivity(CreateLotteryActivityActivity.class);
                break;
        }
    }
}
