package com.lantavan.calldragon.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabLayout whose tab titles can be given apart from the pager's adapter, and whose tabs can be
 * selected by position.
 */
public class MyTabLayout extends TabLayout {

    private List<String> mTitles = new ArrayList<>();

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Titles for the tabs made by the next setupWithViewPager, by position.
     */
    public void setTitles(List<String> titles) {
        mTitles = titles;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        for (int i = 0; i < getTabCount() && i < mTitles.size(); i++) {
            getTabAt(i).setText(mTitles.get(i));
        }
    }

    public void setSelectedItem(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }
}
