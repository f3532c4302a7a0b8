// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: the load-more row used when the code
// sets none, three centred texts built in code (there is no library layout here).
package com.chad.library.adapter.base.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SimpleLoadMoreView extends LoadMoreView {

    private static final String[] TEXTS = {"正在加载中…", "加载失败，点击重试", "没有更多数据了"};
    private final int[] mIds = {View.generateViewId(), View.generateViewId(), View.generateViewId()};

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        for (int i = 0; i < TEXTS.length; i++) {
            TextView text = new TextView(parent.getContext());
            text.setId(mIds[i]);
            text.setText(TEXTS[i]);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding, 0, padding);
            layout.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layout;
    }

    /** Not used: createView builds the row. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return mIds[0];
    }

    @Override
    protected int getLoadFailViewId() {
        return mIds[1];
    }

    @Override
    protected int getLoadEndViewId() {
        return mIds[2];
    }
}
