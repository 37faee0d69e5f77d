/*
 * Gson model for the part list response: code, msg and a data map from string keys to lists of
 * ItemVo. Each ItemVo describes one exam part. An ArrayList of them is what ExamPartListFragment
 * receives in its arguments and hands to its adapter, so ItemVo implements Serializable.
 */
package com.dalnora.pack.fragment.mockexam.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 部分列表
 */
public class PartListResponseVo implements Serializable {

    /**
     * Declared as HashMap, so Gson builds a HashMap, and iterating it does not follow the key
     * order in the JSON.
     */
    @SerializedName("data")
    private HashMap<String, List<PartListResponseVo.ItemVo>> data;
    @SerializedName("msg")
    private String msg;
    @SerializedName("code")
    private int code;

    public HashMap<String, List<PartListResponseVo.ItemVo>> getData() {
        return data;
    }

    public void setData(HashMap<String, List<PartListResponseVo.ItemVo>> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class ItemVo implements Serializable {

        /**
         * The JSON key status_text is read into a field named dateText.
         */
        @SerializedName("status_text")
        private String dateText;
        @SerializedName("id")
        private String id;
        @SerializedName("part")
        private int part;
        /**
         * ExamPartListFragment locks a part only when this equals 0 and the user is not superVip,
         * so any other value opens it; a missing key also parses as 0.
         */
        @SerializedName("show_free")
        private int showFree;//1是免费 0是收费
        @SerializedName("topic")
        private String topic;

        public String getDateText() {
            return dateText;
        }

        public void setDateText(String dateText) {
            this.dateText = dateText;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPart() {
            return part;
        }

        public void setPart(int part) {
            this.part = part;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public int getShowFree() {
            return showFree;
        }

        public void setShowFree(int showFree) {
            this.showFree = showFree;
        }
    }
}
