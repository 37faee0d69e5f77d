// Stands in for Aliyun SLS's LogProducerClient (com.aliyun.sls.android.producer): addLog writes the log to the
// local log only and uploads nothing, so the callback is never called.
package com.aliyun.sls.android.producer;

public class LogProducerClient {
    private final LogProducerConfig config;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
    }

    public LogProducerResult addLog(Log log) {
        android.util.Log.d("LogProducerClient", config.endpoint + "/" + config.project + "/" + config.logstore + " " + log.getContent());
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
