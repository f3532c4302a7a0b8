// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served: up to three linked option wheels (each
// column lists the children of the row picked to its left, shown by toString) whose picked rows go to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(context, title, listener, new NumberPicker[]{
                    new NumberPicker(context), new NumberPicker(context), new NumberPicker(context)});
        }
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker[] wheels;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Context context, String title, OnOptionsSelectListener listener, NumberPicker[] wheels) {
        super(context, title, wheels);
        this.listener = listener;
        this.wheels = wheels;
        for (int i = 0; i < 2; i++) {
            final int next = i + 1;
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(next);
                }
            });
        }
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(0);
    }

    /**
     * Refills the wheel of the given column and those right of it, each from the rows picked to its left.
     */
    private void fill(int column) {
        for (int i = column; i < wheels.length; i++) {
            List<T> items = i == 0 ? options1
                    : i == 1 ? at(options2, wheels[0].getValue())
                    : at(at(options3, wheels[0].getValue()), wheels[1].getValue());
            NumberPicker wheel = wheels[i];
            wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
            String[] names = new String[items == null || items.isEmpty() ? 1 : items.size()];
            for (int j = 0; j < names.length; j++) {
                // This stub always labels a row with String.valueOf(item). The library shows
                // getPickerViewText() for items that implement its IPickerViewData, and toString()
                // for other items.
                names[j] = items == null || items.isEmpty() ? "" : String.valueOf(items.get(j));
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setValue(0);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    @Override
    void onConfirm(View v) {
        listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
    }
}
