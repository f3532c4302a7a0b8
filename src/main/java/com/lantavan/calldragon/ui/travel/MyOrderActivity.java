/*
 * Builds a tabbed order list with one OrderListFragment per entry in ORDER_TYPES, each given its
 * type string as the "type" argument. The fragments are paged by a ViewPager whose tabs take their
 * labels from TITLES. initView runs before the adapter is attached because it looks up the pager
 * and tab views.
 */
package com.lantavan.calldragon.ui.travel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoTabLayout;

import java.util.ArrayList;

/**
 * 我的订单页
 */
public class MyOrderActivity extends BaseActivity {
    /**
     * TITLES and ORDER_TYPES are index-aligned: the tab at position i shows TITLES[i] and lists
     * orders of ORDER_TYPES[i]. Both arrays must keep the same length and order.
     */
    private static final String[] TITLES = {"全部", "待付款", "待确认", "已完成", "已退款"};
    private static final String[] ORDER_TYPES = {"all", "unpaid", "unconfirmed", "done", "refunded"};
    private AutoTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPageAdapter mPagerAdapter;
    private ArrayList<Fragment> mFragmentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        mPagerAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        mFragmentList = new ArrayList<>();

        for (String type : ORDER_TYPES) {
            OrderListFragment orderListFragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            orderListFragment.setArguments(bundle);
            mFragmentList.add(orderListFragment);
        }

        mPagerAdapter.setData(mFragmentList, TITLES);
        mViewPager.setAdapter(mPagerAdapter);
        // Called after setAdapter so the tab layout can take its tabs from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("我的订单");
    }

    private void initView() {
        mTabLayout = (AutoTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }
}
