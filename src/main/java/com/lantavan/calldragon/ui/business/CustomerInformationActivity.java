/*
 * Customer profile screen with two tabs in a ViewPager: the editable profile form and the
 * consumption records. Both fragments get the same argument Bundle, built from the Customer passed
 * in the "customer" extra plus its id under "id". The top bar's save action hands off to the
 * profile fragment's saveCustomerInfo, and the top bar title follows the selected tab.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;
import com.lantavan.calldragon.model.response.Customer;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.ArrayList;

public class CustomerInformationActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPageAdapter mPagerAdapter;
    private CustomerInformationFragment mCustomerInformationFragment;
    private ConsumptionRecordFragment mConsumptionRecordFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout_viewpager);
        initView();
    }

    @Override
    protected void initTopBar(TopBarView view) {
        super.initTopBar(view);
        view.setTitle("客户资料");
        view.setRightText("保存");
        view.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
        view.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is delegated to the form fragment, which checks the input and sends the
                // edit request itself.
                if (mCustomerInformationFragment != null) {
                    mCustomerInformationFragment.saveCustomerInfo();
                }
            }
        });
    }

    private void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        mPagerAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        ArrayList<Fragment> list = new ArrayList<>(2);
        // The "customer" extra is required: getId is called on it straight away, so starting this
        // screen without it fails here.
        Customer customer = (Customer) getIntent().getSerializableExtra("customer");
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer", customer);
        // Passing the id is what puts CustomerInformationFragment into edit mode, so it loads
        // details and accepts saves instead of starting blank.
        bundle.putString("id", customer.getId());

        mCustomerInformationFragment = new CustomerInformationFragment();
        mCustomerInformationFragment.setArguments(bundle);
        list.add(mCustomerInformationFragment);

        mConsumptionRecordFragment = new ConsumptionRecordFragment();
        mConsumptionRecordFragment.setArguments(bundle);
        list.add(mConsumptionRecordFragment);
        mPagerAdapter.setData(list, "个人信息", "消费记录");
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mPagerAdapter);
        // The title is set by hand for the first page because the tab listener is attached after
        // tab 0 is already selected, so no callback fires for it.
        topBarView.setTitle("个人信息");

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The title shown is the tab's page title given to setData, so tabs and top bar
                // always show the same label.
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
