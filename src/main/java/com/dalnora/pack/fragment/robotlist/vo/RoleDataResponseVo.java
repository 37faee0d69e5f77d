/*
 * Describes the JSON reply of the role-list request so Gson can map it: a status code, a message,
 * an ecp value and a data object whose info array holds one entry per role. RobotListFragment
 * reads code and message from the raw JSON itself and builds this object only when code is 1. It
 * then passes data.info to the list adapter, and a picked InfoDTO is handed to
 * FreeChatActivity.start. Implementing Serializable lets these objects be put into a Bundle or
 * Intent.
 */
package com.dalnora.pack.fragment.robotlist.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoleDataResponseVo implements Serializable {

    /**
     * Gson leaves int fields at 0 when a key is absent, so a reply without code reads as 0 here,
     * not as success (1).
     */
    @SerializedName("code")
    private int code;

    /**
     * Null when the reply has no data object; the fragment checks this before reading info.
     */
    @SerializedName("data")
    private DataDTO data;

    @SerializedName("ecp")
    private int ecp;

    /**
     * Shown as a toast when code is not 1, though the fragment reads it from the raw JSON rather
     * than from this field.
     */
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public int getEcp() {
        return ecp;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setEcp(int ecp) {
        this.ecp = ecp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataDTO implements Serializable {

        /**
         * Declared as List, but Gson fills a List field with an ArrayList by default, which is
         * what the fragment's cast to ArrayList depends on; null when info is absent.
         */
        @SerializedName("info")
        private List<InfoDTO> info;

        public List<InfoDTO> getInfo() {
            return info;
        }

        public void setInfo(List<InfoDTO> info) {
            this.info = info;
        }

        /**
         * One role in the list. String fields stay null and int fields stay 0 for any key the
         * server omits.
         */
        public static class InfoDTO implements Serializable {

            @SerializedName("role")
            private String role;
            /**
             * Description shown in the row's tvDesc.
             */
            @SerializedName("text")
            private String text;
            /**
             * Gson matches the a_type key through the annotation, so the Java field name does not
             * have to match the key.
             */
            @SerializedName("a_type")
            private String aType;
            @SerializedName("id")
            private String id;
            /**
             * show_id and is_show map to ints; a missing key gives 0, and a value Gson cannot read
             * as a number makes it throw.
             */
            @SerializedName("show_id")
            private int showId;
            /**
             * Image URL loaded into the row's ivName with no placeholder.
             */
            @SerializedName("text_icon")
            private String textIcon;
            /**
             * Avatar URL, loaded with avatar_default as the placeholder image.
             */
            @SerializedName("icon")
            private String icon;
            /**
             * Text of the row's language tag.
             */
            @SerializedName("language")
            private String language;
            /**
             * Color string for the language tag, parsed by Color.parseColor; empty or unparsable
             * values leave the tag background unchanged.
             */
            @SerializedName("language_color")
            private String languageColor;
            @SerializedName("default_first_text")
            private String defaultFirstText;
            @SerializedName("examples_text")
            private String examplesText;
            @SerializedName("first_text")
            private String firstText;
            /**
             * Sent as prompt_id with the b_click_free_chat event when the role is picked.
             */
            @SerializedName("prompt_id")
            private String promptId;
            @SerializedName("role_type")
            private String roleType;
            @SerializedName("polish_prompt_id")
            private String polishPromptId;
            @SerializedName("syntax_check_prompt_id")
            private String syntaxCheckPromptId;
            @SerializedName("from_chinese_prompt_id")
            private String fromChinesePromptId;
            @SerializedName("to_chinese_prompt_id")
            private String toChinesePromptId;
            @SerializedName("is_show")
            private int isShow;
            @SerializedName("aliyun_voice_id")
            private String aliyunVoiceId;

            public String getAType() {
                return aType;
            }

            public String getAliyunVoiceId() {
                return aliyunVoiceId;
            }

            public String getDefaultFirstText() {
                return defaultFirstText;
            }

            public String getExamplesText() {
                return examplesText;
            }

            public String getFirstText() {
                return firstText;
            }

            public String getFromChinesePromptId() {
                return fromChinesePromptId;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public int getIsShow() {
                return isShow;
            }

            public String getLanguage() {
                return language;
            }

            public String getLanguageColor() {
                return languageColor;
            }

            public String getPolishPromptId() {
                return polishPromptId;
            }

            public String getPromptId() {
                return promptId;
            }

            public String getRole() {
                return role;
            }

            public String getRoleType() {
                return roleType;
            }

            public int getShowId() {
                return showId;
            }

            public String getSyntaxCheckPromptId() {
                return syntaxCheckPromptId;
            }

            public String getText() {
                return text;
            }

            public String getTextIcon() {
                return textIcon;
            }

            public String getToChinesePromptId() {
                return toChinesePromptId;
            }

            public void setAType(String aType) {
                this.aType = aType;
            }

            public void setAliyunVoiceId(String aliyunVoiceId) {
                this.aliyunVoiceId = aliyunVoiceId;
            }

            public void setDefaultFirstText(String defaultFirstText) {
                this.defaultFirstText = defaultFirstText;
            }

            public void setExamplesText(String examplesText) {
                this.examplesText = examplesText;
            }

            public void setFirstText(String firstText) {
                this.firstText = firstText;
            }

            public void setFromChinesePromptId(String fromChinesePromptId) {
                this.fromChinesePromptId = fromChinesePromptId;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setLanguageColor(String languageColor) {
                this.languageColor = languageColor;
            }

            public void setPolishPromptId(String polishPromptId) {
                this.polishPromptId = polishPromptId;
            }

            public void setPromptId(String promptId) {
                this.promptId = promptId;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public void setRoleType(String roleType) {
                this.roleType = roleType;
            }

            public void setShowId(int showId) {
                this.showId = showId;
            }

            public void setSyntaxCheckPromptId(String syntaxCheckPromptId) {
                this.syntaxCheckPromptId = syntaxCheckPromptId;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTextIcon(String textIcon) {
                this.textIcon = textIcon;
            }

            public void setToChinesePromptId(String toChinesePromptId) {
                this.toChinesePromptId = toChinesePromptId;
            }
        }

    }

}
