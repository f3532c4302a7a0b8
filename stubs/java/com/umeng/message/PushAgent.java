// Stand-in for Umeng push (com.umeng.message), not served: there is no push service here, so
// register() reports failure on the main thread. receive() plays the push server's side: it hands a
// message body to the message service class that the app set, as the SDK does.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static Class<?> sServiceClass;
    private final Context mContext;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("-1", "no push service here"));
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        sServiceClass = serviceClass;
    }

    /** Delivers a push message (its JSON body) to the app's message service. */
    public void receive(String body) {
        if (sServiceClass != null) {
            mContext.startService(new Intent(mContext, sServiceClass).putExtra(UmengMessageService.MESSAGE_BODY, body));
        }
    }
}
