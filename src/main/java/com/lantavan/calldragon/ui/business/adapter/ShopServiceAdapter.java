/*
 * Manages a shop's services for one status, with per-row selection, a button that moves a service
 * to the other status, and an inline price editor. Pressing edit clears all selections and flags
 * that bean as editing, and convert then swaps the price text and the edit and status buttons for
 * an EditText and a done button. Done leaves edit mode at once and, if the text parses, posts the
 * new price; the bean is updated only when the server answers. Status and price changes use the
 * same endpoint, distinguished by the "key" parameter, and a status change removes the row and
 * posts a ShopServiceChangeEvent.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.ShopServiceListBean;
import com.lantavan.calldragon.ui.business.event.ShopServiceChangeEvent;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺服务管理适配器
 */

public class ShopServiceAdapter extends AutoQuickAdapter<ShopServiceListBean, AutoViewHolder> {
    /**
     * Status this list shows. "1" makes the row button send "0", any other value sends "1", and it
     * also picks the button label in convert.
     */
    private final String mStatus;

    public ShopServiceAdapter(String status) {
        super(R.layout.item_shop_service, new ArrayList<ShopServiceListBean>());
        mStatus = status;

    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        final AutoViewHolder helper = super.onCreateDefViewHolder(parent, viewType);

        // One EditText belongs to each holder and is shared by its listeners, so edit fills the
        // same view that done later reads.
        final EditText etPrice = ((EditText) helper.getView(R.id.et_price));
        // up to 8 integer digits and 2 decimal places
        UiUtils.setEditTextInputType(etPrice, "^\\d{0,8}\\.?\\d{0,2}$");
        helper.getView(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changPrice(helper, etPrice);
            }
        });
        ((ImageView) helper.getView(R.id.iv_selected)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
                ShopServiceListBean bean = getData().get(pos);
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
                // Clears every row's selection and then flags only this bean for editing. Other
                // beans' edit flags are left as they are.
                ShopServiceListBean bean = getData().get(helper.getLayoutPosition() - getHeaderLayoutCount());
                setAllSelected(false);
                bean.setEdit(true);
                // Prefills the field with String.valueOf of the float price, e.g. 12.5f becomes
                // "12.5". convert never writes to et_price, so the text survives the refresh
                // below.
                etPrice.setText(String.valueOf(bean.getPrice()));
                notifyDataSetChanged();
            }
        });
        return helper;
    }

    /**
     * Sets the flag on every bean without refreshing, so callers must call notifyDataSetChanged
     * for the icons to change.
     */
    public void setAllSelected(boolean allSelected) {
        for (ShopServiceListBean bean : mData) {
            bean.setSelected(allSelected);
        }
    }

    private void changedStatus(final AutoViewHolder helper) {
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        final ShopServiceListBean bean = getData().get(position);
        // For example, status "1" sends value "0", while "0" or any other value sends "1".
        String result = TextUtils.equals(mStatus, "1") ? "0" : "1";
        // Sends key "status"; changPrice posts to the same URL with key "price".
        OkGo.<String>post(Urls.BUSINESS_MODIFY_SERVICE_INFO)
                .params("key", "status")
                .params("value", result)
                .params("service_id", bean.getId())
                .params("all", "0")
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // Removes the bean whose status was changed. Its edit
                        // and selection flags are reset before ShopServiceChangeEvent is posted.
                        getData().remove(bean);
                        bean.setEdit(false);
                        bean.setSelected(false);
                        EventBus.getDefault().post(new ShopServiceChangeEvent());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.show(mContext, "网络异常");
                    }
                });

    }

    private void changPrice(final AutoViewHolder helper, EditText etPrice) {
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        final ShopServiceListBean bean = getData().get(position);
        // Edit mode ends before the text is checked, so an empty or unparsable entry just closes
        // the editor and keeps the old price.
        bean.setEdit(false);

        notifyDataSetChanged();
        // The input pattern still allows "" and ".". An empty field returns here, and "." fails
        // parsing and returns in the catch.
        if (etPrice.length() == 0) {
            return;
        }
        final BigDecimal price;
        try {
            // toPlainString below sends the value in ordinary decimal form, e.g. an entry of
            // "12.50" is sent as "12.50".
            price = new BigDecimal(etPrice.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        OkGo.<String>post(Urls.BUSINESS_MODIFY_SERVICE_INFO)
                .params("key", "price")
                .params("value", price.toPlainString())
                .params("service_id", bean.getId())
                .params("all", "0")
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // The bean changes only after success, and converting to float drops
                        // trailing zeros in the label, e.g. 12.50 is shown as 12.5.
                        bean.setPrice(price.floatValue());
                        notifyDataSetChanged();
                    }
                });


    }


    @Override
    protected void convert(AutoViewHolder helper, ShopServiceListBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_price_number, "￥ " + String.valueOf(item.getPrice()));
        if (item.isSelected()) {
            ((ImageView) helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_gouxuan);
        } else {
            ((ImageView) helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_weigouxuan);
        }
        // The second argument of setGone is visibility. In edit mode the EditText and done button
        // are shown, and the price text, edit and status buttons are gone; otherwise it is the
        // reverse.
        if (item.isEdit()) {
            helper.setGone(R.id.et_price, true)
                    .setGone(R.id.tv_done, true)
                    .setGone(R.id.tv_price_number, false)
                    .setGone(R.id.tv_edit, false)
                    .setGone(R.id.tv_off, false);

        } else {
            helper.setGone(R.id.et_price, false)
                    .setGone(R.id.tv_done, false)
                    .setGone(R.id.tv_price_number, true)
                    .setGone(R.id.tv_edit, true)
                    .setGone(R.id.tv_off, true);
        }
        if (TextUtils.equals(mStatus, "1")) {
            helper.setText(R.id.tv_off, "下架");
        } else {
            helper.setText(R.id.tv_off, "上架");
        }
    }

    /**
     * Counts the beans whose selected flag is set in the current list.
     */
    public int getSelectedCount() {
        int count = 0;
        for (ShopServiceListBean bean : mData) {
            if (bean.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the ids of selected services into a JSON array string in list order. With nothing
     * selected it returns an empty array.
     */
    public String getSelectedIdJsonString() {
        JSONArray array = new JSONArray();
        for (ShopServiceListBean bean : getData()) {
            if (bean.isSelected()) {
                array.add(bean.getId());
            }
        }
        return array.toJSONString();
    }
}
