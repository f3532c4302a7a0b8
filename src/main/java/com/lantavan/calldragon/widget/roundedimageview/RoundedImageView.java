/*
 * Reads the corner radius, oval flag, border width and border colour from XML once. onDraw clips
 * the image to the shape built by addShape over the whole view, draws the image inside that clip,
 * then strokes the same shape inset by half the border width. Only the border width and colour can
 * change afterwards; the radius and the oval choice are fixed at construction.
 */
package com.lantavan.calldragon.widget.roundedimageview;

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

/**
 * An ImageView drawn inside round corners (riv_corner_radius) or an oval (riv_oval), with an
 * optional border along that edge (riv_border_width, riv_border_color).
 */
public class RoundedImageView extends ImageView {

    private final float mCornerRadius;
    private final boolean mOval;
    private float mBorderWidth;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path and rect are reused on every draw; onDraw resets and refills them each time.
     */
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        mCornerRadius = ta.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        mOval = ta.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        mBorderWidth = ta.getDimension(R.styleable.RoundedImageView_riv_border_width, 0);
        mBorderPaint.setColor(ta.getColor(R.styleable.RoundedImageView_riv_border_color, Color.BLACK));
        ta.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        addShape(mClip, mRect);
        // Save and restore confine the clip to the image, so the border is drawn without it.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        // A border width of zero or less draws no border.
        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke straddles its path, so insetting by half keeps it inside the view; for
            // example, a 4 px border insets the shape 2 px, and the stroke then covers 0 to 4 px.
            mRect.inset(mBorderWidth / 2, mBorderWidth / 2);
            mClip.reset();
            addShape(mClip, mRect);
            canvas.drawPath(mClip, mBorderPaint);
        }
    }

    private void addShape(Path path, RectF rect) {
        // In oval mode the corner radius is ignored.
        if (mOval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
    }
}
