/*
 * Gson-mapped holder for the fields of a WeChat Pay order; each getter returns the field as read,
 * or null if the JSON lacked it.
 */
package com.melneza.retrofithttp.model;

import com.google.gson.annotations.SerializedName;

/** WeChat pay order (the server's order_str), read with Gson. */
public class WxPayEntry {
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    /**
     * package is a Java keyword, so the field takes another name while the JSON key stays package.
     */
    @SerializedName("package")
    private String packageX;
    @SerializedName("noncestr")
    private String nonceStr;
    /**
     * A string field; Gson also accepts a JSON number here and keeps its text.
     */
    @SerializedName("timestamp")
    private String timeStamp;
    /**
     * No annotation, so the JSON key is the field name, sign.
     */
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
