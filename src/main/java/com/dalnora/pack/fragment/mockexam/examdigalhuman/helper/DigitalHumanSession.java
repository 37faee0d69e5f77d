package com.dalnora.pack.fragment.mockexam.examdigalhuman.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melneza.baseutils.ToastUtils;

/**
 * Watches the opening of the examiner's video: from start, the video has 30 s to play (reset); if it does not,
 * the user is told.
 */
public class DigitalHumanSession {
    private static DigitalHumanSession instance;
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread, since the handler uses the main looper.
     */
    private final Runnable timeout = () -> ToastUtils.show(context, "考官连接超时，请退出后重试", 0);

    public static synchronized DigitalHumanSession getInstance(Context context) {
        if (instance == null) {
            instance = new DigitalHumanSession();
        }
        // Each call keeps only the application context, so the singleton never holds on to an
        // Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void start() {
        // Removing the timeout first means a second start restarts the 30 s instead of showing two
        // toasts.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, 30000);
    }

    public void reset() {
        handler.removeCallbacks(timeout);
    }
}
