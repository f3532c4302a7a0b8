/*
 * Maps a guide category to its node name and node list, and each node to its name and big picture;
 * opening a node starts RaidersListActivity.
 */
package com.lantavan.calldragon.Activity.classification.adapter;

import android.content.Context;
import android.content.Intent;

import com.lantavan.calldragon.Activity.RaidersDetails.RaidersListActivity;
import com.lantavan.calldragon.Model.CF_Category;

import java.util.List;

/**
 * The guide categories: each category's nodes in a grid; a node opens its guide list.
 */
public class CFforRaidersListAdapter extends CFSectionListAdapter<CF_Category.CateaoryBean, CF_Category.CateaoryBean.ListEntity> {

    public CFforRaidersListAdapter(List<CF_Category.CateaoryBean> list, Context context) {
        super(list, context);
    }

    @Override
    String getName(CF_Category.CateaoryBean section) {
        return section.getNode_name();
    }

    @Override
    List<CF_Category.CateaoryBean.ListEntity> getEntries(CF_Category.CateaoryBean section) {
        return section.getList();
    }

    @Override
    String getEntryName(CF_Category.CateaoryBean.ListEntity entry) {
        return entry.getNode_name();
    }

    @Override
    String getEntryPic(CF_Category.CateaoryBean.ListEntity entry) {
        // The path that the grid appends to picDomain when it loads the cell's picture.
        return entry.getBig_pic();
    }

    @Override
    void open(CF_Category.CateaoryBean.ListEntity entry) {
        // Started from the adapter's context, with the node's id under typeID and its name under
        // typeName; ClassificationListAdapter uses the same typeID key for goods.
        Intent intent = new Intent(getContext(), RaidersListActivity.class);
        intent.putExtra("typeID", entry.getNode_id());
        intent.putExtra("typeName", entry.getNode_name());
        getContext().startActivity(intent);
    }
}
