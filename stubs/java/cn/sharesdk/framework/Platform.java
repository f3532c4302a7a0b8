// Stand-in for ShareSDK (cn.sharesdk), not served: a share / sign-in platform. The platform's app is not
// installed here, so this plays its part: a share completes on this platform with the content it was given
// (kept in lastShared), and showUser signs in this device's account of the platform (see PlatformDb), which
// stays signed in until removeAccount. Each outcome reaches the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** The last share that completed, with the platform it went to; null before the first. */
    public static volatile ShareParams lastShared;

    /** The names of the platforms whose account is signed in. */
    private static final Set<String> signedIn = ConcurrentHashMap.newKeySet();

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return new PlatformDb(isValid() ? name : null);
    }

    public boolean isValid() {
        return signedIn.contains(name);
    }

    public void removeAccount() {
        signedIn.remove(name);
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in this device's account of the platform and answers its id, nickname and picture. */
    public void showUser(String account) {
        signedIn.add(name);
        PlatformDb db = getDb();
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        complete(ACTION_USER_INFOR, res, null);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<>(), params);
    }

    private void complete(int action, HashMap<String, Object> res, ShareParams shared) {
        PlatformActionListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shared != null) {
                shared.platform = name;
                lastShared = shared;
            }
            if (listener != null) {
                listener.onComplete(this, action, res);
            }
        });
    }

    /** The content of a share, and the platform it went to once shared. */
    public static class ShareParams {

        public String platform;
        public String title;
        public String text;
        public String imageUrl;
        public String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
