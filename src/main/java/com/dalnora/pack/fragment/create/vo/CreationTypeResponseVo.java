/*
 * Holds the parsed reply for the creation type query: the usual code, message and ecp envelope,
 * plus a data object whose info list gives, for each type, an id, a root directory and the is_show
 * and show_id integers. Unlike the sibling responses, no field carries @SerializedName, so a
 * reflective mapper such as Gson matches JSON keys to the Java field names exactly as written,
 * snake_case included. Renaming a field here therefore changes the key it reads.
 */
package com.dalnora.pack.fragment.create.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 创作接口用
 */
public class CreationTypeResponseVo implements Serializable {


    private int code;
    private DataDTO data;
    private String message;
    private int ecp;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getEcp() {
        return ecp;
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
        private List<InfoDTO> info;

        public List<InfoDTO> getInfo() {
            return info;
        }

        public void setInfo(List<InfoDTO> info) {
            this.info = info;
        }

        /**
         * Each entry is one creation type; the getters and setters keep the underscore names, so
         * bean-style tools see properties such as is_show.
         */
        public static class InfoDTO implements Serializable {
            /**
             * A missing is_show or show_id parses as 0, the int default, which cannot be told
             * apart from an explicit 0 in the reply.
             */
            private int is_show;
            private int show_id;
            private String id;
            private String root_directory;

            public int getIs_show() {
                return is_show;
            }

            public int getShow_id() {
                return show_id;
            }

            public String getId() {
                return id;
            }

            public String getRoot_directory() {
                return root_directory;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public void setShow_id(int show_id) {
                this.show_id = show_id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setRoot_directory(String root_directory) {
                this.root_directory = root_directory;
            }
        }
    }
}
