/*
 * OkHttp interceptor that gzips each outgoing request body on the fly as it is written. Requests
 * without a body, or already carrying a Content-Encoding header, pass on untouched.
 */
package com.melneza.retrofithttp.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/** Gzips request bodies and marks them Content-Encoding: gzip. */
public class GzipRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // An existing Content-Encoding means the body is already encoded, and compressing again
        // would double-encode it.
        if (request.body() == null || request.header("Content-Encoding") != null) return chain.proceed(request);
        RequestBody gzipped = new RequestBody() {
            @Override
            public MediaType contentType() {
                return request.body().contentType();
            }

            @Override
            public long contentLength() {
                // The compressed size is unknown until written, so -1 makes OkHttp send the body
                // chunked.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzip = Okio.buffer(new GzipSink(sink));
                request.body().writeTo(gzip);
                // Closing the gzip sink writes the gzip trailer; without it the server gets a
                // truncated stream.
                gzip.close();
            }
        };
        // The original method is kept, so the compressed body goes out with the same verb.
        return chain.proceed(request.newBuilder().header("Content-Encoding", "gzip").method(request.method(), gzipped).build());
    }
}
