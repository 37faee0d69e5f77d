package com.melneza.retrofithttp;

/** Ids that UrlCommonParamsInterceptor reads at each request. */
public interface ConfigInterface {
    /**
     * Called for every request, so implementations should return quickly.
     */
    String getUserId();

    String getYId();
}
