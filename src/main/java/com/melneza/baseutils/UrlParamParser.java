/*
 * Delegates to UrlParamUtils.parseParams and returns its decoded map.
 */
package com.melneza.baseutils;

import java.util.HashMap;

public class UrlParamParser {
    public static HashMap<String, String> parse(String url) {
        return UrlParamUtils.parseParams(url);
    }
}
