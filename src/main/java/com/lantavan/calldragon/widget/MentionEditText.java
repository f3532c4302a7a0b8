/*
 * After each edit the watcher recolours the whole text: colorMentions drops the colour spans and
 * adds one over each pattern match. setMentionTextColor recolours at once; until then mentions
 * take the view's initial text colour.
 */
package com.lantavan.calldragon.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText that shows each @mention, an "@" followed by CJK ideographs, word characters or
 * hyphens, in the mention colour, kept up to date as the text changes.
 */
public class MentionEditText extends EditText {

    private static final Pattern MENTION = Pattern.compile("@[\\u4e00-\\u9fa5\\w\\-]+");

    private int mMentionTextColor;

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMentionTextColor = getCurrentTextColor();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                colorMentions(s);
            }
        });
    }

    public void setMentionTextColor(int color) {
        mMentionTextColor = color;
        colorMentions(getText());
    }

    private void colorMentions(Editable text) {
        // Removes every foreground colour span, not only earlier mention ones, so text that stops
        // matching loses its colour.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        Matcher matcher = MENTION.matcher(text);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(mMentionTextColor), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
