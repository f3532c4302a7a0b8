/*
 * Shows customers in a list grouped by sort key, such as an initial letter. A row shows its key as
 * a group title only when the key differs from the previous row's key. Otherwise it shows a
 * divider line. getLetterPosition lets an index bar find the adapter position of the first
 * customer with a given key. Tapping a name opens that customer's information screen.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.Customer;
import com.lantavan.calldragon.ui.business.CustomerInformationActivity;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

public class CustomerAdapter extends AutoQuickAdapter<Customer, AutoViewHolder> {

    public CustomerAdapter() {
        super(R.layout.item_customer_list, new ArrayList<Customer>());
    }

    @Override
    protected void convert(AutoViewHolder holder, final Customer item) {
        // Subtracting the headers gives the row's index in getData(), so it can be compared with
        // the previous entry.
        int layoutPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
        // For keys A, A, B: index 1 matches index 0, so it hides its title and shows the line.
        // Index 2 differs, so it shows the title "B". Index 0 always shows its title. The grouping
        // only works if the data is sorted by sort key.
        if (layoutPosition > 0 && TextUtils.equals(getData().get(layoutPosition - 1).getSortKey(),item.getSortKey())){
            holder.setGone(R.id.tv_sort_key,false)
                    .setGone(R.id.line,true);
        } else {
            holder.setGone(R.id.tv_sort_key,true)
                    .setGone(R.id.line,false)
                    .setText(R.id.tv_sort_key,item.getSortKey());
        }

        holder.setText(R.id.tv_name,item.getName());
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CustomerInformationActivity.class);
                intent.putExtra("customer",item);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Returns the adapter position, data index plus header count, of the first customer whose key
     * equals the letter, or -1 when none matches. For example, with 1 header and the first "C" at
     * index 4, it returns 5.
     */
    public int getLetterPosition(String letter){
        int size = mData.size();
        for (int i = 0; i < size; i++){
            Customer customer = mData.get(i);
            if (TextUtils.equals(customer.getSortKey(),letter)){
                return i+getHeaderLayoutCount();
            }
        }
        return -1;
    }
}
