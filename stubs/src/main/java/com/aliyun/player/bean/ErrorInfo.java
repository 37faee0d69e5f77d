// Stands in for the Aliyun player's ErrorInfo (com.aliyun.player.bean).
package com.aliyun.player.bean;

public class ErrorInfo {
    private String msg;
    private String extra;

    public String getMsg() {
        return msg;
    }

    public String getExtra() {
        return extra;
    }
}
