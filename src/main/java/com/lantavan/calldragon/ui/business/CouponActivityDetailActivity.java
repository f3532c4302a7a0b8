/*
 * Shows one coupon activity in three tabbed pages: configuration, detail and QR code. The
 * BusinessActivityBean from the launching intent's "data" extra goes into one Bundle, which is
 * handed to all three fragments. The pager adapter pairs the fragments in order with the three tab
 * titles. The top bar title starts as the first tab's title and then follows the selected tab.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.model.response.BusinessActivityBean;

import java.util.ArrayList;

public class CouponActivityDetailActivity extends BaseActivity {
    private FragmentPageAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout_viewpager);
        initView();
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        // If the extra is missing, null is put in the Bundle and every fragment receives a null
        // bean.
        BusinessActivityBean data = (BusinessActivityBean) getIntent().getSerializableExtra("data");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        SetupCouponActivityFragment setupCouponActivityFragment = new SetupCouponActivityFragment();
        setupCouponActivityFragment.setArguments(bundle);
        fragments.add(setupCouponActivityFragment);
        CouponActivityDetailFragment couponActivityDetailFragment = new CouponActivityDetailFragment();
        // The same Bundle object is set as the arguments of all three fragments.
        couponActivityDetailFragment.setArguments(bundle);
        fragments.add(couponActivityDetailFragment);
        ActivityQRCodeFragment qrCodeFragment = new ActivityQRCodeFragment();
        qrCodeFragment.setArguments(bundle);
        fragments.add(qrCodeFragment);
        // Titles are matched to fragments by position, so reordering one list means reordering the
        // other.
        mPagerAdapter.setData(fragments, "活动配置", "活动详情", "活动二维码");
        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to run
        // after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        topBarView.setTitle("活动配置");
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The title is read back from the adapter by tab position, so the top bar always
                // shows the same text as the selected tab label.
                topBarView.setTitle(mPagerAdapter.getPageTitle(tab.getPosition()).toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
