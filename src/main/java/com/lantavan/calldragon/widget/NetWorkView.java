/*
 * Inflates a loading and empty-state layout into itself and switches between a loading state
 * (progress indicator plus a text) and an empty state (image plus message). The two visibility
 * setters hide each other's views, so whichever is called last decides which state shows. Callers
 * set the empty image and text, and can attach a retry click listener to that image.
 */
package com.lantavan.calldragon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class NetWorkView extends AutoRelativeLayout {

    private View loading_progress;
    private TopBarView top_bar_view;
    private TextView tv_empty, tv_aiyo;
    private ImageView iv_empy;

    public NetWorkView(Context context) {
        this(context, null);
    }

    public NetWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, the layout is attached as children and the returned view is this
        // layout itself, so each lookup below searches its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        loading_progress = view.findViewById(R.id.loading_progress);
        top_bar_view = (TopBarView) view.findViewById(R.id.top_bar_view);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_aiyo = (TextView) view.findViewById(R.id.tv_aiyo);
        iv_empy = (ImageView) view.findViewById(R.id.iv_empy);
    }


    public void setTopBarViewVisibility(int visibility) {
        top_bar_view.setVisibility(visibility);
    }

    /**
     * Passing false to this or to setEmptyViewVisibility hides all four state views, leaving only
     * the top bar if it is visible.
     */
    public void setLoadingViewVisibility(boolean visibility) {
        loading_progress.setVisibility(visibility ? VISIBLE : GONE);
        tv_aiyo.setVisibility(visibility ? VISIBLE : GONE);
        iv_empy.setVisibility(GONE);
        tv_empty.setVisibility(GONE);
    }

    public void setEmptyViewVisibility(boolean visibility) {
        iv_empy.setVisibility(visibility ? VISIBLE : GONE);
        tv_empty.setVisibility(visibility ? VISIBLE : GONE);
        loading_progress.setVisibility(GONE);
        tv_aiyo.setVisibility(GONE);
    }

    public void setEmptyResImg(int resImg, String empty) {
        iv_empy.setImageResource(resImg);
        tv_empty.setText(empty);
    }

    //空数据的时候是否可以重新去请求数据
    public void setRetryQuest(OnClickListener retryQuest) {
        // A null listener leaves any earlier listener in place rather than clearing it.
        if (retryQuest != null)
            iv_empy.setOnClickListener(retryQuest);
    }
}
