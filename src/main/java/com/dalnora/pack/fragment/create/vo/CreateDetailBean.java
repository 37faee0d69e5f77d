/*
 * Models a server reply envelope of code, ecp, message and data, where data carries a list of
 * InfoDTO field entries. The classes are plain serializable holders with no logic. None of them
 * declares @SerializedName, so a Gson mapping binds each JSON key to the field of exactly the same
 * name, including the underscored ones.
 */
package com.dalnora.pack.fragment.create.vo;

import java.io.Serializable;
import java.util.List;

public class CreateDetailBean implements Serializable {

    /**
     * Same envelope shape that CreateDataUtils reads, where only 1 counts as success. This class
     * itself does not check the value.
     */
    private int code;
    private int ecp;
    private String message;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public int getEcp() {
        return ecp;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEcp(int ecp) {
        this.ecp = ecp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Nested classes implement Serializable too, because Java serialization of the outer bean
     * writes these field values and would throw NotSerializableException otherwise.
     */
    public static class DataDTO implements Serializable {

        /**
         * Null when the reply has no info key. The getter returns the list itself, so a caller
         * that changes it changes this bean.
         */
        private List<InfoDTO> info;

        public List<InfoDTO> getInfo() {
            return info;
        }

        public void setInfo(List<InfoDTO> info) {
            this.info = info;
        }

        public static class InfoDTO implements Serializable {

            /**
             * Primitive int fields stay 0 when their key is missing, so an absent key and an
             * explicit 0 look the same to callers.
             */
            private int type;
            private int required;
            private int key;
            private String custom;
            /**
             * This is the only field with an initializer, so a new instance starts with an empty
             * string here while the other String fields start null. Under Gson, which builds
             * objects through the no-arg constructor, the empty string survives when the key is
             * absent.
             */
            private String choiceTxt = "";
            /**
             * Held as a raw string, and this class does not split or parse it.
             */
            private String btnArray;
            private int wordnum_up;
            private int keyboard;
            private int if_num;
            private String last_2;
            private String last_3;
            private String title_3;

            public int getType() {
                return type;
            }

            public int getRequired() {
                return required;
            }

            public int getKey() {
                return key;
            }

            public String getCustom() {
                return custom;
            }

            public String getChoiceTxt() {
                return choiceTxt;
            }

            public String getBtnArray() {
                return btnArray;
            }

            public int getWordnum_up() {
                return wordnum_up;
            }

            public int getKeyboard() {
                return keyboard;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setRequired(int required) {
                this.required = required;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public void setCustom(String custom) {
                this.custom = custom;
            }

            public void setChoiceTxt(String choiceTxt) {
                this.choiceTxt = choiceTxt;
            }

            public void setBtnArray(String btnArray) {
                this.btnArray = btnArray;
            }

            public void setWordnum_up(int wordnum_up) {
                this.wordnum_up = wordnum_up;
            }

            public void setKeyboard(int keyboard) {
                this.keyboard = keyboard;
            }

            public int getIf_num() {
                return if_num;
            }

            public void setIf_num(int if_num) {
                this.if_num = if_num;
            }

            public String getLast_2() {
                return last_2;
            }

            public void setLast_2(String last_2) {
                this.last_2 = last_2;
            }

            public String getLast_3() {
                return last_3;
            }

            public void setLast_3(String last_3) {
                this.last_3 = last_3;
            }

            public String getTitle_3() {
                return title_3;
            }

            public void setTitle_3(String title_3) {
                this.title_3 = title_3;
            }
        }
    }
}
