/*
 * Hosts two ShopServiceListFragment pages in a ViewPager linked to a TabLayout: the first lists
 * services with status "1", the second those with status "0". Each fragment learns its status only
 * from its arguments bundle. The top-bar action opens AddNewServiceActivity for a result.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.ArrayList;

public class ShopServiceListActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPageAdapter mPageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views in it.
        setContentView(R.layout.activity_tablayout_viewpager);

        initView();
    }

    @Override
    protected void initTopBar(TopBarView view) {
        super.initTopBar(view);
        view.setTitle("店铺服务");
        view.setRightText("新增服务");
        view.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
        view.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with request code 0.
                nextActivityForResult(AddNewServiceActivity.class, 0);
            }
        });
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mPageAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        ArrayList<Fragment> list = new ArrayList<>();
        // The order of the fragments must match the order of the titles below: page 0 "上架" gets
        // status "1" and page 1 "下架" gets status "0".
        list.add(newFragment("1"));
        list.add(newFragment("0"));
        mPageAdapter.setData(list, "上架", "下架");
        mViewPager.setAdapter(mPageAdapter);
        // Called after setAdapter so the tabs are built from the pager's adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @NonNull
    private ShopServiceListFragment newFragment(String status) {
        ShopServiceListFragment fragment = new ShopServiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

}
