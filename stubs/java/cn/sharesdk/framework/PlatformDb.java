// Stand-in for ShareSDK (cn.sharesdk), not served: the stored account of a platform. A signed-in platform's
// account is this device's account there, the same at every sign-in: its user id is computed from the
// platform's name, its name is that name with "用户", its picture a square in a colour of that id (a PNG as
// a data address, no network); it shows no gender and holds no token. A platform not signed in answers null.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PlatformDb {

    private final String platform;

    /** platform: the name of the signed-in platform, or null. */
    PlatformDb(String platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return platform == null ? null
                : UUID.nameUUIDFromBytes(platform.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getUserName() {
        return platform == null ? null : platform + "用户";
    }

    public String getUserGender() {
        return null;
    }

    public String getUserIcon() {
        if (platform == null) {
            return null;
        }
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF000000 | getUserId().hashCode());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    public String getToken() {
        return null;
    }

    public String getTokenSecret() {
        return null;
    }
}
