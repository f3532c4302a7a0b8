package com.lantavan.calldragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView on a shape background: a solid colour, round corners and a stroke. Its compound
 * drawables can be given one size, and its text can be outlined in a colour of its own.
 */
public class SuperTextView extends TextView {

    private final GradientDrawable mShape = new GradientDrawable();
    private int mStrokeWidth;
    private int mStrokeColor;
    private int mDrawableWidth;
    private int mDrawableHeight;
    private int mTextStrokeColor;
    private boolean mHasTextStroke;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain colour given as the background in the layout becomes the shape's solid colour.
        Drawable background = getBackground();
        mShape.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT);
        setBackground(mShape);
    }

    public SuperTextView setSolid(int color) {
        mShape.setColor(color);
        return this;
    }

    public void setCorner(int radius) {
        mShape.setCornerRadius(radius);
    }

    public SuperTextView setStrokeWidth(int width) {
        mStrokeWidth = width;
        mShape.setStroke(mStrokeWidth, mStrokeColor);
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        mStrokeColor = color;
        mShape.setStroke(mStrokeWidth, mStrokeColor);
        return this;
    }

    /**
     * Applies to the compound drawables set afterwards; 0 keeps their own width.
     */
    public void setDrawableWidth(int width) {
        mDrawableWidth = width;
    }

    /**
     * Applies to the compound drawables set afterwards; 0 keeps their own height.
     */
    public void setDrawableHeight(int height) {
        mDrawableHeight = height;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        for (Drawable drawable : new Drawable[]{left, top, right, bottom}) {
            if (drawable != null) {
                drawable.setBounds(0, 0,
                        mDrawableWidth > 0 ? mDrawableWidth : drawable.getIntrinsicWidth(),
                        mDrawableHeight > 0 ? mDrawableHeight : drawable.getIntrinsicHeight());
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Outlines the text in this colour, under its fill.
     */
    public void setTextStrokeColor(int color) {
        mTextStrokeColor = color;
        mHasTextStroke = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHasTextStroke && getLayout() != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            paint.setColor(mTextStrokeColor);
            canvas.save();
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
