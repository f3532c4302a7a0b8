/*
 * Shows traffic violation records in a RecyclerView. setData copies the records into the adapter's
 * list and redraws, and each bound row takes its six texts from the record at that position. Views
 * are looked up once per holder, so binding only sets text.
 */
package com.lantavan.calldragon.ui.valueAdded.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.PeccancyRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per traffic violation: time, place, offence, points, fine and whether it is dealt with ("1").
 */
public class PeccancyRecordAdapter extends RecyclerView.Adapter<PeccancyRecordAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Owned by the adapter, so changing the caller's list later has no effect until setData runs
     * again.
     */
    private final List<PeccancyRecordBean> mData = new ArrayList<>();

    public PeccancyRecordAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<PeccancyRecordBean> data) {
        mData.clear();
        mData.addAll(data);
        // Redraws all rows, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_peccancy_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PeccancyRecordBean record = mData.get(position);
        holder.tvDate.setText(record.getDate());
        holder.tvArea.setText(record.getArea());
        holder.tvAct.setText(record.getAct());
        // A fen of 3, for example, shows 扣3分 (3 points deducted), and the next line likewise shows
        // 罚款200元 for a fine of 200.
        holder.tvFen.setText("扣" + record.getFen() + "分");
        holder.tvMoney.setText("罚款" + record.getMoney() + "元");
        // Only exactly "1" counts as dealt with; null, "0" or any other value shows 未处理.
        holder.tvHandled.setText(TextUtils.equals(record.getHandled(), "1") ? "已处理" : "未处理");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDate;
        final TextView tvArea;
        final TextView tvAct;
        final TextView tvFen;
        final TextView tvMoney;
        final TextView tvHandled;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvArea = itemView.findViewById(R.id.tv_area);
            tvAct = itemView.findViewById(R.id.tv_act);
            tvFen = itemView.findViewById(R.id.tv_fen);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvHandled = itemView.findViewById(R.id.tv_handled);
        }
    }
}
