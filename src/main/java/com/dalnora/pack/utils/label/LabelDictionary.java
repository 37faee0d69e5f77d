/*
 * Turns status codes and noise tags into Chinese display labels. It looks them up in two static
 * tables that are filled once when the class loads.
 */
package com.dalnora.pack.utils.label;

import java.util.HashMap;

public class LabelDictionary {
    private static HashMap<Integer, String> statusNames = new HashMap<>();
    private static HashMap<String, String> noiseNames = new HashMap<>();

    static {
        statusNames.put(0, "正常");
        statusNames.put(0x0010, "漏读");
        statusNames.put(0x0020, "增读");
        statusNames.put(0x0040, "回读");
        statusNames.put(0x0080, "替换");

        noiseNames.put("sil", "静音");
        noiseNames.put("silv", "静音");
        noiseNames.put("fil", "噪音");
    }

    public static String statusName(int status) {
        // Codes not in the table, such as 0x0030, give null instead of a label.
        return statusNames.get(status);
    }

    public static String noiseName(String noise) {
        String val = noiseNames.get(noise);
        // Unknown tags fall back to the tag itself, so the result is null only when the argument
        // is null.
        return val != null ? val : noise;
    }
}
