package com.lantavan.calldragon.app;

import android.app.Application;

import com.lantavan.calldragon.utils.thirdPartyInitUtils.OkGoUtils;

/**
 * The Application: sets up what the code expects at start.
 */
public class SampleApplicationLike extends Application {

    private static SampleApplicationLike instance;

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    public Application getApplication() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGoUtils.initOkGo(this);
    }
}
