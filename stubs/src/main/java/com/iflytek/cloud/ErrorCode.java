// Stands in for iFlytek MSC's ErrorCode (com.iflytek.cloud).
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The SDK's "no speech" error. */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
