package com.lantavan.calldragon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lantavan.calldragon.utils.MapHelper;

/**
 * The global service started with the app: it asks for the device's location once, which
 * MapHelper keeps and reports to the server.
 */
public class CoreService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MapHelper.requestLocation();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
