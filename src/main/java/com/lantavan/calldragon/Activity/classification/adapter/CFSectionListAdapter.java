/*
 * Subclasses supply five hooks: a section's name and entries, an entry's name and picture path,
 * and what opening an entry does. getView inflates cf_list_items when no row is reused, shows the
 * section name, and gives the row's NoScrollGridView a fresh adapter whose cf_grid_items cells
 * show each entry's name and picture. A tap on a cell calls open with the section's entry at the
 * tapped position.
 */
package com.lantavan.calldragon.Activity.classification.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.UrlManager;
import com.lantavan.calldragon.View.NoScrollGridView;

import java.util.List;

/**
 * A list of sections (S), each its name over a grid of its entries (C) with their pictures; a tap
 * on an entry opens it. The category pages' lists of guide nodes and of goods categories.
 */
abstract class CFSectionListAdapter<S, C> extends ArrayAdapter<S> {

    /**
     * Resource id 0 is never used, because both getView methods inflate their own layouts.
     */
    CFSectionListAdapter(List<S> list, Context context) {
        super(context, 0, list);
    }

    abstract String getName(S section);

    abstract List<C> getEntries(S section);

    abstract String getEntryName(C entry);

    abstract String getEntryPic(C entry);

    abstract void open(C entry);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cf_list_items, parent, false);
        }
        // Final because the grid's click listener captures it.
        final S section = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getName(section));
        NoScrollGridView gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
        // A new grid adapter on every bind, so a recycled row never shows the previous section's
        // entries.
        gridview.setAdapter(new ArrayAdapter<C>(getContext(), 0, getEntries(section)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.cf_grid_items, parent, false);
                }
                C entry = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(getEntryName(entry));
                // The context must be an Activity for this cast.
                ImageTool.displayWithLoadingImage((Activity) getContext(), (ImageView) convertView.findViewById(R.id.iv_pic),
                        UrlManager.picDomain + getEntryPic(entry), R.drawable.home_atrlist);
                return convertView;
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getEntries is asked again here, so the tapped index matches the shown cell only
                // if it returns the same list the grid adapter was given.
                open(getEntries(section).get(position));
            }
        });
        return convertView;
    }
}
