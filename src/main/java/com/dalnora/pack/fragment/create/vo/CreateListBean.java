/*
 * Models a reply envelope whose data.info is a list of sections, each with a title, a show_type
 * number and a list of ListDTO entries. Field names double as the JSON keys because no
 * @SerializedName is present. Getters return the stored references and setters overwrite them.
 */
package com.dalnora.pack.fragment.create.vo;

import java.io.Serializable;
import java.util.List;

public class CreateListBean implements Serializable {

    private int code;
    private int ecp;
    private String message;
    /**
     * Null when the reply has no data key. Callers reach entries through
     * getData().getInfo().get(i).getList(), and any level on that path can be null.
     */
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

    public static class DataDTO implements Serializable {
        private List<InfoDTO> info;

        public List<InfoDTO> getInfo() {
            return info;
        }

        public void setInfo(List<InfoDTO> info) {
            this.info = info;
        }

        /**
         * Represents one section. With two sections in the reply, info has size 2 and each InfoDTO
         * carries its own list.
         */
        public static class InfoDTO implements Serializable {
            private List<ListDTO> list;
            /**
             * Read as an int from show_type, so a missing key gives 0. This class attaches no
             * meaning to its values.
             */
            private int show_type;
            private String title;

            public List<ListDTO> getList() {
                return list;
            }

            public int getShow_type() {
                return show_type;
            }

            public String getTitle() {
                return title;
            }

            public void setList(List<ListDTO> list) {
                this.list = list;
            }

            public void setShow_type(int show_type) {
                this.show_type = show_type;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Represents one entry in a section. key is an int while prompt_id is a String, so
             * under Gson a numeric prompt_id in the JSON is stored as its text.
             */
            public static class ListDTO implements Serializable {
                private String title_1;
                private String title_2;
                private int key;
                /**
                 * The JSON key is spelled imag, and the field name must keep that spelling for the
                 * key to bind.
                 */
                private String imag;
                private String last_1;
                private String prompt_id;

                public String getTitle_1() {
                    return title_1;
                }

                public String getTitle_2() {
                    return title_2;
                }

                public int getKey() {
                    return key;
                }

                public String getImag() {
                    return imag;
                }

                public String getLast_1() {
                    return last_1;
                }

                public String getPrompt_id() {
                    return prompt_id;
                }

                public void setTitle_1(String title_1) {
                    this.title_1 = title_1;
                }

                public void setTitle_2(String title_2) {
                    this.title_2 = title_2;
                }

                public void setKey(int key) {
                    this.key = key;
                }

                public void setImag(String imag) {
                    this.imag = imag;
                }

                public void setLast_1(String last_1) {
                    this.last_1 = last_1;
                }

                public void setPrompt_id(String prompt_id) {
                    this.prompt_id = prompt_id;
                }
            }
        }
    }
}
