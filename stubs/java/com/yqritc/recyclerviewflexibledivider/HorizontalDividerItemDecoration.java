// Stand-in for RecyclerView flexible divider (com.yqritc.recyclerviewflexibledivider), not served: a line under each
// item (see FlexibleDividerDecoration), its margins at the left and right.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    protected void getDividerBounds(Rect bounds, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getBottom() + lp.bottomMargin + (int) child.getTranslationY();
        bounds.set(child.getLeft() + mMarginStart, top, child.getRight() - mMarginEnd, top + mSize);
    }

    /**
     * This builder offers only the color, size, margin and last-divider options of
     * FlexibleDividerDecoration.Builder; the library's builder also takes drawables, paints and
     * visibility providers.
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
