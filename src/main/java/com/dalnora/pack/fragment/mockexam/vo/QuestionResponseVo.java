/*
 * Gson-read reply for one topic: a code and a data block holding the question list and the score
 * list, read through getters only. Each class is Serializable so the reply can be put into a
 * Bundle.
 */
package com.dalnora.pack.fragment.mockexam.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Questions of one topic and the user's practice history for it.
 */
public class QuestionResponseVo implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        /**
         * Either list is null when the reply leaves it out, since Gson then does not set the
         * field.
         */
        @SerializedName("info")
        private List<InfoDTO> info;
        @SerializedName("score_list")
        private List<ScoreListDTO> scoreList;

        public List<InfoDTO> getInfo() {
            return info;
        }

        public List<ScoreListDTO> getScoreList() {
            return scoreList;
        }

        public static class InfoDTO implements Serializable {
            @SerializedName("id")
            private String id;
            @SerializedName("text")
            private String text;
            /**
             * 2 marks a part-2 topic, whose first question is the cue card.
             */
            @SerializedName("part_section")
            private int part_section;

            public String getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            /**
             * Reads 0 when the reply leaves part_section out.
             */
            public int getPart_section() {
                return part_section;
            }
        }

        /**
         * One finished practice: when, its state text and the total score (0 to 9).
         */
        public static class ScoreListDTO implements Serializable {
            @SerializedName("date")
            private String date;
            @SerializedName("state")
            private String state;
            /**
             * Kept as text. ScoreAdapter parses it and draws a null or non-numeric score as no
             * stars.
             */
            @SerializedName("score")
            private String score;

            public String getDate() {
                return date;
            }

            public String getState() {
                return state;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
