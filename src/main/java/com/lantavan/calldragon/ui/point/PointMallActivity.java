/*
 * Builds the points mall screen. It has header views for points and the exchange record, a banner
 * image sized to the screen width, and a tab bar linked to a pager of three goods pages. Each tab
 * holds its own PointMallGoodsFragment instance. Tapping the record icon or its label opens
 * ExchangeRecordActivity.
 */
package com.lantavan.calldragon.ui.point;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoTabLayout;

import java.util.ArrayList;

/**
 * 积分商城
 */
public class PointMallActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvPoint;
    private TextView mTvStrPoint;
    private TextView mTvPoint;
    private View mDivider;
    private ImageView mIvRecord;
    private TextView mTvStrRecord;
    private AutoTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPageAdapter mPagerAdapter;
    private ImageView mIvTop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        initView();
        initViewPager();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("积分商城");
    }

    private void initView() {
        mIvPoint = (ImageView) findViewById(R.id.iv_point);
        mTvStrPoint = (TextView) findViewById(R.id.tv_str_point);
        mTvPoint = (TextView) findViewById(R.id.tv_point);
        mDivider = findViewById(R.id.divider);
        mIvRecord = (ImageView) findViewById(R.id.iv_record);
        mTvStrRecord = (TextView) findViewById(R.id.tv_str_record);
        mTabLayout = (AutoTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIvTop = (ImageView) findViewById(R.id.iv_top);

        // Several views share this listener, but onClick reacts only to the record icon and its
        // label; clicks on the others match no case and do nothing.
        mIvPoint.setOnClickListener(this);
        mTvStrPoint.setOnClickListener(this);
        mTvPoint.setOnClickListener(this);
        mIvRecord.setOnClickListener(this);
        mTvStrRecord.setOnClickListener(this);
        mDivider.setOnClickListener(this);
        mTabLayout.setOnClickListener(this);
        mViewPager.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = mIvTop.getLayoutParams();
        // Keeps the banner at a 1125:435 width-to-height ratio. Multiplying before dividing keeps
        // integer precision, so a 1080-pixel-wide screen gives 1080 * 435 / 1125 = 417 pixels.
        layoutParams.height = UiUtils.getScreenWidth(mContext) * 435 / 1125;
        mIvTop.setLayoutParams(layoutParams);

    }

    private void initViewPager() {
        mPagerAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        String[] titles = {"电子券", "服务类道具", "实物礼品"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        // One fragment is created per title, in the same order, so tab i shows fragment i. The
        // fragments get no argument telling them which title they serve.
        for (String title : titles) {
            fragments.add(new PointMallGoodsFragment());
        }
        mPagerAdapter.setData(fragments, titles);
        mViewPager.setAdapter(mPagerAdapter);
        // Linked after setAdapter so the tab bar can build its tabs from the titles given to the
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_record:
            case R.id.tv_str_record:
                nextActivity(ExchangeRecordActivity.class);
                break;
        }
    }
}
