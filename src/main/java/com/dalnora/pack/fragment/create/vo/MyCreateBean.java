/*
 * Models the reply for the user's own creations: a code, a message, a boolean kept in the field
 * encrypt and a data value that is directly a list of CreationListDTO. Each CreationListDTO
 * carries the creation's ids, title, content, inputs, role and timestamps as strings, plus a
 * choice flag that the getter and setter expose. getLast_update_time does not return the raw
 * timestamp but cuts it at the first space. No field has a serialization annotation, so any
 * reflective mapper reads keys from the field names as written.
 */
package com.dalnora.pack.fragment.create.vo;

import java.io.Serializable;
import java.util.List;

public class MyCreateBean implements Serializable {

    private int code;
    /**
     * The list type is the nested CreationListDTO, reached through DataDTO only as a name scope;
     * the reply's data key must hold the array itself for this field to fill.
     */
    private List<DataDTO.CreationListDTO> data;
    private String message;
    private boolean encrypt;

    public int getCode() {
        return code;
    }

    public List<DataDTO.CreationListDTO> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The accessor pair is named getEcp and setEcp but reads and writes the field encrypt, so a
     * mapper working from fields expects the key encrypt, while one working from bean properties
     * sees ecp.
     */
    public boolean getEcp() {
        return encrypt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataDTO.CreationListDTO> data) {
        this.data = data;
    }

    public void setEcp(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Wraps a creation_list array under its own key; it also serves as the enclosing scope for
     * CreationListDTO.
     */
    public static class DataDTO implements Serializable {
        private List<CreationListDTO> creation_list;

        public List<CreationListDTO> getCreation_list() {
            return creation_list;
        }

        public void setCreation_list(List<CreationListDTO> creation_list) {
            this.creation_list = creation_list;
        }

        public static class CreationListDTO implements Serializable {
            private String id;
            private String user_id;
            private String title;
            private String content;
            private String input_list;
            private String role;
            private String create_time;
            private String data;
            private String last_update_time;
            /**
             * choice defaults to false and is exposed through isChoice and setChoice like the
             * other properties.
             */
            private boolean choice;

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getData() {
                return data;
            }

            public String getId() {
                return id;
            }

            public String getInput_list() {
                return input_list;
            }

            /**
             * Returns only the text before the first space: for "day time" split gives ["day",
             * "time"] and "day" is returned. contains("") is true for every non-null string, and
             * split on a non-null string returns at least one element, so the split path always
             * runs; an empty value returns "" and a leading space, as in " day", also returns "".
             * A null last_update_time makes contains throw, so the field must be set before this
             * getter is called.
             */
            public String getLast_update_time() {
                if (last_update_time.contains("")){
                    String[] split = last_update_time.split(" ");
                    if (split!=null && split.length>0){
                        return split[0];
                    }else {
                        return last_update_time;
                    }
                }else {
                    return last_update_time;
                }
            }

            public String getRole() {
                return role;
            }

            public String getTitle() {
                return title;
            }

            public String getUser_id() {
                return user_id;
            }

            public boolean isChoice() {
                return choice;
            }

            public void setChoice(boolean choice) {
                this.choice = choice;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setData(String data) {
                this.data = data;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInput_list(String input_list) {
                this.input_list = input_list;
            }

            public void setLast_update_time(String last_update_time) {
                this.last_update_time = last_update_time;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

        }
    }
}
