/*
 * Lists the goods attached to a live stream in a RecyclerView, with each row showing an image,
 * name, price and a button. onCreateViewHolder inflates a row and registers the adapter as its
 * click handler. onBindViewHolder tags the row with its position, fills it, and wires the button
 * to open GoodsDetailsActivity for that item. Row clicks reach the listener from
 * setOnItemClickListener with the tagged position, while refreshList appends new items to the
 * caller-owned list.
 */
package com.lantavan.calldragon.Activity.live.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Activity.Goods.GoodsDetailsActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.LiveListGoodsData;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.listens.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播商品列表
 */
public class LiveGoodsListAdapter extends RecyclerView.Adapter<LiveGoodsListAdapter.GoodsListHolder>
        implements View.OnClickListener {

    List<LiveListGoodsData> list ;
    Context context;

    private BaseUIFragment buf = null;
    private  int screenWidth;
    private MyItemClickListener mOnItemClickListener = null;
    public LiveGoodsListAdapter(Context _context, List<LiveListGoodsData> _list) {
        this.list = _list;
        this.context=_context;
    }

    public LiveGoodsListAdapter(Context _context, List<LiveListGoodsData> _list, BaseUIFragment buf) {
        this.list = _list;
        this.context=_context;
        this.buf = buf;
    }

    // 创建viewholder
    @Override
    public LiveGoodsListAdapter.GoodsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_detail_goods_items, parent, false);
        LiveGoodsListAdapter.GoodsListHolder viewHolder = new LiveGoodsListAdapter.GoodsListHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    // 将数据绑定到视图上
    @Override
    public void onBindViewHolder(LiveGoodsListAdapter.GoodsListHolder holder, int position) {
        holder.itemView.setTag(position);
        bindTypeList(holder, position);
    }

    /**
     * Adds the new items after the current ones, and a null argument adds nothing. No notify call
     * is made here, so the caller must refresh the view.
     */
    public void refreshList(List<LiveListGoodsData> _list) {
        if(_list==null){
            _list = new ArrayList<>();
        }
        this.list.addAll(_list);
    }

    private void bindTypeList(LiveGoodsListAdapter.GoodsListHolder holder, int position) {
        final LiveListGoodsData bean=list.get(position);
        // The cast requires the context to be an Activity. http: is prefixed to goods_image, so
        // the stored value must start with // and the host; home_atr shows while the image loads.
        ImageTool.displayWithLoadingImage((Activity) context, holder.live_list_goods_img, "http:"+bean.goods_image, R.drawable.home_atr);
        holder.live_list_goods_name_tv.setText(bean.goods_name);
        // The price is shown after a ¥ sign exactly as stored, with no number formatting.
        holder.live_list_goods_price_tv.setText("¥"+bean.goods_price);
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row's button opens the goods bound last. bean is final so the anonymous
        // listener can capture it.
        holder.live_list_goods_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, GoodsDetailsActivity.class);
                // The goods id travels under the extra key typeID.
                intent.putExtra("typeID",bean.goods_id);
                context.startActivity(intent);
            }
        });
    }

    // 列表长度
    @Override
    public int getItemCount()
    {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected class GoodsListHolder extends RecyclerView.ViewHolder {
        public ImageView live_list_goods_img;
        public TextView live_list_goods_name_tv;
        public TextView live_list_goods_price_tv;
        public Button live_list_goods_btn;
        public GoodsListHolder(View itemView) {
            super(itemView);
            live_list_goods_img = (ImageView) itemView.findViewById(R.id.live_list_goods_img);
            live_list_goods_name_tv = (TextView) itemView.findViewById(R.id.live_list_goods_name_tv);
            live_list_goods_price_tv = (TextView) itemView.findViewById(R.id.live_list_goods_price_tv);
            live_list_goods_btn = (Button) itemView.findViewById(R.id.live_list_goods_btn);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the Integer position tagged in onBindViewHolder to the listener; this fires for
        // taps on the row, while the button has its own listener.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mOnItemClickListener = listener;
    }

}
