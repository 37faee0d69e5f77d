/*
 * Builds one form-encoded HTTP call from a URL, a method and per-request params, runs it on
 * OkHttp's dispatcher executor, and delivers a parsed result or an ApiException to a
 * SimpleCallBack on the main thread. execute reads RetrofitHttpManager's client, retry count and
 * delay at run time. build merges the common headers and params with this request's params, parse
 * picks plain text or Gson from the callback's type argument, and fail and post hand the outcome
 * back to the main looper.
 */
package com.melneza.retrofithttp.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** A form request (POST, or GET with query parameters) carrying the common headers and params. */
public class PostRequest {
    private final String url;
    private final String method;
    private final HttpParams params = new HttpParams();

    public PostRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Putting a key again replaces its value, so each name is sent once.
     */
    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Runs off the main thread, retrying network failures; the callback runs on the main thread. */
    public <T> void execute(final SimpleCallBack<T> callBack) {
        final RetrofitHttpManager manager = RetrofitHttpManager.getInstance();
        // The blocking call below runs on OkHttp's dispatcher executor, never on the caller's
        // thread.
        manager.getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                // The loop ends only by return: after success, after a non-network error, or when
                // the network retries are used up.
                for (int i = 0; ; i++) {
                    // Each attempt takes the current client and a freshly built request, so
                    // settings changed between retries apply; try-with-resources closes the
                    // response on every path.
                    try (Response response = manager.getOkHttpClient().newCall(build(manager)).execute()) {
                        // Reading the whole body inside the try means a connection dropped
                        // mid-body is an IOException and is retried.
                        String body = response.body().string();
                        if (manager.debug) Log.d(manager.tag, response.request().url() + " -> " + body);
                        // A non-2xx status is not retried: ApiException is not an IOException, so
                        // it reaches the general catch and keeps the HTTP code, e.g. 404.
                        if (!response.isSuccessful()) throw new ApiException(response.code(), response.message());
                        // Parsing runs on the worker thread; a Gson failure is a runtime exception
                        // and is reported as an ApiException with code -1.
                        final T result = parse(body, callBack);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(result);
                            }
                        });
                        return;
                    } catch (IOException e) {
                        // With retryCount 2, attempts i = 0, 1 and 2 run, and the third
                        // IOException is reported with code -1 and the exception's text as the
                        // message.
                        if (i >= manager.retryCount) {
                            fail(callBack, new ApiException(-1, String.valueOf(e)));
                            return;
                        }
                        try {
                            // Linear backoff, e.g. retryIncreaseDelay 300 sleeps 300 ms, then 600
                            // ms; the long cast keeps the product from overflowing int.
                            Thread.sleep((long) manager.retryIncreaseDelay * (i + 1));
                        } catch (InterruptedException ignored) {
                        }
                    } catch (Exception e) {
                        // Covers HTTP errors, parse errors and a bad URL thrown by build in the
                        // resource line above; none of these is retried.
                        fail(callBack, e instanceof ApiException ? (ApiException) e : new ApiException(-1, String.valueOf(e)));
                        return;
                    }
                }
            }
        });
    }

    private Request build(RetrofitHttpManager manager) {
        // A fresh map per attempt: common params first, then this request's, so a same-named
        // request param replaces the common value but keeps its position.
        HttpParams all = new HttpParams();
        all.putAll(manager.commonParams);
        all.putAll(params);
        Request.Builder builder = new Request.Builder();
        // header() replaces any earlier value, so each common header name is set once.
        for (Map.Entry<String, String> h : manager.commonHeaders.entrySet()) builder.header(h.getKey(), h.getValue());
        HttpUrl httpUrl = manager.resolve(url);
        // resolve returns null for an unparsable URL or a relative one with no base URL; the
        // exception reaches execute's general catch.
        if (httpUrl == null) throw new IllegalArgumentException("bad url: " + url);
        // Exact upper-case match: any other method string, including "get", builds a POST.
        if ("GET".equals(method)) {
            HttpUrl.Builder ub = httpUrl.newBuilder();
            // Params are appended, so a name already in the URL's query appears twice.
            for (Map.Entry<String, String> p : all.entrySet()) ub.addQueryParameter(p.getKey(), p.getValue());
            return builder.url(ub.build()).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        // FormBody url-encodes names and values and sends them as
        // application/x-www-form-urlencoded.
        for (Map.Entry<String, String> p : all.entrySet()) form.add(p.getKey(), p.getValue());
        return builder.url(httpUrl).post(form.build()).build();
    }

    /** The body as is for SimpleCallBack<String>, <Object> or raw; otherwise read with Gson. */
    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, SimpleCallBack<T> callBack) {
        // The type argument comes from the callback class's generic superclass, e.g. new
        // SimpleCallBack<User>(){} gives User.
        Type sup = callBack.getClass().getGenericSuperclass();
        // A superclass without type arguments, such as a raw SimpleCallBack, falls back to String,
        // so the body passes through as text.
        Type type = sup instanceof ParameterizedType ? ((ParameterizedType) sup).getActualTypeArguments()[0] : String.class;
        // A TypeVariable, e.g. class Cb<R> extends SimpleCallBack<R>, leaves the type unknown at
        // runtime, so the body is returned unparsed, as for String and Object.
        return type == String.class || type == Object.class || type instanceof TypeVariable ? (T) body : (T) GsonUtils.fromJson(body, type);
    }

    private static void fail(final SimpleCallBack<?> callBack, final ApiException e) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }

    private static void post(Runnable r) {
        // A Handler on the main looper makes onSuccess and onError run on the UI thread.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
