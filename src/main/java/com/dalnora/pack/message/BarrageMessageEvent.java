/*
 * Event carrying one barrage entry. The one-argument constructor sets only code, leaving name,
 * headImg and withType null and cash_num 0.0.
 */
package com.dalnora.pack.message;

import java.io.Serializable;

public class BarrageMessageEvent implements Serializable {

    public int code;
    public String name;
    public String headImg;
    public double cash_num; //收益
    public String withType;

    public BarrageMessageEvent(int code) {
        this.code = code;
    }

    public BarrageMessageEvent(int code, String name, String headImg, double cash_num, String withType) {
        this.code = code;
        this.name = name;
        this.headImg = headImg;
        this.cash_num = cash_num;
        this.withType = withType;
    }
}
