package com.lantavan.calldragon.View;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Divider line between the rows of a RecyclerView, drawn with the theme's list divider;
 * orientation is LinearLayoutManager.VERTICAL or HORIZONTAL.
 */
public class RecycleViewDivider extends DividerItemDecoration {

    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
