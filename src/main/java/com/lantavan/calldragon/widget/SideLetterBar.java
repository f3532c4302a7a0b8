/*
 * Draws a vertical column of letters in equal cells and maps a touch's y position to one cell.
 * onTouchEvent computes and clamps the index and updates mChoose. Only when the index changes does
 * it notify the listener and update the overlay, and on up or cancel it resets mChoose and hides
 * the overlay. onDraw then highlights the cell at mChoose in bold and the selected colour. The
 * listener and overlay are both optional.
 */
package com.lantavan.calldragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lantavan.calldragon.utils.UiUtils;

/**
 * The letter bar at the side of a list: the letters stand one under the other, and touching or
 * sliding over them reports the letter under the finger, which the overlay shows meanwhile.
 */
public class SideLetterBar extends View {

    private String[] mLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF0A0A0A;
    /**
     * -1 means no letter is touched, so onDraw highlights none.
     */
    private int mChoose = -1;
    private TextView mOverlay;
    private OnLetterChangedListener mListener;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(UiUtils.dp2px(context, 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSideLetter(String[] letters) {
        mLetters = letters;
        invalidate();
    }

    /**
     * The letters' colour, and the colour of the letter being touched.
     */
    public void setLetterTextColor(int color, int selectedColor) {
        mTextColor = color;
        mSelectedTextColor = selectedColor;
        invalidate();
    }

    /**
     * Shows the touched letter while the bar is touched.
     */
    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal slice of the height; for example, 540 px over the 27 default
        // letters gives 20 px cells.
        float cellHeight = (float) getHeight() / mLetters.length;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Ascent is negative, so subtracting ascent and descent and halving places the text's
        // middle at the cell's middle.
        float baseline = (cellHeight - metrics.ascent - metrics.descent) / 2;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? mSelectedTextColor : mTextColor);
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(mLetters[i], getWidth() / 2f, cellHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y = 105 on a 540 px bar with 27 letters gives 105 / 540 * 27 = 5.25, so
        // index 5 ("F").
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        // A slide can leave the view's bounds, giving a negative or too-large index, so the index
        // is clamped to the letters.
        index = Math.max(0, Math.min(mLetters.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
                break;
            default:
                // Reporting only on a change keeps a slide within one cell from firing the
                // listener repeatedly.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLetterChanged(mLetters[index]);
                    }
                    if (mOverlay != null) {
                        mOverlay.setText(mLetters[index]);
                        mOverlay.setVisibility(VISIBLE);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the bar receiving the gesture's move and up events.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
