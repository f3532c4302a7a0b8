package com.lantavan.calldragon.Activity.classification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantavan.calldragon.Model.CF_Goods;
import com.lantavan.calldragon.R;

import java.util.List;

/**
 * The left bar of the goods categories: their names, the selected one marked.
 */
public class CFGoodsTitleAdapter extends ArrayAdapter<CF_Goods.CF_goodsEntity> {
    private int selectInt = 0;

    public CFGoodsTitleAdapter(Context context, List<CF_Goods.CF_goodsEntity> list) {
        super(context, R.layout.cf_title_items, list);
    }

    /** Marks the category at the position as the selected one. */
    public void setSelectInt(int selectInt) {
        this.selectInt = selectInt;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getCat_name());
        view.setSelected(position == selectInt);
        return view;
    }
}
