/*
 * Builds an Aliyun SLS log producer client for the ad log store, with batching, compression and
 * on-disk persistence set up, and keeps the debug flag and user id it is given. The client is
 * created once, in the constructor, and held in a private field; this class sends nothing through
 * it. A null context makes the constructor return early, so the client stays null and debug and
 * userId keep their defaults.
 */
package com.dalnora.pack.report;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import java.io.File;

public class AdLogEngine implements ReportEngine {

    private static final String TAG = AdLogEngine.class.getSimpleName();

    private String userId;
    private boolean debug;

    /**
     * Stays null when the context was null, or when building the config or client threw
     * LogProducerException, which is caught and only printed.
     */
    private LogProducerClient producerClient;

    private String endpoint = "cn-beijing.log.aliyuncs.com";

    public AdLogEngine(Context context, boolean isDebug, String userId) {
        if (context == null) {
            Log.i(TAG, "CoreReportEngine init failed, context is null");
            return;
        }
        // The producer is built before debug and userId are assigned; both stay unset if the null
        // check returns first.
        initProducer(context);
        Log.i(TAG, "CoreReportEngine init successfully");
        debug = isDebug;
        this.userId = userId;
    }

    private void initProducer(Context context) {
        try {
            LogProducerConfig config = new LogProducerConfig(
                context,
                endpoint,
                "hx-adsdk",
                "adsdk_an",
                "YOUR_ACCESS_KEY_ID",
                "YOUR_ACCESS_KEY_SECRET"
            );

            // A batch is sent at 1 MiB (1024 * 1024 * 1 bytes), at 1024 logs or after the 3000 ms
            // timeout, whichever comes first.
            config.setPacketLogBytes(1024 * 1024 * 1);
            config.setPacketLogCount(1024);
            config.setPacketTimeout(3000); // 3s
            config.setMaxBufferLimit(64 * 1024 * 1024); // 64M
            config.setSendThreadCount(1);
            config.setConnectTimeoutSec(10);
            config.setSendTimeoutSec(10);
            config.setDestroyFlusherWaitSec(2);
            config.setDestroySenderWaitSec(2);
            config.setCompressType(1);
            config.setNtpTimeOffset(3);
            config.setMaxLogDelayTime(604800);
            config.setDropDelayLog(0);
            config.setDropUnauthorizedLog(0);
            config.setCallbackFromSenderThread(true);
            // Persistence is on, writing ad_log_data.dat under the app's files directory, capped
            // at 10 files of 1 MiB and 65536 logs.
            config.setPersistent(1);
            config.setPersistentFilePath(context.getFilesDir() + String.format("%sad_log_data.dat", File.separator));
            config.setPersistentForceFlush(0);
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1024 * 1024); // 1M
            config.setPersistentMaxLogCount(65536);

            config.setEndpoint(endpoint);
            config.setProject("hx-adsdk");
            config.setLogstore("adsdk_an");

            // The callback runs on the sender thread and writes the result code, request id, error
            // and byte counts to logcat.
            producerClient = new LogProducerClient(config, new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes,
                    int compressedBytes) {
                    Log.d(TAG, String.format("resultCode: %s, reqId: %s, errorMessage: %s, logBytes：%d, compressBytes: %d", LogProducerResult.fromInt(resultCode), reqId, errorMessage, logBytes, compressedBytes));
                }
            });
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "init aliyun SLS successfully");
    }
}
