// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: a pull-to-refresh container. Its content is
// its only child, or the second of two, the first then being the header shown above the content as it is pulled.
// Pulling down while the content is at its top moves it down (half the finger's way); let go past the header's height
// (60dp without a header) and it stays open there and calls the OnRefreshListener until finishRefresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only pull-down refresh is built here: there is no footer, no pull-up loading and no bounce, and
 * every move of the spinner jumps straight to its place, where the library animates it.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private OnRefreshListener mRefreshListener;
    private boolean mEnableRefresh = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private int mSpinner;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    /** Pull-up loading has no listener in this project (its lists page through their adapters): nothing to turn off. */
    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        return this;
    }

    /**
     * Unlike the library, this ignores setEnableRefresh(false), and it opens the header and calls
     * the listener at once, inside this call, rather than after an animation.
     */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    /**
     * The content snaps back at once, where the library animates the header closed.
     */
    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        moveSpinner(0);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    private View getHeader() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getContent() {
        return getChildAt(getChildCount() > 1 ? 1 : 0);
    }

    private int getTrigger() {
        View header = getHeader();
        return header != null && header.getMeasuredHeight() > 0 ? header.getMeasuredHeight() : mDefaultTrigger;
    }

    private void startRefresh() {
        mRefreshing = true;
        moveSpinner(getTrigger());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        requestLayout();
    }

    private boolean startsDrag(MotionEvent event) {
        View content = getContent();
        return mEnableRefresh && !mRefreshing && event.getY() - mDownY > mTouchSlop
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = startsDrag(event);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = startsDrag(event);
                }
                if (mDragging) {
                    moveSpinner((int) Math.max(0, (event.getY() - mDownY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mSpinner >= getTrigger()) {
                        startRefresh();
                    } else {
                        moveSpinner(0);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        View content = getContent();
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop() + mSpinner;
        View content = getContent();
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            content.layout(left, top + lp.topMargin, left + content.getMeasuredWidth(),
                    top + lp.topMargin + content.getMeasuredHeight());
        }
        View header = getHeader();
        if (header != null) {
            int left = getPaddingLeft() + ((LayoutParams) header.getLayoutParams()).leftMargin;
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
