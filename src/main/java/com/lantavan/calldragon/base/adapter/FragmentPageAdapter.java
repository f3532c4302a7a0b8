/*
 * Pages a ViewPager through a list of fragments, with titles paired by position. setData replaces
 * both lists together and notifies the pager; before it is called, the count is zero. The varargs
 * form wraps its titles in a fixed-size list.
 */
package com.lantavan.calldragon.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages of fragments with optional titles, paired by position. It stays empty until setData.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * A wildcard list, so a list of any Fragment subclass can be handed in unchanged.
     */
    private List<? extends Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public FragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<? extends Fragment> fragments, String... titles) {
        // Arrays.asList keeps the titles in the order given, so the first title names page 0.
        setData(fragments, Arrays.asList(titles));
    }

    public void setData(List<? extends Fragment> fragments, List<String> titles) {
        mFragments = fragments;
        mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * null for a page without a title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
