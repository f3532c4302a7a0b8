// Stand-in for Mi push (com.xiaomi.mipush.sdk), not served: there is no push service here, so calls
// are accepted and do nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }
}
