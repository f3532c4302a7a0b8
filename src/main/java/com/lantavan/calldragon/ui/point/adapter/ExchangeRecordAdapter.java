/*
 * Adapter that inflates item_exchange_record for each String item; convert leaves every row as the
 * layout defines it.
 */
package com.lantavan.calldragon.ui.point.adapter;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class ExchangeRecordAdapter extends AutoQuickAdapter<String, AutoViewHolder> {

    public ExchangeRecordAdapter() {
        super(R.layout.item_exchange_record);
    }

    @Override
    protected void convert(AutoViewHolder helper, String item) {

    }
}
