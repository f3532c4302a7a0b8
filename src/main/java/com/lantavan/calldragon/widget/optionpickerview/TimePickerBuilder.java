package com.lantavan.calldragon.widget.optionpickerview;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;

/**
 * Builds a time picker whose picked time goes to listener.
 */
public class TimePickerBuilder extends TimePickerView.Builder {

    public TimePickerBuilder(Context context, TimePickerView.OnTimeSelectListener listener) {
        super(context, listener);
    }
}
