/*
 * Serves a ViewPager's pages straight from the list it was given: getCount is the list's size and
 * getItem hands back the fragment at that index.
 */
package com.dradatro.sino_library.framework.Base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order of the list.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so changes the caller makes to its list show up here.
     */
    private final List<Fragment> fragments;

    public FragmentAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
