/*
 * Gson-mapped question record holding the question text, its numeric id and a questions_cn value.
 */
package com.dalnora.pack.fragment.mockexam.teach.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeachQuestionVo implements Serializable {
    @SerializedName("question")
    private String question;
    @SerializedName("question_id")
    private int questionId;
    /**
     * questions_cn is bound to an int, so the JSON value must be numeric for parsing to succeed.
     */
    @SerializedName("questions_cn")
    private int questionsCn;

    public String getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getQuestionsCn() {
        return questionsCn;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionsCn(int questionsCn) {
        this.questionsCn = questionsCn;
    }
}
