/*
 * Sets up MiPush for the app: registers with the push service only when running in the app's main
 * process, sets a user account and alias, and sends the SDK's log output to Logcat under the
 * shared tag. shouldInit finds the main process by matching this process id and the package name
 * among running processes. isMIUI reports whether the device maker string is exactly Xiaomi.
 */
package com.lantavan.calldragon.utils.thirdPartyInitUtils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushUtils {

    //开发者中心申请的AppID和AppKey
    private static final String APP_ID = "YOUR_MI_PUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    public static final String TAG = "xiaoche";

    public static void init(Application application){
        // 只在主进程中注册push服务
        if(shouldInit(application.getApplicationContext())) {
            MiPushClient.registerPush(application, APP_ID, APP_KEY);
        }

        // These run in every process of the app, unlike registerPush above.
        MiPushClient.setUserAccount(application,"test",null);
        MiPushClient.setAlias(application,"test",null);
        // 打开Log
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(application, newLogger);
    }

    /**
     * Returns false when no running process matches, for example in a secondary process whose name
     * adds a suffix to the package name.
     */
    private static boolean shouldInit(Context context) {
        //判断是不是MainProcess
        ActivityManager am = ( ActivityManager ) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是小米手机
     */

    public static boolean isMIUI(){
        String manufacturer = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + manufacturer);
        // Exact, case-sensitive comparison, so a maker string with other capitalisation returns
        // false.
        if ("Xiaomi".equals(manufacturer)) {
            System.out.println("application is a xiaomi device");
            return true;
        }
        return false;
    }
}
