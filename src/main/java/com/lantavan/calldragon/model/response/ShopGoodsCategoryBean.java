/*
 * Forms a category tree: each node has an id, a name and child nodes of its own type.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 商品分类，child 为二级分类
 */
public class ShopGoodsCategoryBean {
    private String id;
    private String name;
    /**
     * Null until set, so code walking the tree must check for null before iterating.
     */
    private List<ShopGoodsCategoryBean> child;

    /**
     * Returns only the name, so anything that shows the object as text shows the category name
     * alone.
     */
    @Override
    public String toString() {
        return name;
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

    public List<ShopGoodsCategoryBean> getChild() {
        return child;
    }

    public void setChild(List<ShopGoodsCategoryBean> child) {
        this.child = child;
    }
}
