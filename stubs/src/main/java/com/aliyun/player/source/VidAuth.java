// Stands in for the Aliyun player's VidAuth (com.aliyun.player.source).
package com.aliyun.player.source;

public class VidAuth {
}
