package com.lantavan.calldragon.Activity.Search.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lantavan.calldragon.R;

import java.util.List;

/**
 * The search keywords, one word in a hexagon-like tag each. It holds the caller's list, so changes
 * the caller makes show after notifyDataSetChanged.
 */
public class SexangleAdapter extends ArrayAdapter<String> {

    public SexangleAdapter(Context context, List<String> list) {
        super(context, R.layout.sexangle_items, list);
    }
}
