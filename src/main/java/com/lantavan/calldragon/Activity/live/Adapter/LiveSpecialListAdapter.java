/*
 * Binds a list of goods to list rows, each showing the goods picture and its price. getView
 * inflates the row layout only when no recycled row is passed in, then fills the row from the item
 * at that position; the context must be an Activity, because the image loader is called with it
 * cast to one.
 */
package com.lantavan.calldragon.Activity.live.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Model.LiveListGoodsData;
import com.lantavan.calldragon.R;

import java.util.List;

/**
 * The goods of a live in its list row: each one's picture and price.
 */
public class LiveSpecialListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<LiveListGoodsData> list;

    public LiveSpecialListAdapter(Context context, List<LiveListGoodsData> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row gets the parent's layout
            // params; a recycled row skips this and is simply refilled.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_special_list_items, parent, false);
        }
        LiveListGoodsData bean = list.get(position);
        // A non-Activity context fails this cast. The address is "http:" plus goods_image, so a
        // value starting with two slashes becomes a full http address; the placeholder shows while
        // it loads.
        ImageTool.displayWithLoadingImage((Activity) mContext, (ImageView) convertView.findViewById(R.id.live_list_goods_img),
                "http:" + bean.goods_image, R.drawable.home_atr);
        ((TextView) convertView.findViewById(R.id.live_list_goods_price_tv)).setText("¥" + bean.goods_price);
        return convertView;
    }
}
