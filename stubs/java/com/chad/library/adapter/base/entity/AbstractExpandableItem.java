// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: an item whose sub-items the adapter
// inserts after it when it is expanded.
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> {

    private boolean mExpanded;
    private List<T> mSubItems;

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> subItems) {
        mSubItems = subItems;
    }

    public abstract int getLevel();
}
