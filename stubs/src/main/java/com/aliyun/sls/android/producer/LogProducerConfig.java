// Stands in for Aliyun SLS's LogProducerConfig (com.aliyun.sls.android.producer). It keeps the target names; the
// sender, buffer and persistence settings have nothing to tune here, since the stand-in client sends nothing.
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {
    String endpoint;
    String project;
    String logstore;

    /**
     * The context and both access keys are dropped; the SDK uses the keys to authorize uploads,
     * but this client uploads nothing, so they are never read.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore, String accessKeyId,
            String accessKeySecret) throws LogProducerException {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public void setPacketLogBytes(int v) { }
    public void setPacketLogCount(int v) { }
    public void setPacketTimeout(int v) { }
    public void setMaxBufferLimit(int v) { }
    public void setSendThreadCount(int v) { }
    public void setConnectTimeoutSec(int v) { }
    public void setSendTimeoutSec(int v) { }
    public void setDestroyFlusherWaitSec(int v) { }
    public void setDestroySenderWaitSec(int v) { }
    public void setCompressType(int v) { }
    public void setNtpTimeOffset(int v) { }
    public void setMaxLogDelayTime(int v) { }
    public void setDropDelayLog(int v) { }
    public void setDropUnauthorizedLog(int v) { }
    public void setCallbackFromSenderThread(boolean v) { }
    public void setPersistent(int v) { }
    public void setPersistentFilePath(String v) { }
    public void setPersistentForceFlush(int v) { }
    public void setPersistentMaxFileCount(int v) { }
    public void setPersistentMaxFileSize(int v) { }
    public void setPersistentMaxLogCount(int v) { }
}
