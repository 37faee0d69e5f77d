/*
 * Gson model for the buyer lines shown in the member page marquee. The path data.info[].text gives
 * each line, and every level is null when its key is absent from the reply.
 */
package com.dalnora.pack.fragment.member.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the pay_user tab: the buyers' lines shown in the member page marquee.
 */
public class PayUserResponseVo implements Serializable {

    @SerializedName("data")
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {

        /**
         * A missing or null info key leaves this list null rather than empty, so callers check it
         * before iterating.
         */
        @SerializedName("info")
        private List<InfoDTO> info;

        public List<InfoDTO> getInfo() {
            return info;
        }

        public static class InfoDTO implements Serializable {

            @SerializedName("text")
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
