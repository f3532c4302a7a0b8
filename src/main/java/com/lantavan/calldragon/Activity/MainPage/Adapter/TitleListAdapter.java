package com.lantavan.calldragon.Activity.MainPage.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavan.calldragon.Model.MenuListBean;
import com.lantavan.calldragon.R;

import java.util.List;

/**
 * The home menu strip: one cell with the node's name for each menu entry.
 */
public class TitleListAdapter extends BaseAdapter {
    Context context;
    List<MenuListBean> list;
    private final int layoutId;

    public TitleListAdapter(Context context, List<MenuListBean> list) {
        this(context, list, R.layout.title_list_items);
    }

    /** The cells drawn from the layout, whose root is the TextView that shows the name. */
    protected TitleListAdapter(Context context, List<MenuListBean> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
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
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getNode_name());
        return convertView;
    }
}
