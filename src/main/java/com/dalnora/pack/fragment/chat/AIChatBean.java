/*
 * Gson fills these fields from JSON keys of the same snake_case names, and getters expose them
 * read-only. code is the only field that can be changed after parsing.
 */
package com.dalnora.pack.fragment.chat;

import com.google.gson.annotations.SerializedName;

/**
 * One event of an AI chat stream, parsed from the event's JSON data.
 */
public class AIChatBean {
    private int code;
    private String msg;
    private String session_id;
    private int surplus_free_count;
    /**
     * The JSON key is_example fills the field named example, which isExample returns.
     */
    @SerializedName("is_example")
    private boolean example;
    private String question_id;
    private String part_id;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSession_id() {
        return session_id;
    }

    public int getSurplus_free_count() {
        return surplus_free_count;
    }

    public boolean isExample() {
        return example;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getPart_id() {
        return part_id;
    }
}
