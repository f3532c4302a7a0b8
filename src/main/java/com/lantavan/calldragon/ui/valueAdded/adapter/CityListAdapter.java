/*
 * Feeds a ListView with city names from its own list, which setData replaces wholesale before
 * redrawing. A row layout is inflated only for a new row and is reused after that.
 */
package com.lantavan.calldragon.ui.valueAdded.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.CityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the province picked in the city picker.
 */
public class CityListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * A copy of the caller's list, so later changes there show only after another setData.
     */
    private final List<CityListBean> mCities = new ArrayList<>();

    public CityListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CityListBean> cities) {
        // cities must not be null; an empty list empties the view.
        mCities.clear();
        mCities.addAll(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public CityListBean getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows its old name until the next line overwrites it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getCity_name());
        return convertView;
    }
}
