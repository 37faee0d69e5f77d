// Stands in for Aliyun SLS's LogProducerCallback (com.aliyun.sls.android.producer).
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
