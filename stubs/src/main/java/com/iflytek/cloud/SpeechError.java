// Stands in for iFlytek MSC's SpeechError (com.iflytek.cloud).
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        super(errorCode == ErrorCode.MSP_ERROR_NO_DATA ? "您好像没有说话哦" : "错误码 " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean showCode) {
        return showCode ? getMessage() + ".(错误码:" + errorCode + ")" : getMessage();
    }
}
