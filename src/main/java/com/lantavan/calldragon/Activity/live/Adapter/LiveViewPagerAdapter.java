package com.lantavan.calldragon.Activity.live.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 直播预告: pages of ready-made views, one a preview.
 */
public class LiveViewPagerAdapter extends PagerAdapter {

    private List<View> listViews;

    public LiveViewPagerAdapter(List<View> listViews) {
        this.listViews = listViews;
    }

    public void setListViews(List<View> listViews) {
        this.listViews = listViews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listViews == null ? 0 : listViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = listViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are built anew on each change, so none keeps its place. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
