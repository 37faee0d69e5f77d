/*
 * Builds an Aliyun SLS producer client for the core data log store and turns named events into SLS
 * logs sent through it. The constructor creates the client once; addLog then fills a log with the
 * event name, the caller's map and the shared device and account fields from DeviceInfoReporter,
 * and queues it on the client. While the client is null, because the context was null or creation
 * threw, addLog returns at once and the event is dropped.
 */
package com.dalnora.pack.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import java.io.File;
import java.util.Map;

public class CoreLogEngine implements ReportEngine {

    private static final String TAG = CoreLogEngine.class.getSimpleName();

    private String userId;
    private boolean debug;

    /**
     * Null until initProducer succeeds; addLog checks it on every call.
     */
    private LogProducerClient producerClient;

    private String endpoint = "cn-beijing.log.aliyuncs.com";

    public CoreLogEngine(Context context, boolean isDebug, String userId) {
        if (context == null) {
            Log.i(TAG, "CoreReportEngine init failed, context is null");
            return;
        }

        initProducer(context);
        Log.i(TAG, "CoreReportEngine init successfully");

        // Assigned after the producer is built; addLog passes debug on, where it becomes the
        // is_test field.
        debug = isDebug;
        this.userId = userId;
    }

    private void initProducer(Context context) {
        try {
            LogProducerConfig config = new LogProducerConfig(
                context,
                endpoint,
                "hx-adsdk",
                "coredata_an",
                "YOUR_ACCESS_KEY_ID",
                "YOUR_ACCESS_KEY_SECRET"
            );

            config.setPacketLogBytes(1024 * 1024 * 1);
            config.setPacketLogCount(1024);
            // Same batching as the ad engine: 1 MiB, 1024 logs or 3000 ms, whichever is reached
            // first.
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
            config.setPersistent(1);
            // Persists to ad_core_data.dat under the files directory, a file name distinct from
            // the one the ad log engine uses.
            config.setPersistentFilePath(context.getFilesDir() + String.format("%sad_core_data.dat", File.separator));
            config.setPersistentForceFlush(0);
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1024 * 1024); // 1M
            config.setPersistentMaxLogCount(65536);

            config.setEndpoint(endpoint);
            config.setProject("hx-adsdk");
            config.setLogstore("coredata_an");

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

    public void addLog(String key, Map<String, String> map) {
        // Events with a null or empty key are dropped, as is every event while the client is null.
        if (producerClient == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
            // 必带参数
            log.putContent("event_name", key);

            // 特有参数
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Concatenating with an empty string turns a null value into the text null
                    // instead of failing.
                    log.putContent(entry.getKey(), entry.getValue() + "");
                }
            }
            // Device and account fields are added after the caller's entries; exceptions inside
            // reportDeviceInfo are swallowed there, so the log is still queued.
            DeviceInfoReporter.reportDeviceInfo(log, debug);
            producerClient.addLog(log);
        } catch (Exception e) {
            // Any failure while building or queueing the log is printed and dropped, so callers
            // never receive an exception.
            e.printStackTrace();
        }
    }
}
