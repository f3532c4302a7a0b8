// Stand-in for ShareSDK (cn.sharesdk), not served: the stored account of a platform. No platform
// client is installed here, so no account is ever stored.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserGender() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getTokenSecret() {
        return null;
    }
}
