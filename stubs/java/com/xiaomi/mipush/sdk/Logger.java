// Stand-in for Mi push (com.xiaomi.mipush.sdk), not served: there is no push service here, so it
// logs nothing and the logger is not used.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
