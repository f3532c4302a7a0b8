/*
 * Keeps an editable list of goods entries. Each row can be deleted, and tapping its name lets the
 * user pick a goods item from the shop's list. That list is fetched from the server on the first
 * tap and cached in mGoodsList. A successful fetch stores the list and calls showPickerView again
 * to open the picker. Choosing an option copies its goods id, name and price into the tapped row's
 * item.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.ShopGoodsListBean;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GoodsConsumptionAdapter extends AutoQuickAdapter<ShopGoodsListBean, AutoViewHolder>{

    /**
     * Null until the first fetch that returns goods. It is set only in getGoodsList, so later taps
     * reuse the same list without fetching again.
     */
    private List<ShopGoodsListBean> mGoodsList;

    public GoodsConsumptionAdapter() {
        super(R.layout.item_add_service_or_goods, new ArrayList<ShopGoodsListBean>());
    }

    @Override
    protected void convert(final AutoViewHolder helper, final ShopGoodsListBean item) {
        helper.setText(R.id.stv_name,item.getName());
        helper.getView(R.id.stv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subtracting the header count turns the layout position into the data index that
                // remove expects.
                remove(helper.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
        helper.getView(R.id.stv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickerView(item);
            }
        });

    }

    private void showPickerView(final ShopGoodsListBean item) {
        // A null cache means no list is loaded yet. The fetch re-enters this method on success.
        if (mGoodsList == null) {
            getGoodsList(item);
        } else {
            OptionsPickerView pickerView = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes mGoodsList, the same list given to setPicker, so the chosen
                    // option and the copied entry always match.
                    ShopGoodsListBean goodsBean = mGoodsList.get(options1);
                    item.setGoods_id(goodsBean.getGoods_id());
                    item.setName(goodsBean.getName());
                    item.setPrice(goodsBean.getPrice());
                    // The row's position is not tracked here, so all rows are redrawn to show the
                    // updated name.
                    notifyDataSetChanged();
                }
            }).setTitleText("选择商品").build();
            pickerView.setPicker(mGoodsList);
            pickerView.show();
        }
    }

    private void getGoodsList(final ShopGoodsListBean item) {
        OkGo.<List<ShopGoodsListBean>>post(Urls.BUSINESS_SHOP_GOODS)
                .params("status","1")
                .execute(new DialogCallback<List<ShopGoodsListBean>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.show(mContext,"网络异常");
                    }

                    @Override
                    public void onSuccess(List<ShopGoodsListBean> goodsList, Call call, Response response) {
                        // A null or empty result shows a toast and leaves the cache null, so the
                        // next tap tries the fetch again.
                        if (goodsList == null || goodsList.size() == 0 ){
                            ToastUtil.show(mContext,"没有上架商品");
                            return;
                        }
                        mGoodsList = goodsList;
                        // mGoodsList is non-null now, so this call takes the branch that builds
                        // and shows the picker.
                        showPickerView(item);
                    }
                });
    }
}
