package com.dalnora.pack.utils.alisound;

import com.alibaba.fastjson.JSONObject;

/**
 * App key and token for Alibaba's speech service. They come from the maker's token service, which
 * is not available, so both are empty.
 */
public class AliyunTokenProvider {
    /**
     * Builds a new object on each call; genUserContext reads both keys with getString.
     */
    public static JSONObject getToken() {
        JSONObject token = new JSONObject();
        token.put("app_key", "");
        token.put("token", "");
        return token;
    }
}
