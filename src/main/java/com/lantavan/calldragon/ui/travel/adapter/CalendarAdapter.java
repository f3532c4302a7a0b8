/*
 * Renders the days of a travel calendar, marking days that have a tour and the one date the user
 * chose. A day counts as selected when its goods entry's date string equals the string last passed
 * to setSelectedData, and changing that string rebinds every cell. Each cell's look follows from
 * two facts: whether it has goods, and whether it is selected.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.travel.bean.TravelDate;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.List;

public class CalendarAdapter extends AutoQuickAdapter<TravelDate, AutoViewHolder> {

    public CalendarAdapter(List<TravelDate> data) {
        super(R.layout.item_travel_calendar, data);
    }

    private String mSelectedDateString;

    public void setSelectedData(String dateString){
        mSelectedDateString = dateString;
        notifyDataSetChanged();
    }

    private boolean isSelected(TravelDate travelDate){
        // A day without goods is never selected. TextUtils.equals is null-safe, so a null
        // selection matches goods whose date is also null.
        return travelDate != null && travelDate.getGoods() != null && TextUtils.equals(travelDate.getGoods().getDate(), mSelectedDateString);
    }

    @Override
    protected void convert(AutoViewHolder helper, TravelDate item) {
        TextView tvDay = helper.getView(R.id.tv_day);
        TextView tvTop = helper.getView(R.id.tv_top);
        TextView tvBottom = helper.getView(R.id.tv_bottom);

        tvDay.setText(item.getDay());

        if (isSelected(item)){
            // Selected days get a red background; for days with goods, the branch below switches
            // the text to black so it shows on that red.
            helper.itemView.setBackgroundColor(UiUtils.getColor(mContext, R.color.red_f86343));
        }else{
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        TravelDate.GoodsBean goodsBean = item.getGoods();
        if (goodsBean != null){   // 有旅游团
            tvTop.setVisibility(View.INVISIBLE);

            // A null or empty price hides the bottom line; otherwise it shows the price after a
            // yen sign, for example "￥1999".
            if (TextUtils.isEmpty(goodsBean.getPrice())){
                tvBottom.setVisibility(View.INVISIBLE);
            }else{
                tvBottom.setVisibility(View.VISIBLE);
                tvBottom.setText("￥" + goodsBean.getPrice());
            }

            tvDay.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));

            if (isSelected(item)){
                tvBottom.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
                tvTop.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
            }else{
                tvBottom.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
                tvTop.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
            }
        }else{    // 无旅游团
            tvTop.setVisibility(View.INVISIBLE);
            tvBottom.setVisibility(View.INVISIBLE);
            // Days with no tour keep their number, drawn in gray, with both extra lines hidden.
            tvDay.setTextColor(UiUtils.getColor(mContext, R.color.gray_b6b6b6));
        }
    }
}
