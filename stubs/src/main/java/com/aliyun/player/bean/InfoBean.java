// Stands in for the Aliyun player's InfoBean (com.aliyun.player.bean).
package com.aliyun.player.bean;

public class InfoBean {
}
