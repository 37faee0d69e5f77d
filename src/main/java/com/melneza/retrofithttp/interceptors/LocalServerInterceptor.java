package com.melneza.retrofithttp.interceptors;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** When the system property easytalk.server is set, sends each request to it (path and query kept). */
public class LocalServerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so setting or clearing the property takes effect from the next
        // call.
        String server = System.getProperty("easytalk.server");
        HttpUrl to = server == null ? null : HttpUrl.parse(server);
        // An unset or unparseable value leaves the request untouched.
        if (to == null) return chain.proceed(request);
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
