package com.lantavan.calldragon.Activity.live.Adapter;

import android.view.View;

import com.lantavan.calldragon.base.adapter.CommonViewPagerAdapter;

import java.util.List;

/**
 * 直播预告: pages of ready-made views, one a preview, as the program's CommonViewPagerAdapter shows them.
 */
public class LiveViewPagerAdapter extends CommonViewPagerAdapter {

    public LiveViewPagerAdapter(List<View> listViews) {
        super(listViews);
    }

    public void setListViews(List<View> listViews) {
        setData(listViews);
    }
}
