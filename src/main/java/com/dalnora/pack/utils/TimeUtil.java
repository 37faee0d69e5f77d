/*
 * Splits a second count into parts; for 90061: 1 day, 1 hour, 1 minute, 1 second.
 */
package com.dalnora.pack.utils;

public class TimeUtil {
    public static long toHours(long i) {
        return (i % 86400) / 3600;
    }
    public static long toSeconds(long i) {return i % 60;}
    public static long toMinutes(long i) {
        return (i % 3600) / 60;
    }
    public static long toDays(long i) {
        return i / 86400;
    }
}
