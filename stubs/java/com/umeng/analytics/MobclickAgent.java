// Stand-in for Umeng analytics (com.umeng.analytics), not served: there is no analytics service here,
// so events are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
