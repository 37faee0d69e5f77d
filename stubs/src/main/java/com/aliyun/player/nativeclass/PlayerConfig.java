// Stands in for the Aliyun player's PlayerConfig (com.aliyun.player.nativeclass).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
}
