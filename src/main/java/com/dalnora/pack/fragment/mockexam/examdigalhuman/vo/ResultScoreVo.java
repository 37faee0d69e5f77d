/*
 * Gson-mapped evaluation result with four string fields under the same JSON keys fluency,
 * vocabulary, applicability and video as RemarkResponseVoV2.DataDTO, but without the question
 * list; being Serializable, it can be put in an Intent or Bundle.
 */
package com.dalnora.pack.fragment.mockexam.examdigalhuman.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 数字人面试评价信息
 */
public class ResultScoreVo implements Serializable {

    /**
     * Scores stay as strings as received, and a missing key leaves the field null.
     */
    @SerializedName("fluency")
    private String fluency;
    @SerializedName("vocabulary")
    private String vocabulary;
    @SerializedName("applicability")
    private String applicability;
    @SerializedName("video")
    private String video;

    public String getFluency() {
        return fluency;
    }

    public String getVocabulary() {
        return vocabulary;
    }

    public String getApplicability() {
        return applicability;
    }

    public String getVideo() {
        return video;
    }

    public void setFluency(String fluency) {
        this.fluency = fluency;
    }

    public void setVocabulary(String vocabulary) {
        this.vocabulary = vocabulary;
    }

    public void setApplicability(String applicability) {
        this.applicability = applicability;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
