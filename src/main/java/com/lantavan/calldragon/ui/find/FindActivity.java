/*
 * Hosts the goods-finding screen: on creation it loads activity_find, places a new FindFragment in
 * fragment_container and hides the activity's own top bar, while the fragment sets a title and
 * search button on the top bar it uses.
 */
package com.lantavan.calldragon.ui.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.widget.TopBarView;

/**
 * 找货
 */
public class FindActivity extends BaseActivity {

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FindFragment()).commit();

    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setVisibility(View.GONE);
    }
}
