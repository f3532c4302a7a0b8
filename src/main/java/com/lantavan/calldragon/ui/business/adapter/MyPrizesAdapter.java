/*
 * Binds a list of strings to item_my_prize rows. convert sets nothing on the row, so each row
 * shows only the layout's own content.
 */
package com.lantavan.calldragon.ui.business.adapter;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

public class MyPrizesAdapter extends AutoQuickAdapter<String, AutoViewHolder> {

    public MyPrizesAdapter() {
        super(R.layout.item_my_prize,new ArrayList<String>());
    }

    @Override
    protected void convert(AutoViewHolder helper, String item) {
    }
}
