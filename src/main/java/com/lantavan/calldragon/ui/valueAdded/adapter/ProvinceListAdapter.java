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
 * Provinces in the order given (by first letter), the letter shown on the first row of each letter. Tapping a
 * province's name marks it as the only one selected and tells the listener.
 */
public class ProvinceListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ProvinceListBean> mProvinces = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ProvinceListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<ProvinceListBean> provinces) {
        mProvinces.clear();
        mProvinces.addAll(provinces);
        clearSelectedItem();
    }

    /** The first province under the letter, or -1. */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < mProvinces.size(); i++) {
            if (TextUtils.equals(mProvinces.get(i).getFirstLetter(), letter)) {
                return i;
            }
        }
        return -1;
    }

    public void clearSelectedItem() {
        for (ProvinceListBean province : mProvinces) {
            province.setSelected(false);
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
        final ProvinceListBean bean = getItem(position);
        TextView tvLetter = convertView.findViewById(R.id.tv_letter);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvLetter.setText(bean.getFirstLetter());
        boolean first = position == 0 || !TextUtils.equals(bean.getFirstLetter(), getItem(position - 1).getFirstLetter());
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        tvName.setText(bean.getProvince());
        tvName.setTextColor(mContext.getResources().getColor(bean.isSelected() ? R.color.orange_ff3f3a : R.color.black_2e2e2e));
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
