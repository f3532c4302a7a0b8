package com.lantavan.calldragon.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes in an activity whose window resizes for it: the
 * keyboard counts as open while it hides more than a quarter of the window.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRootView;
    private final List<OnResizeListener> mListeners = new ArrayList<>();
    private boolean mSoftKeyboardPop;

    public KeyboardHelper(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addOnResizeListener(OnResizeListener listener) {
        mListeners.add(listener);
    }

    public boolean isSoftKeyboardPop() {
        return mSoftKeyboardPop;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = mRootView.getHeight() - visible.bottom;
        boolean pop = keyboardHeight > mRootView.getHeight() / 4;
        if (pop == mSoftKeyboardPop) {
            return;
        }
        mSoftKeyboardPop = pop;
        for (OnResizeListener listener : mListeners) {
            if (pop) {
                listener.OnSoftPop(keyboardHeight);
            } else {
                listener.OnSoftClose();
            }
        }
    }

    public interface OnResizeListener {
        void OnSoftPop(int keyboardHeight);

        void OnSoftClose();
    }
}
