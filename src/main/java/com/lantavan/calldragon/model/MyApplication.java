package com.lantavan.calldragon.Model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lantavan.calldragon.Utils.MCrypt;
import com.lantavan.calldragon.app.SampleApplicationLike;
import com.lantavan.calldragon.utils.AppManager;

/**
 * What the older version's Application held for its screens: the user logged in through the older
 * API, the session token ("secret") that its requests carry as "apptoken", the last location and
 * the settings. The program's Application is SampleApplicationLike, so this one is made with the
 * class and is there as long as the program runs.
 */
public class MyApplication {

    private static final MyApplication instance = new MyApplication();
    private static final MCrypt mcrypt = new MCrypt();

    public static UserInfoBean userInfoBean;
    public static String secret = "";
    public static double longitude;
    public static double lotitude;

    public final PreferencesHelper preferencesHelper = new PreferencesHelper();

    public static MyApplication getInstance() {
        return instance;
    }

    /** The session token of the logged-in user, "" when there is none. */
    public static String getToken() {
        return secret == null ? "" : secret;
    }

    /** The token as it traces the user in requests and pages. */
    public static String getTrace() {
        return getToken();
    }

    /** The query that gives a page the user's token. */
    public static String getUrlTrace() {
        return "?apptoken=" + getToken();
    }

    public static MCrypt getMcrypt() {
        return mcrypt;
    }

    public void addActivity(Activity activity) {
        AppManager.getAppManager().addActivity(activity);
    }

    /** The older screens' settings, kept in the program's preferences file "older". */
    public static class PreferencesHelper {

        private SharedPreferences preferences() {
            return SampleApplicationLike.getInstance().getSharedPreferences("older", Context.MODE_PRIVATE);
        }

        public boolean getBoolean(String key, boolean fallback) {
            return preferences().getBoolean(key, fallback);
        }

        public void setBoolean(String key, boolean value) {
            preferences().edit().putBoolean(key, value).apply();
        }

        public String getString(String key, String fallback) {
            return preferences().getString(key, fallback);
        }

        public void setString(String key, String value) {
            preferences().edit().putString(key, value).apply();
        }
    }
}
