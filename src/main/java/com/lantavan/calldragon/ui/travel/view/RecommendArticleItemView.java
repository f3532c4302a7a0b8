/*
 * An article card with an image, a title and a time, whose views are bound by ButterKnife once
 * inflation finishes. The setters write straight to those views, and loadImage passes the URL to
 * ImageLoader for the image view.
 */
package com.lantavan.calldragon.ui.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ImageLoader;
import com.zhy.autolayout.AutoRelativeLayout;

public class RecommendArticleItemView extends AutoRelativeLayout{
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;

    public RecommendArticleItemView(Context context) {
        super(context);
    }

    public RecommendArticleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendArticleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until here because the child views come from the layout and do not exist
        // during the constructors. Setters called earlier would hit null fields.
        ButterKnife.bind(this);
    }

    public void setTitleText(String text){
        tvTitle.setText(text);
    }

    public void setTimeText(String text){
        tvTime.setText(text);
    }

    public void loadImage(String url){
        ImageLoader.load(getContext(), url, ivPic);
    }
}
