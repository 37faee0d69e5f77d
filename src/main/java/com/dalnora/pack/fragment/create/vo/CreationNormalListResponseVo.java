/*
 * Holds the parsed reply for the ordinary creation list: a status code, a message, an ecp value
 * and a data object whose info key carries a list of InfoItemDTO entries. Gson matches each field
 * to the JSON key named in its @SerializedName, so a changed server key needs only the annotation
 * edited, not the Java name.
 */
package com.dalnora.pack.fragment.create.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 普通创作
 */
public class CreationNormalListResponseVo implements Serializable {


    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private DataDTO data;
    @SerializedName("message")
    private String message;
    @SerializedName("ecp")
    private int ecp;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getEcp() {
        return ecp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setEcp(int ecp) {
        this.ecp = ecp;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * When the reply has no data or info key, Gson leaves the field null rather than creating an
     * empty object or list, so callers must null-check before iterating.
     */
    public static class DataDTO implements Serializable {
        @SerializedName("info")
        private List<InfoItemDTO> info;

        public List<InfoItemDTO> getInfo() {
            return info;
        }

        public void setInfo(List<InfoItemDTO> info) {
            this.info = info;
        }

    }
}
