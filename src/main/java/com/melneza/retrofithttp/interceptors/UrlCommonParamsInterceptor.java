/*
 * Interceptor that appends user_id and yid query parameters, read from the ConfigInterface at each
 * request, to every outgoing URL.
 */
package com.melneza.retrofithttp.interceptors;

import com.melneza.retrofithttp.ConfigInterface;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/** Adds the current user_id and yid to each request's query. */
public class UrlCommonParamsInterceptor implements Interceptor {
    private final ConfigInterface config;

    public UrlCommonParamsInterceptor(ConfigInterface config, String extra) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Values are read per request, so a change of user takes effect on the next call.
        // addQueryParameter appends, so a user_id already in the URL stays and a second one
        // follows; a null id adds the name with no value.
        HttpUrl url = chain.request().url().newBuilder()
                .addQueryParameter("user_id", config.getUserId())
                .addQueryParameter("yid", config.getYId()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
