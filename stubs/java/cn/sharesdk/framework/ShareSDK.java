// Stand-in for ShareSDK (cn.sharesdk), not served: gives the platform of a name (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
