package com.lantavan.calldragon.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * Builds styled text piece by piece: a setter styles the piece appended last.
 */
public class SpanUtils {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mStart;

    public SpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text);
        return this;
    }

    /**
     * The TextView needs LinkMovementMethod for the span to receive clicks.
     */
    public SpanUtils setClickSpan(ClickableSpan span) {
        mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return mBuilder;
    }
}
