// Stand-in for the pull-to-refresh library that the sino library repackages (not served): a list that a finger pulls
// down at its top, or up at its end when the mode is BOTH, to ask the listener for a refresh or the next page; a
// second pull waits until onRefreshComplete.
package com.dradatro.sino_library.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The list, made with the attributes of the layout (columns and the like). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null) {
            float pulled = event.getY() - downY;
            if (pulled > pullDistance && atStart()) {
                refreshing = true;
                listener.onPullDownToRefresh(this);
                return true;
            }
            if (-pulled > pullDistance && mode == Mode.BOTH && atEnd()) {
                refreshing = true;
                listener.onPullUpToRefresh(this);
                return true;
            }
        }
        return false;
    }

    /** Takes the rest of a pull that asked for a refresh. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private boolean atStart() {
        T list = refreshableView;
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private boolean atEnd() {
        T list = refreshableView;
        int last = list.getChildCount() - 1;
        return last < 0 || list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
