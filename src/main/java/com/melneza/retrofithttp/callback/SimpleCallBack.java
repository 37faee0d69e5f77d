package com.melneza.retrofithttp.callback;

import com.melneza.retrofithttp.exception.ApiException;

/** Result of a request, called on the main thread. */
public abstract class SimpleCallBack<T> {
    /**
     * Required: every failure reaches the caller as an ApiException, on the main thread.
     */
    public abstract void onError(ApiException e);

    /**
     * Optional: the default ignores the result, so a caller that only needs errors can skip it.
     */
    public void onSuccess(T t) {
    }
}
