/*
 * onStartCommand starts download at most once per service instance. download builds the channel
 * and the notification, then hands the transfer to OkGo, whose callbacks update that one
 * notification and end with stopSelf. The callbacks share mNotificationManager, mBuilder and
 * mPercent with download, so download must set them up before any callback fires.
 */
package com.lantavan.calldragon.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads the APK at the "url" extra into the app's files, with its progress in a notification, then opens the
 * installer on it; the finished notification opens it again. A start while a download runs is ignored.
 */
public class AppUpdateService extends Service {

    private static final String CHANNEL_ID = "app_update";
    /**
     * Every stage uses this one id, so each notify replaces the previous notification instead of
     * adding a new one.
     */
    private static final int NOTIFICATION_ID = 1;

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Set once and never cleared here. It is false again only in a fresh instance created after
     * stopSelf has destroyed this one.
     */
    private boolean mDownloading;
    /**
     * Starts at 0, so nothing is posted until the percent first reaches 1.
     */
    private int mPercent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mDownloading) {
            mDownloading = true;
            download(intent.getStringExtra("url"));
        }
        return START_NOT_STICKY;
    }

    private void download(String url) {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on and must exist before posting to them.
        // Creating one again with the same id does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        OkGo.get(url).execute(new FileCallback(new File(getFilesDir(), "apk").getPath(), "update.apk") {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // progress runs from 0 to 1 and the cast truncates. 0.004 gives 0 and is skipped;
                // 0.015 gives 1 and notifies. At most about a hundred updates are posted, however
                // many callbacks arrive.
                int percent = (int) (progress * 100);
                if (percent != mPercent) {
                    mPercent = percent;
                    mBuilder.setProgress(100, percent, false).setContentText(percent + "%");
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                }
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service, and the
                // read grant lets the installer open the content URI. getUriForFile throws if no
                // provider with this authority covers files/apk.
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(AppUpdateService.this,
                                "com.lantavan.calldragon.fileProvider", file), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A max and progress of zero remove the bar. The install intent becomes the
                // content intent, so tapping the notification opens the installer again.
                mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentTitle("新版本下载完成")
                        .setContentText("点击安装")
                        .setProgress(0, 0, false)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(AppUpdateService.this, 0, install,
                                PendingIntent.FLAG_UPDATE_CURRENT));
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                startActivity(install);
                stopSelf();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The text is set to null to drop the last percent shown.
                mBuilder.setSmallIcon(android.R.drawable.stat_sys_warning)
                        .setContentTitle("新版本下载失败")
                        .setContentText(null)
                        .setProgress(0, 0, false)
                        .setAutoCancel(true);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                stopSelf();
            }
        });
    }
}
