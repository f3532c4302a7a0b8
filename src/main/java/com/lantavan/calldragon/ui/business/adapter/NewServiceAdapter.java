/*
 * Shows a flat list that mixes group rows (type 0) and child service rows (type 1) and lets the
 * user pick services. Click listeners are attached once per view holder in onCreateDefViewHolder
 * and find the current row from the layout position. convert only draws names, labels and
 * selection icons from the beans' flags. A group toggle copies its new flag onto its sub-items,
 * and getSelectedCount and getSelectedItemIdsJson read the flags back by scanning the type-1
 * entries of the data list.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.ShopServiceListBean;
import com.lantavan.calldragon.model.response.ShopServiceListGroup;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

public class NewServiceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, AutoViewHolder> {


    /**
     * Starts with an empty list that callers fill later. Type 0 maps to the group layout and type
     * 1 to the child layout, so these numbers must match what each entity's getItemType returns.
     */
    public NewServiceAdapter() {
        super(new ArrayList<>());
        addItemType(0, R.layout.item_new_service_gourp);
        addItemType(1, R.layout.item_new_service_child);
    }

    @Override
    public void onViewAttachedToWindow(AutoViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        final AutoViewHolder helper = super.onCreateDefViewHolder(parent, viewType);
        if (viewType == 1) {
            helper.getView(R.id.iv_selected).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Layout position counts header views, so subtracting getHeaderLayoutCount
                    // gives the index into getData(). For example, with one header the row at
                    // layout position 3 is data item 2. Reading it at click time keeps it correct
                    // after the holder is recycled.
                    int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                    ShopServiceListBean bean = (ShopServiceListBean) getData().get(position);
                    bean.setSelected(!bean.isSelected());
                    // Redraws every row so the icon shows the toggled flag.
                    notifyDataSetChanged();
                }
            });
        } else if (viewType == 0) {
            helper.getView(R.id.tv_select_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                    ShopServiceListGroup bean = (ShopServiceListGroup) getData().get(position);

                    // Flips the group flag first and then pushes the new value to each sub-item.
                    // Pressing it on a partly selected group whose flag is false therefore selects
                    // all of its children.
                    bean.setSelectedAll(!bean.isSelectedAll());

                    // A group without sub-items only toggles its own label.
                    if (bean.getSubItems() != null) {
                        for (ShopServiceListBean item : bean.getSubItems()) {
                            item.setSelected(bean.isSelectedAll());
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return helper;
    }

    @Override
    protected void convert(final AutoViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == 0) {
            convertGroup(helper, (ShopServiceListGroup) item);
        } else if (helper.getItemViewType() == 1) {
            convertChild(helper, (ShopServiceListBean) item);
        }
    }

    private void convertChild(final AutoViewHolder helper, final ShopServiceListBean item) {

        helper.setText(R.id.tv_name, item.getName());

        if (item.isSelected()) {
            ((ImageView) helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_gouxuan);

        } else {
            ((ImageView) helper.getView(R.id.iv_selected)).setImageResource(R.drawable.icon_weigouxuan);
        }
    }

    private void convertGroup(AutoViewHolder helper, ShopServiceListGroup item) {
        helper.setText(R.id.tv_name, item.getName());
        // The same view shows "取消" while the group's flag is set and "全选" otherwise, so one button
        // serves both directions.
        if (item.isSelectedAll()) {
            helper.setText(R.id.tv_select_all, "取消");
        } else {
            helper.setText(R.id.tv_select_all, "全选");
        }
    }

    /**
     * Counts only type-1 entries and ignores group flags, so the result depends only on child
     * flags. For example, a group with three children, two of them selected, gives 2.
     */
    public int getSelectedCount() {
        int count = 0;
        for (MultiItemEntity item : getData()) {
            if (item.getItemType() == 1) { //Item
                ShopServiceListBean bean = (ShopServiceListBean) item;
                if (bean.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Builds a fastjson array of the selected children's ids in list order. With nothing selected
     * it returns an empty JSON array.
     */
    public String getSelectedItemIdsJson() {
        JSONArray array = new JSONArray();
        for (MultiItemEntity item : getData()) {
            if (item.getItemType() == 1) { //Item
                ShopServiceListBean bean = (ShopServiceListBean) item;
                if (bean.isSelected()) {
                    array.add(bean.getId());
                }
            }
        }
        return array.toJSONString();
    }

}
