/*
 * Lists provinces in a ListView, with a letter header above the first province of each letter and
 * a colour for the one selected province. A tap on a name marks only that province, redraws, then
 * reports the position to the listener. setData and clearSelectedItem unmark every province, and
 * getLetterPosition finds where a letter's group starts.
 */
package com.lantavan.calldragon.ui.valueAdded.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.ProvinceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces of the city picker: a letter header starts each letter group, and the tapped
 * province stays marked until clearSelectedItem.
 */
public class ProvinceListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Selection is stored in the beans themselves, so it changes the very beans the caller passed
     * in.
     */
    private final List<ProvinceListBean> mProvinces = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ProvinceListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<ProvinceListBean> provinces) {
        mProvinces.clear();
        mProvinces.addAll(provinces);
        // Unmarks every new bean and also calls notifyDataSetChanged, so setData needs no call of
        // its own.
        clearSelectedItem();
    }

    /**
     * The first position whose letter is the given one, or -1.
     */
    public int getLetterPosition(String letter) {
        // Scans from the start, so for letters A, A, B the letter B gives 2 and Z gives -1.
        for (int i = 0; i < mProvinces.size(); i++) {
            if (TextUtils.equals(mProvinces.get(i).getFirstLetter(), letter)) {
                return i;
            }
        }
        return -1;
    }

    public void clearSelectedItem() {
        for (ProvinceListBean bean : mProvinces) {
            bean.setSelected(false);
        }
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_province_list, parent, false);
        }
        TextView tvLetter = convertView.findViewById(R.id.tv_letter);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        final ProvinceListBean bean = getItem(position);
        tvLetter.setText(bean.getFirstLetter());
        // A header shows on the first row and wherever the letter differs from the previous row,
        // so letters A, A, B show headers on rows 0 and 2 only.
        tvLetter.setVisibility(position == 0 || !TextUtils.equals(bean.getFirstLetter(), getItem(position - 1).getFirstLetter()) ? View.VISIBLE : View.GONE);
        tvName.setText(bean.getProvince());
        tvName.setTextColor(mContext.getResources().getColor(bean.isSelected() ? R.color.orange_ff3f3a : R.color.black_2e2e2e));
        // Set anew on each call, so a reused row never reports the position it showed before; taps
        // on the header do nothing.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ProvinceListBean province : mProvinces) {
                    province.setSelected(province == bean);
                }
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
