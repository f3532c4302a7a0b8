// Stand-in for FlowLayout (com.zhy.view.flowlayout), not served: a FlowLayout showing the views of a TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.mLayout = this;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // Adds each view unwrapped, without the library's tag click and selection handling.
            addView(mTagAdapter.getView(this, i, mTagAdapter.getItem(i)));
        }
    }
}
