package com.lantavan.calldragon.widget.optionpickerview;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

/**
 * Builds an option picker whose picked rows go to listener.
 */
public class OptionsPickerBuilder extends OptionsPickerView.Builder {

    public OptionsPickerBuilder(Context context, OptionsPickerView.OnOptionsSelectListener listener) {
        super(context, listener);
    }
}
