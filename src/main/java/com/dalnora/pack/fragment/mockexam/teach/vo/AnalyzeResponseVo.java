/*
 * Gson-mapped result of an analysis request: a status code and message plus a data wrapper. The
 * wrapper holds a list of title strings and an insertion-ordered map from string keys to content
 * entries. Each entry carries a question, a reminder and a to_chinese string, plus introduction,
 * main and summary lists of analysis/example pairs.
 */
package com.dalnora.pack.fragment.mockexam.teach.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AnalyzeResponseVo implements Serializable {
    /**
     * Status fields use explicit JSON names; the nested classes below have no annotations and are
     * matched by their field names.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private DataWarpper data;

    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public DataWarpper getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataWarpper data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Nested payload under the JSON key data.
     */
    public class DataWarpper implements Serializable {
        /**
         * A LinkedHashMap keeps the keys in the order they were put in, so iterating inner follows
         * the order the entries were read.
         */
        private LinkedHashMap<String, AnalyzeContentVo> inner;

        private ArrayList<String> title;

        public LinkedHashMap<String, AnalyzeContentVo> getInner() {
            return inner;
        }

        public ArrayList<String> getTitle() {
            return title;
        }

        public void setInner(LinkedHashMap<String, AnalyzeContentVo> inner) {
            this.inner = inner;
        }

        public void setTitle(ArrayList<String> title) {
            this.title = title;
        }
    }

    /**
     * One analysed item; the three ItemVo lists form its introduction, main and summary sections,
     * each of which may be absent and so null.
     */
    public class AnalyzeContentVo implements Serializable {
        private ArrayList<ItemVo> introduction;

        private ArrayList<ItemVo> main;

        private String question;

        private String reminder;

        private ArrayList<ItemVo> summary;

        private String to_chinese;

        public ArrayList<ItemVo> getIntroduction() {
            return introduction;
        }

        public ArrayList<ItemVo> getMain() {
            return main;
        }

        public String getQuestion() {
            return question;
        }

        public String getReminder() {
            return reminder;
        }


        public ArrayList<ItemVo> getSummary() {
            return summary;
        }

        public String getTo_chinese() {
            return to_chinese;
        }


        public void setIntroduction(ArrayList<ItemVo> introduction) {
            this.introduction = introduction;
        }

        public void setMain(ArrayList<ItemVo> main) {
            this.main = main;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }


        public void setSummary(ArrayList<ItemVo> summary) {
            this.summary = summary;
        }

        public void setTo_chinese(String to_chinese) {
            this.to_chinese = to_chinese;
        }
    }

    /**
     * One point in a section: an analysis text paired with an example text.
     */
    public class ItemVo implements Serializable {
        private String analysis;

        private String example;

        public String getAnalysis() {
            return analysis;
        }

        public String getExample() {
            return example;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setExample(String example) {
            this.example = example;
        }
    }
}
