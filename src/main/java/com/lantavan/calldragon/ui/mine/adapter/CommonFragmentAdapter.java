package com.lantavan.calldragon.ui.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;

import java.util.List;

/**
 * Pages of the given fragments, each titled by the title at its position. The lists are the caller's own, so a
 * page added to them later shows after notifyDataSetChanged.
 */
public class CommonFragmentAdapter extends FragmentPageAdapter {

    public CommonFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        setData(fragments, titles);
    }
}
