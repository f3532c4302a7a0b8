/*
 * Pages a ViewPager through a list of views built beforehand; each view is both the page and its
 * key object. instantiateItem adds the view at a position to the pager, and destroyItem removes it
 * again. Titles pair with views by position, and a position without a title gets null.
 */
package com.lantavan.calldragon.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of ready-made views with optional titles, paired by position.
 */
public class CommonViewPagerAdapter extends PagerAdapter {

    /**
     * Not final: setData swaps the whole list, and the count and every lookup read the current
     * one.
     */
    private List<View> mViews;
    private final List<String> mTitles;

    public CommonViewPagerAdapter() {
        this(new ArrayList<View>());
    }

    public CommonViewPagerAdapter(List<View> views) {
        this(views, new ArrayList<String>());
    }

    public CommonViewPagerAdapter(List<View> views, List<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    public void setData(List<View> views) {
        mViews = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after setData, as its views replace the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With titles ["A"] and two views, position 1 gets null instead of an index error.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
