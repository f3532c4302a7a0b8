// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), not served: an item whose type picks its layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
