/*
 * Renders the departure-date cards for a travel product, one per ProductsBean, and remembers one
 * selected item. setSelected stores that item and redraws every row. convert then compares each
 * row's item with the stored one by reference, painting the selected card red with dark price text
 * and the others gray. Each row shows the date, weekday and price taken from the item's goods, or
 * blank text when goods are absent.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.TravelProductDetail;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoCardView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class TravelDateAdapter extends AutoQuickAdapter<TravelProductDetail.ProductsBean, AutoViewHolder>{

    /**
     * Read back through getSelectedItem; a null value or an object not in the list leaves every
     * card unselected.
     */
    private TravelProductDetail.ProductsBean mSelectedItem;

    public TravelDateAdapter(){
        super(R.layout.item_travel_date, new ArrayList<TravelProductDetail.ProductsBean>());
    }

    /**
     * notifyDataSetChanged redraws every row, so the previously selected card loses its highlight
     * at the same time the new one gains it.
     */
    public void setSelected(TravelProductDetail.ProductsBean item){
        mSelectedItem = item;
        notifyDataSetChanged();
    }

    public TravelProductDetail.ProductsBean getSelectedItem(){
        return mSelectedItem;
    }

    @Override
    protected void convert(AutoViewHolder holder, TravelProductDetail.ProductsBean item) {
        // Reference equality: an equal but distinct ProductsBean instance, for example one from
        // reloaded data, will not be highlighted.
        if (mSelectedItem == item){
            ((AutoCardView)holder.getView(R.id.card_view)).setCardBackgroundColor(
                    UiUtils.getColor(mContext, R.color.red_f86343));
            holder.setTextColor(R.id.tv_price, UiUtils.getColor(mContext, R.color.black_0a0a0a));
        }else {
            ((AutoCardView)holder.getView(R.id.card_view)).setCardBackgroundColor(
                    UiUtils.getColor(mContext, R.color.gray_f3f3f3));
            holder.setTextColor(R.id.tv_price, UiUtils.getColor(mContext, R.color.gray_666666));
        }

        TravelProductDetail.ProductsBean.GoodsBean goodsBean = item.getGoods();

        // Example: on a 1080-pixel-wide screen where the 200-unit margin scales to 200 pixels,
        // each card is (1080 - 200) / 3 = 293 pixels wide, with integer division dropping the
        // remainder. The width is reset on every bind because rows are reused.
        holder.itemView.getLayoutParams().width =
                (UiUtils.getScreenWidth(mContext) - AutoUtils.getPercentWidthSize(200))/3;

        // Without goods, the date and price text are cleared on this row.
        if (goodsBean != null){
            // The goods timestamp is formatted as month-day and followed by the weekday text. The
            // price gets a currency prefix and a fixed suffix.
            holder.setText(R.id.tv_date,
                    TimeUtil.timeStamp2Date(goodsBean.getDate(), "MM-dd") + " " + goodsBean.getWeek())
                    .setText(R.id.tv_price, "￥" + goodsBean.getPrice() + "起");
        }else {
            holder.setText(R.id.tv_date, "").setText(R.id.tv_price, "");
        }
    }
}
