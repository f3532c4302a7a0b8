/*
 * setProgress clamps and stores the value and asks for a redraw; onDraw then paints the full track
 * and, over it, the progress arc, both in the largest square centred in the view.
 */
package com.lantavan.calldragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lantavan.calldragon.utils.UiUtils;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100, over a dim track.
 */
public class CircularProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = UiUtils.dp2px(context, 3);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x66FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 draws a full ring, -5 an empty one.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width, so the stroke, which is centred on the oval's edge, stays inside
        // the square.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mRect.set(inset, inset, size - inset, size - inset);
        mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(mRect, mTrackPaint);
        // Starts at -90 degrees, the top; progress 25 sweeps 90 degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mProgressPaint);
    }
}
