/*
 * Hosts an UpkeepFragment in the activity_find layout and passes the "api", "pid" and "name"
 * intent extras to it unchanged as arguments; the same "name" extra also becomes the top bar
 * title. Missing extras are passed on as null.
 */
package com.lantavan.calldragon.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.widget.TopBarView;

public class UpKeepActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        UpkeepFragment upkeepFragment = new UpkeepFragment();
        Bundle bundle = new Bundle();
        bundle.putString("api", getIntent().getStringExtra("api"));
        bundle.putString("pid", getIntent().getStringExtra("pid"));
        bundle.putString("name", getIntent().getStringExtra("name"));
        upkeepFragment.setArguments(bundle);
        // Replacing, not adding, leaves this fragment as the only one in fragment_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, upkeepFragment).commit();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle(getIntent().getStringExtra("name"));
    }
}
