// Stand-in for ShareSDK (cn.sharesdk), not served: a share / sign-in platform. No platform client is
// installed here, so each action reports onError "客户端未安装" on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }

    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        reportNotInstalled(this, ACTION_USER_INFOR, listener);
    }

    public void share(ShareParams params) {
        reportNotInstalled(this, ACTION_SHARE, listener);
    }

    /** Reports to listener (if any), on the main thread, that the client of platform is not installed. */
    public static void reportNotInstalled(Platform platform, int action, PlatformActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(platform, action, new Throwable("客户端未安装"));
            }
        });
    }

    /** The content of a share: accepted and not used, as no client is installed to send it. */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }
    }
}
