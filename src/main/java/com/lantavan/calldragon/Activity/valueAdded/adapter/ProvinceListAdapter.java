/*
 * Backs a list of provinces sorted by code, with a letter header on the first row of each letter
 * group and a single-selection highlight. setData sorts and loads the rows and clears every
 * selection flag. getLetterPosition maps an index letter to the first matching row so the list can
 * jump to it. Tapping a row's name moves the selection flag onto that bean, redraws the list and
 * then passes the row position to the registered OnItemClickListener. Selection state lives on the
 * beans themselves, and mLastSelectedItem remembers which bean to unset on the next tap.
 */
package com.lantavan.calldragon.Activity.valueAdded.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantavan.calldragon.Model.ProvinceListBean;
import com.lantavan.calldragon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProvinceListAdapter extends BaseAdapter{
    private List<ProvinceListBean> mProvinces = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The bean highlighted most recently, kept so that a new tap can clear its flag without
     * scanning the whole list.
     */
    private ProvinceListBean mLastSelectedItem;


    public ProvinceListAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<ProvinceListBean> provinces) {
        mProvinces.clear();
        // Sorts the caller's list in place, ignoring case, so codes "bj" and "AH" come out as
        // "AH", "bj"; rows sharing a first letter become adjacent, which the group headers in
        // getView rely on.
        Collections.sort(provinces, new Comparator<ProvinceListBean>() {
            @Override
            public int compare(ProvinceListBean o1, ProvinceListBean o2) {
                return o1.getProvince_code().compareToIgnoreCase(o2.getProvince_code());
            }
        });
        mProvinces.addAll(provinces);
        // Also triggers a redraw, so the new rows appear with no stale highlight.
        clearSelectedItem();
    }

    /**
     * Returns the index of the first row whose code, upper-cased at its first character, equals
     * letter, or -1 if none does; rows with an empty code are skipped. The letter must be upper
     * case to match, e.g. "B" finds "bj" but "b" finds nothing.
     */
    public int getLetterPosition(String letter) {
        int size = mProvinces.size();
        for (int i = 0; i < size; i++) {
            String province_code = mProvinces.get(i).getProvince_code();
            if (province_code.length() > 0) {
                if (TextUtils.equals(String.valueOf(province_code.charAt(0)).toUpperCase(), letter)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mProvinces.size();
    }

    @Override
    public ProvinceListBean getItem(int position) {
        return mProvinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.province_list_items, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProvinceListBean bean = getItem(position);
        holder.tvName.setText(bean.getProvince());
        holder.tvLetter.setText(bean.getFirstLetter());
        // A row shows its letter header when it is the first row or its first letter differs from
        // the row above; otherwise the divider line shows instead. For first letters A, A, B the
        // rows show header, line, header.
        if (position == 0 || !(TextUtils.equals(bean.getFirstLetter(), getItem(position - 1).getFirstLetter()))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }

        // Recycled views keep their old colors, so both branches set the indicator and the text
        // color explicitly.
        if(bean.isSelected()){
            holder.indicatorView.setBackgroundColor(mContext.getResources().getColor(R.color.orange_ff3f3a));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.orange_ff3f3a));
        }else{
            holder.indicatorView.setBackgroundColor(0);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black_2e2e2e));
        }

        // Only the name text reacts to taps. A new listener is bound on each call so that it
        // captures this row's bean and position.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new flag is set before the old one is cleared, and tapping the
                // already-selected bean leaves it selected; the redraw happens before the listener
                // is called, so the listener runs after the highlight has moved.
                bean.setSelected(true);
                if(mLastSelectedItem != null && mLastSelectedItem != bean){
                    mLastSelectedItem.setSelected(false);
                }
                mLastSelectedItem = bean;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });

        return convertView;
    }

    public void clearSelectedItem(){
        for (ProvinceListBean bean : mProvinces) {
            bean.setSelected(false);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @ViewInject(R.id.tv_letter)
        TextView tvLetter;
        @ViewInject(R.id.tv_name)
        TextView tvName;
        @ViewInject(R.id.indicator_view)
        View indicatorView;
        @ViewInject(R.id.line)
        View line;

        ViewHolder(View itemView) {
            ViewUtils.inject(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
