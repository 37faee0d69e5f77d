/*
 * Plain Serializable holder of two strings, dsec and title, with getters and setters; without
 * @SerializedName, any Gson mapping would use the field names as keys.
 */
package com.dalnora.pack.fragment.mockexam.vo;

import java.io.Serializable;

//测试列表
public class TestPartListVo implements Serializable {

    private String dsec;
    private String title;

    public String getDsec() {
        return dsec;
    }

    public void setDsec(String dsec) {
        this.dsec = dsec;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
