package com.lantavan.calldragon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.utils.ACache;
import com.lantavan.calldragon.utils.MapHelper;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The global service started with the app: it asks for the device's location once, which
 * MapHelper keeps and reports to the server, and keeps the newest release's version code, name and
 * download address in the cache, where the settings screen offers the update.
 */
public class CoreService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MapHelper.requestLocation();
        final ACache cache = ACache.get(getApplicationContext());
        OkGo.<JSONObject>post(Urls.APP_UPDATE).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject release, Call call, Response response) {
                cache.put("app_version_code", release.getString("version_code"));
                cache.put("app_version", release.getString("version"));
                cache.put("app_dowUrl", release.getString("url"));
            }
        });
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
