package com.dalnora.pack;

import com.melneza.retrofithttp.RetrofitHttpManager;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Lets the app's requests in flight finish and their callbacks run, so that no answer of one test
 * lands in the next one (the main looper is reset between tests and the account manager is shared).
 */
public final class NetQuiet {
    public static void await() {
        ThreadPoolExecutor ex = (ThreadPoolExecutor) RetrofitHttpManager.getInstance().getOkHttpClient().dispatcher().executorService();
        int[] quiet = {0};
        AppHost.waitFor(() -> (quiet[0] = ex.getActiveCount() == 0 && ex.getQueue().isEmpty() ? quiet[0] + 1 : 0) >= 4, 10000);
    }
}
