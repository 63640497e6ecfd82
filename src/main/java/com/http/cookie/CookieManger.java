/*
 * In-memory OkHttp CookieJar keyed by host name. A response's cookies replace stored cookies of
 * the same name for that host. A request gets only that host's unexpired cookies that match its
 * url.
 */
package com.http.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 内存中的 cookie，按 host 保存，同名覆盖
 */
public class CookieManger implements CookieJar {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        // New cookies go first, then each old cookie whose name none of them uses; e.g. old a, b
        // plus new b gives new b, old a.
        List<Cookie> kept = new ArrayList<>(newCookies);
        List<Cookie> old = cookies.get(url.host());
        if (old != null) {
            for (Cookie cookie : old) {
                boolean replaced = false;
                for (Cookie newCookie : newCookies) {
                    replaced |= newCookie.name().equals(cookie.name());
                }
                if (!replaced) {
                    kept.add(cookie);
                }
            }
        }
        cookies.put(url.host(), kept);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> stored = cookies.get(url.host());
        if (stored != null) {
            for (Cookie cookie : stored) {
                // Expired cookies stay stored but are never sent, so a cookie a server resends
                // already expired stops being sent.
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
