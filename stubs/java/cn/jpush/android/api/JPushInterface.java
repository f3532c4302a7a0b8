// Stand-in for JPush (cn.jpush.android.api), not served: there is no push service here, so calls are
// accepted and do nothing; the extra keys name the fields of a notification's Intent.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
