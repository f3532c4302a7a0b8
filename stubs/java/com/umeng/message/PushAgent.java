// Stand-in for Umeng push (com.umeng.message), not served: there is no push service here, so
// register() reports failure on the main thread and the message service class is not used.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    public static PushAgent getInstance(Context context) {
        return new PushAgent();
    }

    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("-1", "no push service here"));
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
    }
}
