/*
 * Parses query-style parameters out of a URL into a name-to-value map, preferring those in the
 * fragment.
 */
package com.melneza.baseutils;

import android.net.Uri;

import java.util.HashMap;

public class UrlParamUtils {
    /** The k=v pairs after '#' (and its '?', if any), else after '?', decoded. */
    public static HashMap<String, String> parseParams(String url) {
        HashMap<String, String> map = new HashMap<>();
        int hash = url.indexOf('#');
        String s = hash >= 0 ? url.substring(hash + 1) : url;
        // Examples: "a?x=1#/p?y=2" yields only y=2, "a?x=1" yields x=1, "a#y=2" yields y=2, and
        // "a" yields an empty map.
        s = s.contains("?") ? s.substring(s.indexOf('?') + 1) : hash >= 0 ? s : "";
        // A fixed dummy URI lets Uri split and decode the pairs; for a repeated key
        // getQueryParameter keeps the first value.
        Uri uri = Uri.parse("x://x?" + s);
        for (String key : uri.getQueryParameterNames()) map.put(key, uri.getQueryParameter(key));
        return map;
    }
}
