package com.lantavan.calldragon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The screen's top bar: a back button on the left (an image and an optional text), a centred
 * title, an optional right text or image, and a count of unread messages beside the right part.
 */
public class TopBarView extends RelativeLayout {

    private View mLeftLayout;
    private ImageView mIvLeft;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private View mRightLayout;
    private TextView mTvRight;
    private ImageView mIvRight;
    private TextView mTvUnread;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        mLeftLayout = findViewById(R.id.layout_left);
        mIvLeft = findViewById(R.id.iv_left);
        mTvLeft = findViewById(R.id.tv_left);
        mTvTitle = findViewById(R.id.tv_top_bar_title);
        mRightLayout = findViewById(R.id.layout_right);
        mTvRight = findViewById(R.id.tv_right);
        mIvRight = findViewById(R.id.iv_right);
        mTvUnread = findViewById(R.id.tv_unread);
    }

    public void setTopBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTvTitle.setTextColor(color);
    }

    /**
     * The drawable goes on the right of the title; 0 removes it.
     */
    public void setTitleDrawable(int resId) {
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setTitleClickListener(OnClickListener listener) {
        mTvTitle.setOnClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }

    /**
     * 0 hides the left image, leaving only the left text.
     */
    public void setLeftDrawable(int resId) {
        setImage(mIvLeft, resId);
    }

    public void setLeftText(String text) {
        setText(mTvLeft, text);
    }

    public void setLeftTextColor(int color) {
        mTvLeft.setTextColor(color);
    }

    public void hideLeft() {
        mLeftLayout.setVisibility(GONE);
    }

    public void setRightClickListener(OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }

    /**
     * 0 hides the right image.
     */
    public void setRightDrawable(int resId) {
        setImage(mIvRight, resId);
    }

    /**
     * An empty text hides the right text.
     */
    public void setRightText(String text) {
        setText(mTvRight, text);
    }

    public void setRightTextColor(int color) {
        mTvRight.setTextColor(color);
    }

    /**
     * A disabled right part takes no clicks.
     */
    public void setRightEnable(boolean enable) {
        mRightLayout.setEnabled(enable);
        mTvRight.setEnabled(enable);
        mIvRight.setEnabled(enable);
    }

    public void hideRight() {
        mRightLayout.setVisibility(GONE);
    }

    /**
     * Shows the count of unread chat messages, up to 99; hidden at 0.
     */
    public void updateUnreadMessage() {
        int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        mTvUnread.setText(String.valueOf(Math.min(count, 99)));
        mTvUnread.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void setImage(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    private void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
