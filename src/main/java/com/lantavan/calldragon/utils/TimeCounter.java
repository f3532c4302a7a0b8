/*
 * Drives a countdown on a verification-code button. While the countdown runs, the TextView is
 * disabled, takes unFinshColor and shows the remaining seconds. On finish it gets back its prompt
 * text and finshColor and is enabled again.
 */
package com.lantavan.calldragon.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TimeCounter extends CountDownTimer {
    private int unFinshColor,finshColor;
    /**
     * Weak reference so a pending timer does not keep a destroyed view alive; once the view has
     * been collected, each update is skipped.
     */
    private WeakReference<TextView> weakReference;


    public TimeCounter( TextView textView,  int unFinshColor,int finshColor,long millisInFuture,  long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.unFinshColor = unFinshColor;
        this.finshColor = finshColor;
        this.weakReference = new WeakReference<>(textView);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (weakReference.get() != null) {
            weakReference.get().setEnabled(false);
            weakReference.get().setTextColor(unFinshColor);
            // Shown as truncated whole seconds, e.g. 59400 gives "59s".
            weakReference.get().setText((millisUntilFinished / 1000) + "s");
        }
    }

    @Override
    public void onFinish() {
        if (weakReference.get() != null) {
            weakReference.get().setText("获取验证码");
            weakReference.get().setTextColor(finshColor);
            weakReference.get().setEnabled(true);
        }
    }
}
