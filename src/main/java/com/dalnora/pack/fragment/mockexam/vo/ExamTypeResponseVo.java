/*
 * Gson model for the exam type response: a top-level envelope with code, message, ecp and a data
 * object whose info list holds one InfoDTO per exam type. Every field is bound to its JSON key by
 * @SerializedName, so renaming a field leaves parsing unchanged while editing an annotation
 * changes which key is read. ExamPartListFragment stores an InfoDTO in a Bundle with
 * putSerializable and passes it on to ExamQuestionActivity.start, which is why the whole nesting
 * implements Serializable. The classes contain no logic beyond plain getters and setters.
 */
package com.dalnora.pack.fragment.mockexam.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 考试类型
 */
public class ExamTypeResponseVo implements Serializable {

    /**
     * Null when the response has no data key, so callers must check it before calling getInfo.
     */
    @SerializedName("data")
    private DataDTO data;
    @SerializedName("message")
    private String message;
    /**
     * Primitive int, so a missing code key parses as 0 and cannot be told apart from an explicit
     * 0; the same holds for ecp below.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("ecp")
    private int ecp;

    /**
     * Returns the stored reference, so changes made to the returned object show up in this
     * response.
     */
    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getEcp() {
        return ecp;
    }

    public void setEcp(int ecp) {
        this.ecp = ecp;
    }

    /**
     * Wrapper object for the data key; it carries only the info list.
     */
    public static class DataDTO implements Serializable {
        /**
         * Order follows the JSON array; the list is null if the key is absent and empty if the
         * array is empty.
         */
        @SerializedName("info")
        private List<InfoDTO> info;

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * DataDTO.
         */
        public List<InfoDTO> getInfo() {
            return info;
        }

        public void setInfo(List<InfoDTO> info) {
            this.info = info;
        }

        /**
         * One exam type entry, holding display strings and many prompt and voice ids kept as
         * opaque strings. No serialVersionUID is declared, so Java computes one from the class
         * shape. Adding or removing fields changes it, and an instance serialized before such a
         * change will not deserialize after it.
         */
        public static class InfoDTO implements Serializable {

            /**
             * The JSON key a_type lands in aType, whose bean-style accessors are spelled getaType
             * and setaType.
             */
            @SerializedName("a_type")
            private String aType;
            @SerializedName("bg_image")
            private String bgImage;
            /**
             * comment_prompt_id and comment_pronounce_prompt_id are two distinct ids, read into
             * commentPromptId and commentPronouncePromptId.
             */
            @SerializedName("comment_prompt_id")
            private String commentPromptId;
            @SerializedName("comment_pronounce_prompt_id")
            private String commentPronouncePromptId;
            /**
             * Reads key example_prompt_1_3 into examplePromptId1or3; search by the key, not the
             * field name, when matching server data.
             */
            @SerializedName("example_prompt_1_3")
            private String examplePromptId1or3;
            /**
             * Key example_prompt_2 is a separate value from example_prompt_1_3, with its own
             * accessor pair.
             */
            @SerializedName("example_prompt_2")
            private String examplePromptId2;
            /**
             * Female and male voice ids arrive under two separate keys and are not tied together
             * here.
             */
            @SerializedName("female_aliyun_voice_id")
            private String femaleAliyunVoiceId;
            /**
             * firstText, promoText, title and titleEn are display strings; nothing here checks
             * that they are non-null.
             */
            @SerializedName("first_text")
            private String firstText;
            @SerializedName("icon")
            private String icon;
            @SerializedName("id")
            private String id;
            /**
             * Kept as int, not boolean; a missing is_show parses as 0.
             */
            @SerializedName("is_show")
            private int isShow;
            @SerializedName("male_aliyun_voice_id")
            private String maleAliyunVoiceId;
            /**
             * Like the other prompt id fields, polish, score and syntax check ids are strings
             * passed through without parsing or validation.
             */
            @SerializedName("polish_prompt_id")
            private String polishPromptId;
            @SerializedName("promo_text")
            private String promoText;
            @SerializedName("role")
            private String role;
            @SerializedName("score_prompt_id")
            private String scorePromptId;
            /**
             * show_id is an int while id above is a String, so the two cannot be compared
             * directly.
             */
            @SerializedName("show_id")
            private int showId;
            @SerializedName("syntax_check_prompt_id")
            private String syntaxCheckPromptId;
            @SerializedName("title")
            private String title;
            @SerializedName("title_en")
            private String titleEn;
            /**
             * to_chinese_prompt_id and from_chinese_prompt_id below are separate keys with
             * separate fields.
             */
            @SerializedName("to_chinese_prompt_id")
            private String toChinesePromptId;
            /**
             * Three separate keys, exam_prompt_id_1 to exam_prompt_id_3, each with its own field,
             * getter and setter rather than a list.
             */
            @SerializedName("exam_prompt_id_1")
            private String examPromptId1;
            @SerializedName("exam_prompt_id_2")
            private String examPromptId2;
            @SerializedName("exam_prompt_id_3")
            private String examPromptId3;
            @SerializedName("from_chinese_prompt_id")
            private String fromChinesePromptId;//翻译中文提示词ID
            /**
             * Has a getter but no setter, so outside Gson's reflective parsing this value cannot
             * be changed.
             */
            @SerializedName("teach_exam_prompt_id")
            private String teachExamPromptId;

