// Stand-in for OkGo's CookieStore (see com.lzy.okgo.OkGo).
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, Cookie cookie);

    List<Cookie> loadCookies(HttpUrl url);

    List<Cookie> getAllCookie();

    boolean removeAllCookie();
}
