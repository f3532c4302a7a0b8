package com.lantavan.calldragon.widget.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A radio group whose children's px sizes and margins are scaled to the screen.
 */
public class AutoRadioGroup extends RadioGroup {

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return AutoParams.scale(attrs, super.generateLayoutParams(attrs));
    }
}
