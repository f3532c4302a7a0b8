package com.lantavan.calldragon.widget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lantavan.calldragon.R;

/**
 * The app's load-more row: a spinner with "正在加载..." while loading, "加载失败，点击重试" after a failure and, at the
 * end, "没有更多了" or the text the list sets.
 */
public class MyLoadMoreView extends LoadMoreView {

    private String mNoMoreText;

    /** Shown at the end instead of "没有更多了", for example "没有更多评论了". */
    public void setNoMoreText(String noMoreText) {
        mNoMoreText = noMoreText;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        if (mNoMoreText != null) {
            holder.setText(getLoadEndViewId(), mNoMoreText);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
