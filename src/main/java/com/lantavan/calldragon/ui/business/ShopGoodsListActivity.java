/*
 * Hosts the merchant's goods as two swipeable tabs, each a ShopGoodsListFragment filtered by a
 * status argument. The top bar's right action opens AddNewGoodsActivity.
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

public class ShopGoodsListActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPageAdapter mPageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout_viewpager);

        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("店铺商品");
        topBar.setRightText("新增商品");
        topBar.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
        topBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result with request code 0.
                nextActivityForResult(AddNewGoodsActivity.class, 0);
            }
        });
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        ArrayList<Fragment> fragments = new ArrayList<>();

        mPageAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        // Order matters here. The first page passes status "1" and gets the first title, and the
        // second passes "0" with the second title, so titles and fragments must stay in the same
        // order.
        fragments.add(newFragment("1"));
        fragments.add(newFragment("0"));
        mPageAdapter.setData(fragments, "上架", "下架");

        mViewPager.setAdapter(mPageAdapter);

        // The tabs take their labels from the adapter's page titles and stay in step with swiping.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * Each fragment reads the status string from its arguments in onCreate, so it must be set here
     * before the fragment is attached.
     */
    @NonNull
    private ShopGoodsListFragment newFragment(String status) {
        ShopGoodsListFragment fragment = new ShopGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

}
