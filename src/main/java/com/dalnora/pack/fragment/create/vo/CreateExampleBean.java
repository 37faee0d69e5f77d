package com.dalnora.pack.fragment.create.vo;

import java.io.Serializable;

/**
 * Gson model of the creation example (creation_page type 3): data.info.result is the example text.
 */
public class CreateExampleBean implements Serializable {
    private int code;
    private String message;
    private DataDTO data;

    /**
     * Null when the JSON lacks data, and info and result can each be null too, so read data, info
     * and result with a check at each level.
     */
    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private InfoDTO info;

        public InfoDTO getInfo() {
            return info;
        }

        public static class InfoDTO implements Serializable {
            private String result;

            public String getResult() {
                return result;
            }
        }
    }
}
