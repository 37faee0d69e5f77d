// Stands in for the Aliyun player's StsInfo (com.aliyun.player.source).
package com.aliyun.player.source;

public class StsInfo {
}
