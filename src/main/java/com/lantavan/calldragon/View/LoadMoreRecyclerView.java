package com.lantavan.calldragon.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks its LoadMoreListener for the next page when the user scrolls down to its
 * last row, while auto load-more is on and no load is running.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private LoadMoreListener mLoadMoreListener;
    private boolean mAutoLoadMore;
    private boolean mLoadingMore;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && mAutoLoadMore && !mLoadingMore && mLoadMoreListener != null && getChildCount() > 0
                && getChildAdapterPosition(getChildAt(getChildCount() - 1)) == getAdapter().getItemCount() - 1) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        mAutoLoadMore = enable;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Ends the running load; hasMore says whether reaching the end again loads another page.
     */
    public void notifyMoreFinish(boolean hasMore) {
        mAutoLoadMore = hasMore;
        mLoadingMore = false;
    }

    public void notifyRerfresh() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Redraws the row at position. A position past the last row (callers pass the new count after
     * a page was added or the list was replaced) redraws all rows.
     */
    public void notifyRerfreshIndex(int position) {
        if (position < getAdapter().getItemCount()) {
            getAdapter().notifyItemChanged(position);
        } else {
            getAdapter().notifyDataSetChanged();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
