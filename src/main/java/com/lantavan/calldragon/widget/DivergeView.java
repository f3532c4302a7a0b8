package com.lantavan.calldragon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Floating hearts of the live room: each startDiverges sends a bitmap from the bottom centre up
 * a random curve to the end point, fading out on the way. The provider gives the bitmap for the
 * value passed in; nothing floats until a provider and an end point are set.
 */
public class DivergeView extends View {

    public interface DivergeViewProvider {
        Bitmap getBitmap(Object value);
    }

    private static final long DURATION = 3000;

    private final List<Diverge> mDiverges = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Random mRandom = new Random();
    private DivergeViewProvider mProvider;
    private PointF mEndPoint;

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndPoint(PointF endPoint) {
        mEndPoint = endPoint;
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        mProvider = provider;
    }

    public void startDiverges(Object value) {
        if (mProvider == null || mEndPoint == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Diverge diverge = new Diverge();
        diverge.bitmap = mProvider.getBitmap(value);
        diverge.start = new PointF(width / 2f, height - diverge.bitmap.getHeight() / 2f);
        diverge.control1 = new PointF(mRandom.nextFloat() * width, height * (0.5f + mRandom.nextFloat() / 2));
        diverge.control2 = new PointF(mRandom.nextFloat() * width, height * mRandom.nextFloat() / 2);
        diverge.startTime = SystemClock.uptimeMillis();
        mDiverges.add(diverge);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        Iterator<Diverge> iterator = mDiverges.iterator();
        while (iterator.hasNext()) {
            Diverge diverge = iterator.next();
            float t = (now - diverge.startTime) / (float) DURATION;
            if (t >= 1) {
                iterator.remove();
                continue;
            }
            // A cubic Bezier curve from the start through both control points to the end point.
            float u = 1 - t;
            float a = u * u * u;
            float b = 3 * u * u * t;
            float c = 3 * u * t * t;
            float d = t * t * t;
            float x = a * diverge.start.x + b * diverge.control1.x + c * diverge.control2.x + d * mEndPoint.x;
            float y = a * diverge.start.y + b * diverge.control1.y + c * diverge.control2.y + d * mEndPoint.y;
            mPaint.setAlpha((int) (255 * u));
            canvas.drawBitmap(diverge.bitmap, x - diverge.bitmap.getWidth() / 2f,
                    y - diverge.bitmap.getHeight() / 2f, mPaint);
        }
        if (!mDiverges.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private static class Diverge {
        Bitmap bitmap;
        PointF start;
        PointF control1;
        PointF control2;
        long startTime;
    }
}
