/*
 * Serializable model of one video item: cover and play addresses, an id, a heart count kept as a
 * string, red-circle count and limit, a question and a subject name. isClickHeart is local state
 * that starts false and changes only through setClickHeart.
 */
package com.dalnora.pack.fragment.video.entity;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    private String cover_url; //'封面图',
    private String play_url; //'播放地址',
    private String vid; //'视频ID',
    /**
     * The heart count is a string, so any increment after a click has to parse it and format it
     * again.
     */
    private String heartNum;
    /**
     * The accessors follow JavaBean boolean naming, so the bean property is clickHeart while the
     * field is isClickHeart; a mapper that works through accessors sees the shorter name.
     */
    private boolean isClickHeart = false;

    //red_circle_count : 红包数量,
    //red_circle_limit : 红包观看时长限制,

    private String question; //: ""
    /**
     * These are ints, so an unset value is 0, which looks the same as an explicit zero.
     */
    private int red_circle_count; //: "0"
    private int red_circle_limit; //: "0"
    private String subject_name; //: ""

    public String getCover_url() {
        return cover_url;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getVid() {
        return vid;
    }

    public String getQuestion() {
        return question;
    }

    public int getRed_circle_count() {
        return red_circle_count;
    }

    public int getRed_circle_limit() {
        return red_circle_limit;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public boolean isClickHeart() {
        return isClickHeart;
    }

    public String getHeartNum() {
        return heartNum;
    }


    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRed_circle_count(int red_circle_count) {
        this.red_circle_count = red_circle_count;
    }

    public void setRed_circle_limit(int red_circle_limit) {
        this.red_circle_limit = red_circle_limit;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setClickHeart(boolean clickHeart) {
        isClickHeart = clickHeart;
    }

    public void setHeartNum(String heartNum) {
        this.heartNum = heartNum;
    }

}
