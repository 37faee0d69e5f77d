package com.dalnora.pack.fragment.mockexam.withspeak.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One speak-with item: the part it belongs to and its topic.
 */
public class WithSpeakInfoVo implements Serializable {
    /**
     * Gson maps both fields by name. Serializable so a page's arguments can carry it.
     */
    @SerializedName("part")
    private String part;
    @SerializedName("topic")
    private String topic;

    public String getPart() {
        return part;
    }

    public String getTopic() {
        return topic;
    }
}
