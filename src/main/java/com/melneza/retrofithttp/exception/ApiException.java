package com.melneza.retrofithttp.exception;

/** A failed request: HTTP status, or -1 for network and parse errors. */
public class ApiException extends Exception {
    /**
     * The HTTP status, or -1 when no usable reply arrived.
     */
    private final int code;

    /**
     * message is the reply's status text for HTTP failures, or the exception's text for the rest.
     */
    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
