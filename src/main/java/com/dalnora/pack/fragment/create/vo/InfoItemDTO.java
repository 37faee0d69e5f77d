/*
 * Describes one creation entry, shared by the ordinary list, which holds it in info, and by the
 * star response, which holds it in star and used. Each Java field is tied by @SerializedName to a
 * server key, and those keys mix conventions: snake_case such as first_pic, and capitalised ones
 * such as Page_Type and Roots_order. Gson compares keys case-sensitively, so the annotation text
 * must match the server spelling exactly, whatever the Java name says.
 */
package com.dalnora.pack.fragment.create.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InfoItemDTO implements Serializable {


    /**
     * is_show and show_id arrive as integers; an absent key leaves 0.
     */
    @SerializedName("is_show")
    private int isShow;
    @SerializedName("show_id")
    private int showId;
    @SerializedName("id")
    private String id;
    @SerializedName("category")
    private String category;
    @SerializedName("first_pic")
    private String firstPic;
    @SerializedName("pic")
    private String pic;
    /**
     * The key starts with a capital P; writing page_type here would silently leave pageType at 0
     * instead of failing.
     */
    @SerializedName("Page_Type")
    private int pageType;
    /**
     * The Java name and accessors are spelled caategoryParameters1 while the key is
     * Category_parameters1; only the annotation decides what is parsed.
     */
    @SerializedName("Category_parameters1")
    private String caategoryParameters1;
    @SerializedName("Roots_order")
    private String rootsOrder;
    @SerializedName("button_color")
    private String buttonColor;

    public int getIsShow() {
        return isShow;
    }

    public int getShowId() {
        return showId;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public String getPic() {
        return pic;
    }

    public int getPageType() {
        return pageType;
    }

    public String getCaategoryParameters1() {
        return caategoryParameters1;
    }

    public String getRootsOrder() {
        return rootsOrder;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setCaategoryParameters1(String caategoryParameters1) {
        this.caategoryParameters1 = caategoryParameters1;
    }

    public void setRootsOrder(String rootsOrder) {
        this.rootsOrder = rootsOrder;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }
}
