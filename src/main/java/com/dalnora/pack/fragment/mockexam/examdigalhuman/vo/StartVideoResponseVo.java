/*
 * Gson-mapped reply with a code, message and ecp envelope whose data holds one msg object
 * describing a session: a numeric id, session, chat video and device identifiers, a package name,
 * separate push and pull URLs, a status, and creation and update times. Every value except id is a
 * plain string, with no parsing or checks. Each nested class is Serializable, so the whole reply
 * can be written with Java serialization.
 */
package com.dalnora.pack.fragment.mockexam.examdigalhuman.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StartVideoResponseVo implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * data is public and also has accessors, so direct field access and getData/setData read and
     * write the same reference; it is null when the JSON has no data key.
     */
    @SerializedName("data")
    public DataDTO data;
    @SerializedName("ecp")
    private int ecp;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public int getEcp() {
        return ecp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setEcp(int ecp) {
        this.ecp = ecp;
    }

    public static class DataDTO implements Serializable {

        /**
         * msg is likewise public; a reply without a msg key leaves it null, so callers of getMsg
         * must expect null.
         */
        @SerializedName("msg")
        public MsgDTO msg;

        public MsgDTO getMsg() {
            return msg;
        }

        public void setMsg(MsgDTO msg) {
            this.msg = msg;
        }

        public static class MsgDTO implements Serializable {

            /**
             * id is the only numeric field of msg and reads as 0 when absent.
             */
            @SerializedName("id")
            private int id;
            @SerializedName("session_id")
            private String sessionId;
            @SerializedName("package_name")
            private String packageName;
            /**
             * The push and pull URLs are separate strings, and either may be null on its own.
             */
            @SerializedName("push_url")
            private String pushUrl;
            @SerializedName("pull_url")
            private String pullUrl;
            /**
             * Times are kept as the server's raw strings; no date parsing happens here.
             */
            @SerializedName("create_time")
            private String createTime;
            @SerializedName("chat_video_id")
            private String chatVideoId;
            @SerializedName("device_id")
            private String deviceId;
            /**
             * status is a free string rather than an enum, so any value the server sends is kept
             * as is.
             */
            @SerializedName("status")
            private String status;
            @SerializedName("update_time")
            private String updateTime;

            public int getId() {
                return id;
            }

            public String getSessionId() {
                return sessionId;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getPushUrl() {
                return pushUrl;
            }

            public String getPullUrl() {
                return pullUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getChatVideoId() {
                return chatVideoId;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getStatus() {
                return status;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setPushUrl(String pushUrl) {
                this.pushUrl = pushUrl;
            }

            public void setPullUrl(String pullUrl) {
                this.pullUrl = pullUrl;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setChatVideoId(String chatVideoId) {
                this.chatVideoId = chatVideoId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
