// Stands in for iFlytek MSC's RecognizerResult (com.iflytek.cloud).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String result;

    public RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
