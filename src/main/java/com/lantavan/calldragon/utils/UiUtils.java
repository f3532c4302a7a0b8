package com.lantavan.calldragon.utils;

import android.content.Context;

import com.lantavan.calldragon.app.SampleApplicationLike;

public class UiUtils {

    public static Context getContext() {
        return SampleApplicationLike.getInstance();
    }
}
