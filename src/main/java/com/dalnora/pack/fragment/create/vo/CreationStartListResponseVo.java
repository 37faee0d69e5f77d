/*
 * Holds the parsed reply for star-level creation data, using the same code, message and ecp
 * envelope as the ordinary list. Here info is an object, not a list: it splits the entries into a
 * star list and a used list. Both lists hold InfoItemDTO, so one item type and one adapter can
 * render either group. Gson fills every level from the keys named in @SerializedName.
 */
package com.dalnora.pack.fragment.create.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * description 获取星级创作数据
 */
public class CreationStartListResponseVo implements Serializable {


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
     * Reading a list takes three steps, getData, getInfo, then getStar or getUsed, and each step
     * may be null when its key is absent from the reply.
     */
    public static class DataDTO implements Serializable {
        @SerializedName("info")
        private InfoDTO info;

        public InfoDTO getInfo() {
            return info;
        }

        public void setInfo(InfoDTO info) {
            this.info = info;
        }


        /**
         * star and used are parsed independently, so one may be present while the other is null;
         * an absent key gives null, not an empty list.
         */
        public static class InfoDTO implements Serializable {
            @SerializedName("star")
            private List<InfoItemDTO> star;
            @SerializedName("used")
            private List<InfoItemDTO> used;

            public List<InfoItemDTO> getStar() {
                return star;
            }

            public List<InfoItemDTO> getUsed() {
                return used;
            }

            public void setStar(List<InfoItemDTO> star) {
                this.star = star;
            }

            public void setUsed(List<InfoItemDTO> used) {
                this.used = used;
            }

        }
    }
}
