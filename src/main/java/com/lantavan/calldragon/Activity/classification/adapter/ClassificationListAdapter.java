/*
 * Maps a goods category to its name and sub-category list, and each sub-category to its name and
 * big picture; opening one starts GoodsListActivity.
 */
package com.lantavan.calldragon.Activity.classification.adapter;

import android.content.Context;
import android.content.Intent;

import com.lantavan.calldragon.Activity.Goods.GoodsListActivity;
import com.lantavan.calldragon.Model.CF_Goods;

import java.util.List;

/**
 * The goods categories: each category's sub-categories in a grid; one opens its goods list.
 */
public class ClassificationListAdapter extends CFSectionListAdapter<CF_Goods.CF_goodsEntity, CF_Goods.CF_goodsEntity.ListEntity> {

    public ClassificationListAdapter(List<CF_Goods.CF_goodsEntity> list, Context context) {
        super(list, context);
    }

    @Override
    String getName(CF_Goods.CF_goodsEntity section) {
        return section.getCat_name();
    }

    @Override
    List<CF_Goods.CF_goodsEntity.ListEntity> getEntries(CF_Goods.CF_goodsEntity section) {
        return section.getList();
    }

    @Override
    String getEntryName(CF_Goods.CF_goodsEntity.ListEntity entry) {
        return entry.getCat_name();
    }

    @Override
    String getEntryPic(CF_Goods.CF_goodsEntity.ListEntity entry) {
        // The path that the grid appends to picDomain when it loads the cell's picture.
        return entry.getBig_pic();
    }

    @Override
    void open(CF_Goods.CF_goodsEntity.ListEntity entry) {
        // Only the category id goes along, under typeID; unlike the guide nodes, no name is
        // passed.
        Intent intent = new Intent(getContext(), GoodsListActivity.class);
        intent.putExtra("typeID", entry.getCat_id());
        getContext().startActivity(intent);
    }
}
