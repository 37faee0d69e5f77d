/*
 * Sends requests through RetrofitHttpManager.post with a SimpleCallBack that records the result
 * and whether it ran on the main looper, then polls AppHost.waitFor until either callback fires.
 * One test posts an AES-encrypted auto_submit body and expects a reply with code 1 whose yid
 * matches the server's yidByDid entry for device-1. The other points the easytalk.server property
 * at an unused port and expects onError.
 */
package com.melneza.retrofithttp;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dalnora.pack.AppHost;
import com.melneza.baseutils.AesUtils;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The app's request path: business_data posted through the setting, answered on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitHttpManagerTest extends NetQuiet {
    private final AtomicReference<String> reply = new AtomicReference<>();
    private final AtomicReference<ApiException> error = new AtomicReference<>();
    /**
     * JUnit makes a new instance for each test method, so these references start null in every
     * test; onMain is null until a callback runs.
     */
    private final AtomicReference<Boolean> onMain = new AtomicReference<>();

    private SimpleCallBack<String> callback() {
        return new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // onMain is set before error or reply because the poll waits only on those two, so
                // once it sees either one, onMain is already filled.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                error.set(e);
            }

            @Override
            public void onSuccess(String s) {
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                reply.set(s);
            }
        };
    }

    @Test
    public void encryptedPostReachesTheServerAndAnswersOnTheMainThread() throws Exception {
        AppHost.server();
        RetrofitHttpManager.post("http://api.example/login/auto_submit")
                .params("business_data", AesUtils.encrypt("{\"bd_did\":\"device-1\"}"))
                .execute(callback());
        assertTrue(AppHost.waitFor(() -> reply.get() != null || error.get() != null, 10000));
        assertNotNull(reply.get());
        assertTrue(onMain.get());
        JSONObject o = new JSONObject(reply.get());
        assertEquals(1, o.getInt("code"));
        assertEquals(AppHost.server().yidByDid.get("device-1"), o.getJSONObject("data").getString("yid"));
    }

    @Test
    public void unreachableServerEndsInOnError() {
        AppHost.server();
        // Nothing is expected to listen on port 1 of loopback, so the request should fail; the
        // finally block restores the server's url so later requests in the same JVM reach it
        // again.
        System.setProperty("easytalk.server", "http://127.0.0.1:1");
        try {
            RetrofitHttpManager.post("http://api.example/behaviors/info").params("business_data", "{}").execute(callback());
            assertTrue(AppHost.waitFor(() -> reply.get() != null || error.get() != null, 20000));
        } finally {
            System.setProperty("easytalk.server", AppHost.server().url());
        }
        assertNotNull(error.get());
        assertTrue(onMain.get());
    }
}
