/*
 * Lists the products of a travel package, one row each showing name and price. Taps on a row's buy
 * button go to an optional OnBuyClickListener. The listener is read at click time, so it can be
 * set before or after data is loaded.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.TravelProductDetail;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

public class TravelProductAdapter extends AutoQuickAdapter<TravelProductDetail.ProductsBean.ProductBean, AutoViewHolder>{

    private OnBuyClickListener mOnBuyClickListener;

    public TravelProductAdapter(){
        super(R.layout.item_travel_product, new ArrayList<TravelProductDetail.ProductsBean.ProductBean>());
    }

    @Override
    protected void convert(AutoViewHolder holder, final TravelProductDetail.ProductsBean.ProductBean item) {
        holder.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_price, "￥" + item.getPrice());
        // Setting the listener on each bind ties the button to the item the row currently shows.
        // With no listener set, the tap does nothing.
        holder.getView(R.id.stv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBuyClickListener != null){
                    mOnBuyClickListener.onBuyClick(item);
                }
            }
        });
    }

    public void setOnBuyClickListener(OnBuyClickListener listener){
        this.mOnBuyClickListener = listener;
    }

    /**
     * Receives the exact ProductBean whose buy button was tapped.
     */
    public interface OnBuyClickListener{
        void onBuyClick(TravelProductDetail.ProductsBean.ProductBean item);
    }
}
