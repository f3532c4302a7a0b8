/*
 * Hosts three tabs for one business activity: setup, detail and QR code. The activity object
 * arrives serialized under the "data" extra and is put into a single Bundle, which becomes the
 * arguments of all three fragments. The top bar title starts as the first tab's title and then
 * follows whichever tab is selected.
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

public class LotteryActivityDetailActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPageAdapter mPagerAdapter;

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
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        BusinessActivityBean data = (BusinessActivityBean) getIntent().getSerializableExtra("data");
        Bundle mBundle = new Bundle();
        // The same Bundle instance is handed to each fragment, so all three read the same "data"
        // entry.
        mBundle.putSerializable("data", data);
        SetupLotteryActivityFragment fragment = new SetupLotteryActivityFragment();
        fragment.setArguments(mBundle);
        fragmentList.add(fragment);
        LotteryActivityDetailFragment detailFragment = new LotteryActivityDetailFragment();
        detailFragment.setArguments(mBundle);
        fragmentList.add(detailFragment);

        ActivityQRCodeFragment qRCodeFragment = new ActivityQRCodeFragment();
        qRCodeFragment.setArguments(mBundle);
        fragmentList.add(qRCodeFragment);

        // Titles match fragments by position: 0 is setup, 1 is detail and 2 is the QR code.
        mPagerAdapter.setData(fragmentList, "活动配置", "活动详情", "活动二维码");
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Set by hand because the listener below fires only on later selections; the text equals
        // the first page title.
        topBarView.setTitle("活动配置");

        // The top bar title follows the selected tab
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the title back from the adapter, so changing the titles passed to setData
                // also changes the top bar text.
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
