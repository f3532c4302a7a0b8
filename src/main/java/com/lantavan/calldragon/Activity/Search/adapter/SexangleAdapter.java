package com.lantavan.calldragon.Activity.Search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavan.calldragon.R;

import java.util.List;

/**
 * The search keywords, one word in a hexagon-like tag each.
 */
public class SexangleAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the caller's list, not a copy, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    List<String> list;

    public SexangleAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sexangle_items, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
