/*
 * Screen for adding a customer that hosts a CustomerInformationFragment in its content layout and
 * adds a save button to the top bar. The form itself lives in the fragment, and the activity's
 * save only calls the fragment's addCustomer.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;

/**
 * 功能描述:添加客户
 */
public class AddCustomerActivity extends BaseActivity implements View.OnClickListener {

    private CustomerInformationFragment mCustomerInformationFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        mCustomerInformationFragment=new CustomerInformationFragment();
        // The reference is kept so the save button can reach this fragment instance.
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout,mCustomerInformationFragment).commit();

    }

    @Override
    protected void initTopBar(TopBarView topbar) {
        super.initTopBar(topbar);
        topbar.setTitle("客户信息");
        topbar.setRightText("保存");
        topbar.setRightTextColor(UiUtils.getColor(mContext,R.color.red_f86343));
        topbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is delegated to the fragment, and only when the field has been assigned.
                if (mCustomerInformationFragment!=null) {
                    mCustomerInformationFragment.addCustomer();
                }
            }
        });
    }
}
