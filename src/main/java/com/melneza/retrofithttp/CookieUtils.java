/*
 * Keeps a process-wide set of name-value cookies filled by addCookie and removeCookie, and exposes
 * it as an OkHttp CookieJar that attaches every entry to each outgoing request, whatever its host.
 */
package com.melneza.retrofithttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Cookies set by the app, sent with every request of RetrofitHttpManager's client. */
public class CookieUtils {
    /**
     * Concurrent because network threads read it while the app may edit it.
     */
    private static final Map<String, String> COOKIES = new ConcurrentHashMap<>();

    static final CookieJar COOKIE_JAR = new CookieJar() {
        // Cookies set by server responses are discarded; only addCookie fills the jar.
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            for (Map.Entry<String, String> e : COOKIES.entrySet()) {
                // Building each cookie for the request's own host makes it match that URL, so the
                // same pairs go to every server.
                list.add(new Cookie.Builder().name(e.getKey()).value(e.getValue()).domain(url.host()).build());
            }
            return list;
        }
    };

    public static void addCookie(String name, String value) {
        COOKIES.put(name, value);
    }

    public static void removeCookie(String name) {
        COOKIES.remove(name);
    }
}
