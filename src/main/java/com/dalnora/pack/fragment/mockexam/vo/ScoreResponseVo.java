/*
 * Gson model for a score response: code, msg and a data object of five double scores keyed all,
 * applicability, fluency, video and vocabulary. The classes hold values only, with plain getters
 * and setters and no computation between the scores.
 */
package com.dalnora.pack.fragment.mockexam.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分数
 */
public class ScoreResponseVo implements Serializable {

    /**
     * Null when the response carries no data key.
     */
    @SerializedName("data")
    private DataDTO data;
    @SerializedName("msg")
    private String msg;
    @SerializedName("code")
    private int code;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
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
     * Serializable like the outer class, so the whole response can be Java-serialized.
     */
    public static class DataDTO implements Serializable {

        /**
         * Each score is a double stored as sent; a missing key leaves it at 0.0, so a zero cannot
         * be told apart from an absent score.
         */
        @SerializedName("all")
        private double all;
        @SerializedName("applicability")
        private double applicability;
        @SerializedName("fluency")
        private double fluency;
        @SerializedName("video")
        private double video;
        @SerializedName("vocabulary")
        private double vocabulary;

        public double getAll() {
            return all;
        }

        public void setAll(double all) {
            this.all = all;
        }

        public double getApplicability() {
            return applicability;
        }

        public void setApplicability(double applicability) {
            this.applicability = applicability;
        }

        public double getFluency() {
            return fluency;
        }

        public void setFluency(double fluency) {
            this.fluency = fluency;
        }

        public double getVideo() {
            return video;
        }

        public void setVideo(double video) {
            this.video = video;
        }

        public double getVocabulary() {
            return vocabulary;
        }

        public void setVocabulary(double vocabulary) {
            this.vocabulary = vocabulary;
        }
    }
}
