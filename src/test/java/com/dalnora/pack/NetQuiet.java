package com.dalnora.pack;

import com.melneza.retrofithttp.RetrofitHttpManager;

import org.junit.After;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Lets the app's requests and streams in flight finish and their callbacks run, so that no answer of
 * one test lands in the next one (the main looper is reset between tests and the account manager is
 * shared). Test classes extend it to wait after each test.
 */
public class NetQuiet {
    @After
    public void quietAfter() {
        // Waits for callbacks first, so they land on live activities before destroyAll ends them.
        await();
        AppHost.destroyAll();
        // Lets the posts queued by destruction run before the looper is reset.
        AppHost.idle(200);
    }

    public static void await() {
        ThreadPoolExecutor ex = (ThreadPoolExecutor) RetrofitHttpManager.getInstance().getOkHttpClient().dispatcher().executorService();
        int[] quiet = {0};
        // Needs 4 quiet checks in a row, each at least one idle(50) apart; any busy check resets
        // the count to 0.
        AppHost.waitFor(() -> (quiet[0] = ex.getActiveCount() == 0 && ex.getQueue().isEmpty() && !streaming() ? quiet[0] + 1 : 0) >= 4, 10000);
    }

    /** A call in progress runs on an OkHttp thread renamed after its URL (the SSE clients' own clients too). */
    private static boolean streaming() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The prefix catches calls of every OkHttp client, not only the shared one's pool.
            if (t.isAlive() && t.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }
}
