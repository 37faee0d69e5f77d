/*
 * Holds a Gson-mapped response: a code, message and ecp envelope around a data object with three
 * score strings, a video string and a list of questions, each with its text, id, translation and
 * list of video strings. Gson leaves a field whose key is absent at null or 0. Each nested class
 * implements Serializable, so the whole response can be written with Java serialization.
 */
package com.dalnora.pack.fragment.mockexam.examdigalhuman.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemarkResponseVoV2 implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataDTO data;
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

    /**
     * fluency, vocabulary and applicability are kept as strings just as the JSON gives them;
     * nothing here converts them to numbers.
     */
    public static class DataDTO implements Serializable {

        @SerializedName("fluency")
        private String fluency;
        @SerializedName("vocabulary")
        private String vocabulary;
        @SerializedName("applicability")
        private String applicability;
        @SerializedName("video")
        private String video;
        /**
         * The question_data key maps to this list; it stays null, not empty, when the key is
         * missing.
         */
        @SerializedName("question_data")
        private List<QuestionDataDTO> questionData;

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

        public List<QuestionDataDTO> getQuestionData() {
            return questionData;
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

        public void setQuestionData(List<QuestionDataDTO> questionData) {
            this.questionData = questionData;
        }

        public static class QuestionDataDTO implements Serializable {

            @SerializedName("question")
            private String question;
            /**
             * A missing question_id reads as 0, so 0 cannot be told apart from an absent id.
             */
            @SerializedName("question_id")
            private int questionId;
            @SerializedName("to_chinese")
            private String toChinese;
            @SerializedName("video_list")
            private List<String> videoList;

            public String getQuestion() {
                return question;
            }

            public int getQuestionId() {
                return questionId;
            }

            public String getToChinese() {
                return toChinese;
            }

            public List<String> getVideoList() {
                return videoList;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public void setToChinese(String toChinese) {
                this.toChinese = toChinese;
            }

            public void setVideoList(List<String> videoList) {
                this.videoList = videoList;
            }

            public static class PlayState implements Serializable {
                public String path;
                public boolean isPlaying;
                public int progress; // 当前播放进度

                public PlayState(String path, boolean isPlaying, int progress) {
                    this.path = path;
                    this.isPlaying = isPlaying;
                    this.progress = progress;
                }
            }

            public ArrayList<PlayState> playState;
        }
    }
}
