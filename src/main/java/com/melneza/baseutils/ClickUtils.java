package com.melneza.baseutils;

/** Fast-click guard: true when the same view id was clicked again within the interval. */
public class ClickUtils {
    private static int lastId;
    private static long lastTime;

    public static boolean isFastClick(int id) {
        return check(id, 1000);
    }

    public static boolean isFastDoubleClick(int id) {
        return check(id, 500);
    }

    /**
     * One shared slot for all ids. Example: id 7 at 0 ms, then id 7 at 800 ms, is fast for
     * isFastClick but not for isFastDoubleClick.
     */
    private static synchronized boolean check(int id, long interval) {
        long now = System.currentTimeMillis();
        boolean fast = id == lastId && now - lastTime < interval;
        lastId = id;
        lastTime = now;
        return fast;
    }
}
