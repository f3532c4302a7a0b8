// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served: wheels for year, month, day, hour, minute
// and second (those the type flags show) whose picked time goes to the listener as a Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title;
        /**
         * This stub shows year, month and day by default. The library's builder shows all six
         * wheels unless setType says otherwise.
         */
        private boolean[] type = {true, true, true, false, false, false};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /**
         * Which of year, month, day, hour, minute and second get a wheel.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            NumberPicker[] wheels = new NumberPicker[FIELDS.length];
            for (int i = 0; i < wheels.length; i++) {
                wheels[i] = new NumberPicker(context);
                wheels[i].setMinValue(MIN[i]);
                wheels[i].setMaxValue(MAX[i]);
                wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            }
            return new TimePickerView(context, title, listener, wheels);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] wheels;
    private final Calendar calendar = Calendar.getInstance();

    private TimePickerView(Context context, String title, OnTimeSelectListener listener, NumberPicker[] wheels) {
        super(context, title, wheels);
        this.listener = listener;
        this.wheels = wheels;
        NumberPicker.OnValueChangeListener reader = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                read();
            }
        };
        for (NumberPicker wheel : wheels) {
            wheel.setOnValueChangedListener(reader);
        }
        setDate(calendar);
    }

    public void setDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        wheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    /**
     * Takes the wheels' values into the calendar; the day wheel follows the length of the picked month.
     */
    private void read() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, wheels[0].getValue());
        calendar.set(Calendar.MONTH, wheels[1].getValue() - 1);
        wheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 2; i < wheels.length; i++) {
            calendar.set(FIELDS[i], wheels[i].getValue());
        }
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    void onConfirm(View v) {
        read();
        listener.onTimeSelect(calendar.getTime(), v);
    }
}
