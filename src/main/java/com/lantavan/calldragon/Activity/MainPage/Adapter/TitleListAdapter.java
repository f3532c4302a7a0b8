package com.lantavan.calldragon.Activity.MainPage.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantavan.calldragon.Model.MenuListBean;
import com.lantavan.calldragon.R;

import java.util.List;

/**
 * The home menu strip: one cell with the node's name for each menu entry.
 */
public class TitleListAdapter extends ArrayAdapter<MenuListBean> {

    public TitleListAdapter(Context context, List<MenuListBean> list) {
        this(context, list, R.layout.title_list_items);
    }

    /** The cells drawn from the layout, whose root is the TextView that shows the name. */
    protected TitleListAdapter(Context context, List<MenuListBean> list, int layoutId) {
        super(context, layoutId, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getNode_name());
        return view;
    }
}
