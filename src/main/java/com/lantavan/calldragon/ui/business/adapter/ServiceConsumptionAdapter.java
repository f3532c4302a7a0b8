/*
 * Lists services or consumables, each row with a delete button and a name that opens a picker to
 * replace that row's service. The choosable services are fetched from the server on first use and
 * cached in mServiceList, and later picker openings reuse the cache. When the fetch succeeds,
 * showPickerView is entered again so the picker opens without a second tap. A choice copies id,
 * name and price into the tapped row's bean.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.ShopServiceListBean;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.lantavan.calldragon.widget.optionpickerview.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消耗品或服务
 * adapter
 */

public class ServiceConsumptionAdapter extends AutoQuickAdapter<ShopServiceListBean, AutoViewHolder> {
    /**
     * Cache of services offered by the picker. It stays null until the first successful fetch and
     * is never set to an empty list, because empty responses return early.
     */
    private List<ShopServiceListBean> mServiceList;

    public ServiceConsumptionAdapter() {
        super(R.layout.item_add_service_or_goods, new ArrayList<ShopServiceListBean>());

    }

    @Override
    protected void convert(final AutoViewHolder helper, final ShopServiceListBean item) {

        helper.setText(R.id.stv_name, item.getName());
        // Listeners are attached on every bind. Delete works out the index at click time from the
        // layout position minus headers, so it removes the right row even after earlier rows were
        // removed.
        helper.getView(R.id.stv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(helper.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
        helper.getView(R.id.stv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean bound to this row is captured, so the picker edits the bean the row
                // currently shows.
                showPickerView(item);
            }
        });
    }

    private void showPickerView(final ShopServiceListBean item) {
        // The first call takes the network branch, and its success callback calls this method
        // again, which then takes the picker branch.
        if (mServiceList == null) {
            getServiceList(item);
        } else {
            OptionsPickerView pickerView
                    = new OptionsPickerBuilder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    ShopServiceListBean bean = mServiceList.get(options1);
                    // options1 indexes mServiceList because setPicker below receives that same
                    // list; only the first level is used. Fields are copied into the row's bean
                    // rather than replacing it, so the row keeps its position.
                    item.setId(bean.getId());
                    item.setName(bean.getName());
                    item.setPrice(bean.getPrice());
                    notifyDataSetChanged();
                }
            }).setTitleText("选择服务")
                    .build();
            pickerView.setPicker(mServiceList);
            pickerView.show();
        }

    }

    private void getServiceList(final ShopServiceListBean item) {
        // Requests services with status "1". A failure or an empty result shows a toast and leaves
        // mServiceList null, so the next tap sends the request again.
        OkGo.<List<ShopServiceListBean>>post(Urls.BUSINESS_SHOP_SERVICE)
                .params("status", "1")
                .execute(new DialogCallback<List<ShopServiceListBean>>() {
                    @Override
                    public void onSuccess(List<ShopServiceListBean> data, Call call, Response response) {

                        if (data == null || data.size() == 0) {
                            ToastUtil.show(mContext, "没有上架服务");
                            return;
                        }
                        mServiceList = data;
                        showPickerView(item);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.show(mContext, "网络异常");
                    }
                });
    }
}
