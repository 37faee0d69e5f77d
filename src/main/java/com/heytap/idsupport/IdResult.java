package com.heytap.idsupport;

/**
 * Pairs a result string with an integer code, both set by the sole constructor; toString labels
 * them mResult and mCode.
 */
class IdResult {
    String result = "";
    int code = 0;

    IdResult(String paramString, int paramInt) {
        this.result = paramString;
        this.code = paramInt;
    }

    @Override
    public String toString() {
        return "IDResult{mResult='" + this.result + '\'' + ", mCode=" + this.code + '}';
    }
}
