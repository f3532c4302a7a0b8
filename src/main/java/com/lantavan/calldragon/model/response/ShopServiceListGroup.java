/*
 * First-level group in an expandable list. It extends AbstractExpandableItem with
 * ShopServiceListBean children and always reports item type 0 and level 0. The setSubItems
 * override lets fastjson map the JSON key "child" onto the children, while the parent class still
 * stores them.
 */
package com.lantavan.calldragon.model.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ShopServiceListGroup extends AbstractExpandableItem<ShopServiceListBean> implements MultiItemEntity {

    //加入子类后的二级分类
    private String id;
    private String name;
    /**
     * The selection flag changes only through setSelectedAll; nothing here updates it when child
     * items change.
     */
    private boolean isSelectedAll;

    public boolean isSelectedAll() {
        return isSelectedAll;
    }

    public void setSelectedAll(boolean selectedAll) {
        isSelectedAll = selectedAll;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The annotation makes fastjson fill children from the "child" array through this setter;
     * delegating to super keeps storage in the parent class.
     */
    @JSONField(name = "child")
    @Override
    public void setSubItems(List<ShopServiceListBean> subItems) {
        super.setSubItems(subItems);
    }

    @Override
    public int getItemType() {
        // Fixed at 0, so every group takes the same view type in a multi-type adapter.
        return 0;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