            public String getTeachExamPromptId() {
                return teachExamPromptId;
            }

            public String getFromChinesePromptId() {
                return fromChinesePromptId;
            }

            public void setFromChinesePromptId(String fromChinesePromptId) {
                this.fromChinesePromptId = fromChinesePromptId;
            }


            public String getExamPromptId1() {
                return this.examPromptId1;
            }

            public void setExamPromptId1(String examPromptId1) {
                this.examPromptId1 = examPromptId1;
            }

            public String getExamPromptId2() {
                return examPromptId2;
            }

            public void setExamPromptId2(String examPromptId2) {
                this.examPromptId2 = examPromptId2;
            }

            public String getExamPromptId3() {
                return examPromptId3;
            }

            public void setExamPromptId3(String examPromptId3) {
                this.examPromptId3 = examPromptId3;
            }

            public String getaType() {
                return aType;
            }

            public void setaType(String aType) {
                this.aType = aType;
            }

            public String getBgImage() {
                return bgImage;
            }

            public void setBgImage(String bgImage) {
                this.bgImage = bgImage;
            }


            public String getCommentPromptId() {
                return commentPromptId;
            }

            public void setCommentPromptId(String commentPromptId) {
                this.commentPromptId = commentPromptId;
            }

            public String getCommentPronouncePromptId() {
                return commentPronouncePromptId;
            }

            public void setCommentPronouncePromptId(String commentPronouncePromptId) {
                this.commentPronouncePromptId = commentPronouncePromptId;
            }

            public String getExamplePromptId1or3() {
                return examplePromptId1or3;
            }

            public void setExamplePromptId1or3(String examplePromptId1or3) {
                this.examplePromptId1or3 = examplePromptId1or3;
            }

            public String getExamplePromptId2() {
                return examplePromptId2;
            }

            public void setExamplePromptId2(String examplePromptId2) {
                this.examplePromptId2 = examplePromptId2;
            }

            public String getFemaleAliyunVoiceId() {
                return femaleAliyunVoiceId;
            }

            public void setFemaleAliyunVoiceId(String femaleAliyunVoiceId) {
                this.femaleAliyunVoiceId = femaleAliyunVoiceId;
            }

            public String getFirstText() {
                return firstText;
            }

            public void setFirstText(String firstText) {
                this.firstText = firstText;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getIsShow() {
                return isShow;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public String getMaleAliyunVoiceId() {
                return maleAliyunVoiceId;
            }

            public void setMaleAliyunVoiceId(String maleAliyunVoiceId) {
                this.maleAliyunVoiceId = maleAliyunVoiceId;
            }

            public String getPolishPromptId() {
                return polishPromptId;
            }

            public void setPolishPromptId(String polishPromptId) {
                this.polishPromptId = polishPromptId;
            }

            public String getPromoText() {
                return promoText;
            }

            public void setPromoText(String promoText) {
                this.promoText = promoText;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public String getScorePromptId() {
                return scorePromptId;
            }

            public void setScorePromptId(String scorePromptId) {
                this.scorePromptId = scorePromptId;
            }

            public int getShowId() {
                return showId;
            }

            public void setShowId(int showId) {
                this.showId = showId;
            }

            public String getSyntaxCheckPromptId() {
                return syntaxCheckPromptId;
            }

            public void setSyntaxCheckPromptId(String syntaxCheckPromptId) {
                this.syntaxCheckPromptId = syntaxCheckPromptId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitleEn() {
                return titleEn;
            }

            public void setTitleEn(String titleEn) {
                this.titleEn = titleEn;
            }

            public String getToChinesePromptId() {
                return toChinesePromptId;
            }

            public void setToChinesePromptId(String toChinesePromptId) {
                this.toChinesePromptId = toChinesePromptId;
            }
        }
    }
}
