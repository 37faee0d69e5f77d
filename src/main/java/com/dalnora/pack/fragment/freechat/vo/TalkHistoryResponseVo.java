/*
 * Holds a talk-history response: a status code, message and encrypt flag around a data block whose
 * list carries the history entries. Gson's @SerializedName binds each field to its JSON key, so
 * the Java names can change without changing what is parsed. Every class here is Serializable, so
 * the whole object graph can be passed in an Intent or Bundle.
 */
package com.dalnora.pack.fragment.freechat.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TalkHistoryResponseVo implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private DataDTO data;
    @SerializedName("encrypt")
    private boolean encrypt;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataDTO implements Serializable {
        /**
         * Null when the payload has no history_talk key. Gson fills fields reflectively and does
         * not call these setters.
         */
        @SerializedName("history_talk")
        private List<HistoryTalkDTO> historyTalk;

        public List<HistoryTalkDTO> getHistoryTalk() {
            return historyTalk;
        }

        public void setHistoryTalk(List<HistoryTalkDTO> historyTalk) {
            this.historyTalk = historyTalk;
        }

        public static class HistoryTalkDTO implements Serializable {
            @SerializedName("content")
            private String content;
            @SerializedName("item_id")
            private String itemId;
            /**
             * talkId and talkType stay 0 when their keys are absent, which cannot be told apart
             * from a zero that was actually sent.
             */
            @SerializedName("talk_id")
            private long talkId;
            @SerializedName("talk_type")
            private int talkType;

            public String getContent() {
                return content;
            }

            public String getItemId() {
                return itemId;
            }

            public long getTalkId() {
                return talkId;
            }

            public int getTalkType() {
                return talkType;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public void setTalkId(long talkId) {
                this.talkId = talkId;
            }

            public void setTalkType(int talkType) {
                this.talkType = talkType;
            }
        }
    }
}
