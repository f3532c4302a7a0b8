/*
 * Passes the fragment list to FragmentPageAdapter's setData inside the constructor, so the list is
 * set before the adapter reaches its caller.
 */
package com.lantavan.calldragon.Activity.MainPage.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lantavan.calldragon.base.adapter.FragmentPageAdapter;

import java.util.List;

/**
 * Pages of the given fragments, without titles.
 */
public class FragmentViewPagerAdapter extends FragmentPageAdapter {

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        setData(fragments);
    }
}
