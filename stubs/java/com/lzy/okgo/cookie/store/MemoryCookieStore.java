// Stand-in for OkGo's MemoryCookieStore (see com.lzy.okgo.OkGo): cookies kept while the app runs.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {

    protected final List<Cookie> cookies = new ArrayList<>();

    /**
     * This stub ignores the url and keeps one list for all hosts, unlike OkGo, which files each
     * cookie under the url's host.
     */
    @Override
    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie old = it.next();
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                it.remove();
            }
        }
        if (cookie.expiresAt() > System.currentTimeMillis()) cookies.add(cookie);
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> matches = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) matches.add(cookie);
        }
        return matches;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        return new ArrayList<>(cookies);
    }

    @Override
    public synchronized boolean removeAllCookie() {
        cookies.clear();
        return true;
    }
}
