/*
 * Lists contacts, each row with a selection toggle and, for rows flagged as group headers, a
 * sort-key label. Selection state lives on each Contact, so the toggle, setAllSelected,
 * setSelected and getSelectedItems all read or write the items in mData and redraw the whole list.
 * getLetterPosition turns a sort key into the adapter position of its header row.
 */
package com.lantavan.calldragon.ui.article.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.circle.bean.Contact;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表
 */

public class ContactsListAdapter extends AutoQuickAdapter<Contact,AutoViewHolder>{
    public ContactsListAdapter() {
        super(R.layout.item_contacts_list, new ArrayList<Contact>());
    }

    @Override
    protected void convert(AutoViewHolder helper, final Contact item) {
        helper.setText(R.id.tv_name,item.getName());
        ImageView selected = helper.getView(R.id.btn_select);
        selected.setSelected(item.isSelected());
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag on the item and redrawing everything keeps the toggle in step
                // with the data after views are recycled.
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
            }
        });
        // The sort-key label shows only on header contacts that are not at layout position 0;
        // setGone(id, true) makes it visible.
        if(item.isHeader() && helper.getLayoutPosition() != 0){
            helper.setGone(R.id.tv_sort_key,true);
            helper.setText(R.id.tv_sort_key,item.getSortKey());
        }else{
            helper.setGone(R.id.tv_sort_key,false);
        }
    }

    public void setAllSelected(boolean isSelected){
        for(Contact item: mData){
            item.setSelected(isSelected);
        }
        notifyDataSetChanged();
    }
    public List<Contact> getSelectedItems(){
        List<Contact> contacts = new ArrayList<Contact>();
        for(Contact item: mData){
            if(item.isSelected()){
                contacts.add(item);
            }
        }
        return contacts;
    }

    /**
     * Selects every contact whose name matches, redrawing once per match; a null mData returns at
     * once.
     */
    public void setSelected(String name){
        if(mData == null)return;
        for(Contact item: mData){
            if(TextUtils.equals(item.getName(),name)){
                item.setSelected(true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the first header contact whose sort key matches, shifted by the header count into an
     * adapter position, or -1 if none matches. With one header view, a match at data index 7
     * returns 8.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0, size = getData().size(); i < size; i++) {
            if (TextUtils.equals(getData().get(i).getSortKey(), letter) && getData().get(i).isHeader() ) {
                return i + getHeaderLayoutCount();
            }
        }
        return -1;
    }
}
