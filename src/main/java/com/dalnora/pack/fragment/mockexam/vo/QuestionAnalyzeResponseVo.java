/*
 * Gson model for a question analysis response: code, msg and a data object with three strings,
 * analysis, example and to_chinese.
 */
package com.dalnora.pack.fragment.mockexam.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionAnalyzeResponseVo implements Serializable {

    @SerializedName("data")
    private AnalysisData data;
    @SerializedName("msg")
    private String msg;
    @SerializedName("code")
    private int code;

    public AnalysisData getData() {
        return data;
    }

    public void setData(AnalysisData data) {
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

    /**
     * Fields have getters only, so they are filled by Gson reflection and read-only for other
     * code; any of the three is null when its key is absent.
     */
    public static class AnalysisData {

        @SerializedName("analysis")
        private String analysis;
        @SerializedName("example")
        private String example;
        /**
         * Key to_chinese maps to toChinese.
         */
        @SerializedName("to_chinese")
        private String toChinese;

        public String getAnalysis() {
            return analysis;
        }

        public String getExample() {
            return example;
        }

        public String getToChinese() {
            return toChinese;
        }
    }
}
