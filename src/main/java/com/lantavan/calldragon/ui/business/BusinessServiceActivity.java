/*
 * Hosts three fragments in a MyViewPager with a bottom AutoTabLayout, and hides the standard top
 * bar. Swiping between pages is switched off through setPagingEnabled(false), so the tabs move the
 * pager. The fragment list and the title list are matched by index, so "店铺" labels
 * ShopManageFragment, "客户" CustomerFragment and "活动" ActivityManageFragment.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.widget.MyViewPager;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoTabLayout;

import java.util.ArrayList;

public class BusinessServiceActivity extends BaseActivity {
    private MyViewPager mViewPager;
    private AutoTabLayout mBottomTabView;
    private FragmentPageAdapter mPageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_service);
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setVisibility(View.GONE);
    }

    private void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.view_pager);
        mBottomTabView = (AutoTabLayout) findViewById(R.id.bottom_tab_view);
        mPageAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setPagingEnabled(false);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ShopManageFragment());
        fragments.add(new CustomerFragment());
        fragments.add(new ActivityManageFragment());
        // Titles are matched to fragments by position, so adding or reordering a fragment needs
        // the same change in this argument list.
        mPageAdapter.setData(fragments, "店铺", "客户", "活动");
        // The tabs are linked after the adapter has its pages and titles, so the tabs are built
        // from the titles just set.
        mBottomTabView.setupWithViewPager(mViewPager);
    }
}
