/*
 * Manages a shop's goods list for one status given at construction. Each row has a selection
 * toggle, a button that moves the item to the other status, and an edit button that opens
 * AddNewGoodsActivity. Listeners are installed once per view holder and resolve the row at click
 * time from the layout position. A status change is sent to the server; on success the item leaves
 * this list and a ShopGoodsChangeEvent is posted on EventBus. The selection getters let a caller
 * collect several items at once.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.ShopGoodsListBean;
import com.lantavan.calldragon.ui.business.AddNewGoodsActivity;
import com.lantavan.calldragon.ui.business.event.ShopGoodsChangeEvent;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺商品管理适配器
 */

public class ShopGoodsAdapter extends AutoQuickAdapter<ShopGoodsListBean, AutoViewHolder> {
    /**
     * Status this list shows. "1" makes the row button send "0", and any other value makes it send
     * "1". It also picks the button label in convert.
     */
    private final String mStatus;

    public ShopGoodsAdapter(String status) {
        super(R.layout.item_shop_goods, new ArrayList<ShopGoodsListBean>());
        mStatus = status;
    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        final AutoViewHolder helper = super.onCreateDefViewHolder(parent, viewType);
        ((ImageView) helper.getView(R.id.iv_selected)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracting the header count turns the holder's layout position into a data
                // index.
                int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
                ShopGoodsListBean bean = getData().get(pos);
                bean.setSelected(!bean.isSelected());
                notifyDataSetChanged();
            }
        });
        helper.getView(R.id.tv_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changedStatus(helper);
            }
        });
        helper.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddNewGoodsActivity.class);
                // The goods id is read at click time, so a recycled holder edits the item it now
                // shows. It is passed under the "id" extra.
                intent.putExtra("id", mData.get(helper.getLayoutPosition() - getHeaderLayoutCount()).getGoods_id());
                mContext.startActivity(intent);
            }
        });
        return helper;
    }

    private void changedStatus(final AutoViewHolder helper) {
        // Resolving the bean now, not in the callback, lets the later removal match by object
        // rather than by an index that may be stale when the response arrives.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        final ShopGoodsListBean bean = getData().get(position);
        // For example, a list built with "1" sends "0", while one built with "0" or null sends
        // "1".
        String status = TextUtils.equals(mStatus, "1") ? "0" : "1";
        OkGo.<String>post(Urls.BUSINESS_MODIFY_GOODS_STATUS)
                .params("status", status)
                .params("goods_id", bean.getGoods_id())
                .params("all", "0")
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // The bean that was sent is removed when the response arrives. The item now has
                        // the other status, so it leaves this list. Its selection flag is cleared
                        // on the removed bean. ShopGoodsChangeEvent is posted for subscribers to
                        // react.
                        bean.setSelected(false);
                        getData().remove(bean);
                        EventBus.getDefault().post(new ShopGoodsChangeEvent());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the list and its selection flags stay unchanged and only a
                        // toast appears.
                        ToastUtil.show(mContext, "网络异常");
                    }
                });
    }


    @Override
    protected void convert(AutoViewHolder helper, ShopGoodsListBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // The price is appended after the currency sign and a space, in whatever string form
        // getPrice yields.
        helper.setText(R.id.tv_price_number, "￥ " + item.getPrice());
        ImageLoader.load(mContext, item.getImage(), (ImageView) helper.getView(R.id.iv_pic));
        if (item.isSelected()) {
            ((ImageView) helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_gouxuan);
        } else {
            ((ImageView) helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_weigouxuan);
        }
        if (TextUtils.equals(mStatus, "1")) {
            helper.setText(R.id.tv_off, "下架");
        } else {
            helper.setText(R.id.tv_off, "上架");
        }
    }

    /**
     * Counts the selected flags over the current list. Items removed by a status change are no
     * longer counted.
     */
    public int getSelectedCount() {
        int count = 0;
        for (ShopGoodsListBean bean : mData) {
            if (bean.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the ids of selected goods into a JSON array string in list order. With nothing
     * selected it returns an empty array.
     */
    public String getSelectedIdJsonString() {
        JSONArray array = new JSONArray();
        for (ShopGoodsListBean bean : getData()) {
            if (bean.isSelected()) {
                array.add(bean.getGoods_id());
            }
        }
        return array.toJSONString();
    }
}
