/*
 * Process-wide singleton holding HTTP settings (timeouts, retry policy, base URL, common headers
 * and params, extra interceptors) and lazily building the OkHttpClient that PostRequest uses.
 * Setters that change how the client is built, the timeouts and interceptors, clear the cached
 * client so the next getOkHttpClient rebuilds it. Retry values, debug flag, headers and params are
 * read by PostRequest at request time and need no rebuild. post and get only create a PostRequest
 * with that method.
 */
package com.melneza.retrofithttp;

import android.app.Application;

import com.melneza.retrofithttp.interceptors.LocalServerInterceptor;
import com.melneza.retrofithttp.model.HttpHeaders;
import com.melneza.retrofithttp.model.HttpParams;
import com.melneza.retrofithttp.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** Global HTTP settings and the OkHttp client behind PostRequest. */
public class RetrofitHttpManager {
    private static final RetrofitHttpManager INSTANCE = new RetrofitHttpManager();
    private static Application application;
    public String tag = "RetrofitHttpManager";
    public boolean debug;
    /**
     * Extra attempts after a network failure; 0 means one try only.
     */
    public int retryCount;
    /**
     * Base of a linear backoff: PostRequest sleeps this many ms times the attempt number, e.g. 500
     * gives 500, then 1000, then 1500.
     */
    public int retryIncreaseDelay;
    /**
     * Set on every request PostRequest builds; a later entry with the same name overwrites the
     * earlier value.
     */
    public final HttpHeaders commonHeaders = new HttpHeaders();
    /**
     * Merged under each request's own params, so a request param with the same name wins.
     */
    public final HttpParams commonParams = new HttpParams();
    /**
     * Milliseconds, as are connectTimeout and both setters.
     */
    private long readTimeOut = 60000L;
    private long connectTimeout = 60000L;
    private String baseUrl;
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Cached client, null until first use and after any change that alters how it is built.
     */
    private OkHttpClient client;

    public static void init(Application app) {
        application = app;
    }

    public static RetrofitHttpManager getInstance() {
        return INSTANCE;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url, "POST");
    }

    public static PostRequest get(String url) {
        return new PostRequest(url, "GET");
    }

    /**
     * tag and debug are read when each response arrives, so body logging can be switched between
     * requests.
     */
    public RetrofitHttpManager debug(String tag, boolean debug) {
        this.tag = tag;
        this.debug = debug;
        return this;
    }

    /**
     * Synchronized with getOkHttpClient so a rebuild never sees a half-made change; a client
     * already handed out keeps its old timeout.
     */
    public synchronized RetrofitHttpManager setReadTimeOut(long ms) {
        readTimeOut = ms;
        client = null;
        return this;
    }

    public synchronized RetrofitHttpManager setConnectTimeout(long ms) {
        connectTimeout = ms;
        client = null;
        return this;
    }

    public RetrofitHttpManager setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public RetrofitHttpManager setRetryIncreaseDelay(int ms) {
        retryIncreaseDelay = ms;
        return this;
    }

    public RetrofitHttpManager setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    /**
     * Copies the entries into commonHeaders; later calls add to or overwrite earlier ones by name.
     */
    public RetrofitHttpManager addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
        return this;
    }

    public RetrofitHttpManager addCommonParams(HttpParams params) {
        commonParams.putAll(params);
        return this;
    }

    /**
     * Interceptors run in the order added, all before LocalServerInterceptor.
     */
    public synchronized RetrofitHttpManager addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    /** Absolute URLs stand; relative ones resolve against the base URL. */
    public HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        return absolute != null || baseUrl == null ? absolute : HttpUrl.get(baseUrl).resolve(url);
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .cookieJar(CookieUtils.COOKIE_JAR);
            // Caller interceptors come first, so they see the request before
            // LocalServerInterceptor may rewrite its host; that one is added last on every
            // rebuild.
            for (Interceptor i : interceptors) builder.addInterceptor(i);
            client = builder.addInterceptor(new LocalServerInterceptor()).build();
        }
        return client;
    }
}
