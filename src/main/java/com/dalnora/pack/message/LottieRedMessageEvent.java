/*
 * Event pairing a Lottie red-packet type code with a cash amount. The only constructor always
 * replaces the -1 default.
 */
package com.dalnora.pack.message;

import java.io.Serializable;

public class LottieRedMessageEvent implements Serializable {
    /**
     * lottie红包 语音播报类型 1 微信类型 2 金币类型 3 任务红包
     */
    public static final int LOTTIE_WX_MONEY = 1;
    public static final int LOTTIE_GOLD_MONEY = 2;
    public static final int LOTTIE_RED_TASK = 3;
    public int messageCode = -1;
    public double cash;

    public LottieRedMessageEvent(int messageCode, double cash) {
        this.messageCode = messageCode;
        this.cash = cash;
    }
}
