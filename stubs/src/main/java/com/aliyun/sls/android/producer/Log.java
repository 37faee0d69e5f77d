// Stands in for Aliyun SLS's Log (com.aliyun.sls.android.producer): one log's key/value contents.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public void putContent(String key, int value) {
        putContent(key, String.valueOf(value));
    }

    public void putContent(String key, long value) {
        putContent(key, String.valueOf(value));
    }

    public void putContent(String key, double value) {
        putContent(key, String.valueOf(value));
    }

    public void putContent(String key, boolean value) {
        putContent(key, String.valueOf(value));
    }

    public Map<String, String> getContent() {
        return content;
    }
}
