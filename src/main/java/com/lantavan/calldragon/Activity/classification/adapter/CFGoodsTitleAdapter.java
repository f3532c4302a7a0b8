package com.lantavan.calldragon.Activity.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavan.calldragon.Model.CF_Goods;
import com.lantavan.calldragon.R;

import java.util.List;

/**
 * The left bar of the goods categories: their names, the selected one marked.
 */
public class CFGoodsTitleAdapter extends BaseAdapter {
    Context context;
    List<CF_Goods.CF_goodsEntity> list;
    private int selectInt = 0;

    public CFGoodsTitleAdapter(Context context, List<CF_Goods.CF_goodsEntity> list) {
        this.context = context;
        this.list = list;
    }

    /** Marks the category at the position as the selected one. */
    public void setSelectInt(int selectInt) {
        this.selectInt = selectInt;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cf_title_items, parent, false);
        }
        TextView title = (TextView) convertView;
        title.setText(list.get(position).getCat_name());
        title.setSelected(position == selectInt);
        return convertView;
    }
}
