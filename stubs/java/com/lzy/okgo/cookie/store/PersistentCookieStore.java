// Stand-in for OkGo's PersistentCookieStore (see com.lzy.okgo.OkGo): cookies kept in
// SharedPreferences of the context given to OkGo.init, one Set-Cookie line each.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore extends MemoryCookieStore {

    private final SharedPreferences preferences;

    public PersistentCookieStore() {
        preferences = OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        for (String line : preferences.getStringSet("cookies", new HashSet<String>())) {
            int split = line.indexOf('\n');
            Cookie cookie = Cookie.parse(HttpUrl.get("http://" + line.substring(0, split) + "/"), line.substring(split + 1));
            if (cookie != null) super.saveCookie(null, cookie);
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        super.saveCookie(url, cookie);
        persist();
    }

    @Override
    public synchronized boolean removeAllCookie() {
        super.removeAllCookie();
        persist();
        return true;
    }

    private void persist() {
        Set<String> lines = new HashSet<>();
        for (Cookie cookie : cookies) {
            // Stored as domain, newline and Set-Cookie text, which the constructor parses back;
            // OkGo stores hex-encoded serialized cookies instead.
            if (cookie.persistent()) lines.add(cookie.domain() + "\n" + cookie);
        }
        preferences.edit().putStringSet("cookies", lines).apply();
    }
}
