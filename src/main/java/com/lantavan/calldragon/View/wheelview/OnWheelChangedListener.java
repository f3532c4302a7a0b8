package com.lantavan.calldragon.View.wheelview;

/**
 * Told when a wheel turns to another item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
