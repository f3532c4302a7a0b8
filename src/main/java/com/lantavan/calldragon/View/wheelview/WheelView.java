package com.lantavan.calldragon.View.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: it shows the current item in the middle of the visible ones, and a finger
 * dragging it up or down turns it by an item for each row's height; each turn tells the changing
 * listeners.
 */
public class WheelView extends LinearLayout {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private int dragStartItem;
    private float dragStartY;
    private int dragRowHeight;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Turns to the item (kept within the items), telling the listeners when it is another one. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int item = Math.max(0, Math.min(index, count - 1));
        int old = currentItem;
        currentItem = item;
        showItems();
        if (item != old) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragStartY = event.getY();
            dragStartItem = currentItem;
            dragRowHeight = Math.max(1, getChildCount() == 0 ? getHeight() : getChildAt(0).getHeight());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setCurrentItem(dragStartItem + (int) ((dragStartY - event.getY()) / dragRowHeight));
        }
        return true;
    }

    /** The visible rows around the current item; the others are dimmed, places beyond the items empty. */
    private void showItems() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < visibleItems && count > 0; i++) {
            int index = currentItem - visibleItems / 2 + i;
            View row = adapter.getItem(Math.max(0, Math.min(index, count - 1)), null, this);
            if (index < 0 || index >= count) {
                row.setVisibility(INVISIBLE);
            }
            row.setAlpha(index == currentItem ? 1f : 0.4f);
            addView(row);
        }
    }
}
