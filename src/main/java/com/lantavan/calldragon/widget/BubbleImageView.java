package com.lantavan.calldragon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.UiUtils;

/**
 * A chat picture drawn inside a speech bubble: a rounded rectangle with a small arrow near the
 * top of its left side, or of its right side for one's own messages (biv_arrowRight). It can be
 * dimmed while its file transfers, and show a loading ring.
 */
public class BubbleImageView extends ImageView {

    private final boolean mArrowRight;
    private final float mArrowWidth;
    private final float mRadius;
    private final Path mBubble = new Path();
    private final RectF mRect = new RectF();
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowShadow;
    private boolean mProgressVisible;

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleImageView);
        mArrowRight = ta.getBoolean(R.styleable.BubbleImageView_biv_arrowRight, false);
        ta.recycle();
        mArrowWidth = UiUtils.dp2px(context, 6);
        mRadius = UiUtils.dp2px(context, 6);
        mShadowPaint.setColor(0x80000000);
        mRingPaint.setColor(Color.WHITE);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(UiUtils.dp2px(context, 3));
    }

    /**
     * Dims the picture, for example while its video uploads.
     */
    public void showShadow(boolean show) {
        mShowShadow = show;
        invalidate();
    }

    /**
     * Shows a loading ring in the middle of the picture.
     */
    public void setProgressVisible(boolean visible) {
        mProgressVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float arrowTop = mRadius * 2;
        mBubble.reset();
        if (mArrowRight) {
            mRect.set(0, 0, w - mArrowWidth, h);
            mBubble.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            mBubble.moveTo(w - mArrowWidth, arrowTop);
            mBubble.lineTo(w, arrowTop + mArrowWidth);
            mBubble.lineTo(w - mArrowWidth, arrowTop + mArrowWidth * 2);
        } else {
            mRect.set(mArrowWidth, 0, w, h);
            mBubble.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            mBubble.moveTo(mArrowWidth, arrowTop);
            mBubble.lineTo(0, arrowTop + mArrowWidth);
            mBubble.lineTo(mArrowWidth, arrowTop + mArrowWidth * 2);
        }
        mBubble.close();
        canvas.save();
        canvas.clipPath(mBubble);
        super.onDraw(canvas);
        if (mShowShadow) {
            canvas.drawPath(mBubble, mShadowPaint);
        }
        canvas.restore();
        if (mProgressVisible) {
            float r = Math.min(w, h) / 6;
            mRect.set(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
            canvas.drawArc(mRect, -90, 270, false, mRingPaint);
        }
    }
}
