/*
 * Models the JSON of a subscription response for Gson. A top-level envelope holds code, ecp,
 * message and a data object; data holds a text and a list of product entries; each entry carries
 * prices, image references, descriptions and display flags. Gson fills the fields by their
 * SerializedName keys through reflection, so the getters and setters are plain access. Every level
 * implements Serializable, so a parsed response can be put in an Intent or Bundle as one object
 * graph.
 */
package com.dalnora.pack.fragment.member.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubscribeResponseVo implements Serializable{

    /**
     * Keys missing from the JSON leave primitives at 0 and references at null, so code, ecp and
     * message read as 0, 0 and null when absent.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when the response has no data key or it is JSON null; callers must check before
     * reaching into info.
     */
    @SerializedName("data")
    private DataDTO data;
    @SerializedName("ecp")
    private int ecp;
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

    /**
     * Static nested so Gson can build it without an outer instance; it is Serializable because
     * Java serialization of the envelope walks into this object.
     */
    public static class DataDTO implements Serializable {

        @SerializedName("last_text")
        private String lastText;
        /**
         * Gson builds this as an ArrayList, which is itself serializable, and keeps the server's
         * order. The list is null, not empty, when the info key is missing.
         */
        @SerializedName("info")
        private List<InfoDTO> info;

        public String getLastText() {
            return lastText;
        }

        public List<InfoDTO> getInfo() {
            return info;
        }

        public void setInfo(List<InfoDTO> info) {
            this.info = info;
        }

        public void setLastText(String lastText) {
            this.lastText = lastText;
        }

        /**
         * One product entry. Its implicit no-argument constructor is what lets Gson run the
         * isSelect initializer.
         */
        public static class InfoDTO implements Serializable {

            /**
             * Numeric keys stored as int fail Gson's parse on a fractional JSON number such as
             * 1.5, or on a value beyond the int range, instead of truncating it.
             */
            @SerializedName("key")
            private int key;
            @SerializedName("id")
            private String id;
            @SerializedName("is_show")
            private int isShow;
            @SerializedName("product_id")
            private String productId;
            @SerializedName("price_pic4")
            private String pricePic4;
            @SerializedName("price_pic3")
            private String pricePic3;
            @SerializedName("price_pic2")
            private String pricePic2;
            @SerializedName("price_pic1")
            private String pricePic1;
            @SerializedName("button_png")
            private String button_png;
            @SerializedName("price_show")
            private int priceShow;
            /**
             * Prices are double, so a JSON integer like 30 becomes 30.0, and fractions are kept as
             * binary approximations; for example 0.1 is not exact.
             */
            @SerializedName("price_pay")
            private double pricePay;
            @SerializedName("price_day")
            private double priceDay;
            @SerializedName("hd_png_2")
            private String hd_png_2;
            @SerializedName("hd_png_1")
            private String hd_png_1;
            @SerializedName("vip_button")
            private String vipButton;
            /**
             * Also an int, so a value above 2147483647 cannot be parsed into it.
             */
            @SerializedName("last_time")
            private int lastTime;
            @SerializedName("description")
            private String description;
            @SerializedName("description1")
            private String description1;
            @SerializedName("description2")
            private String description2;
            /**
             * Gson matches this field by its annotation, so the Java name can change freely as
             * long as the SerializedName string stays the same.
             */
            @SerializedName("down_price_show_type")
            private int down_price_show_type;
            @SerializedName("description_type")
            private String descriptionType;
            @SerializedName("down_text")
            private String downText;
            @SerializedName("down_png")
            private String downPng;
            @SerializedName("show_str")
            private String showStr;

            /**
             * Holds local selection state and has no SerializedName, so Gson still reads and
             * writes it under the key isSelect. Through the no-argument constructor it starts
             * false when the JSON omits it.
             */
            private boolean isSelect = false;

            public int getKey() {
                return key;
            }

            public String getId() {
                return id;
            }

            /**
             * Returns the int as sent; 0 also results when is_show is absent, so absence and 0
             * look the same.
             */
            public int getIsShow() {
                return isShow;
            }

            public String getProductId() {
                return productId;
            }

            public String getPricePic4() {
                return pricePic4;
            }

            public String getPricePic3() {
                return pricePic3;
            }

            public String getPricePic2() {
                return pricePic2;
            }

            public String getPricePic1() {
                return pricePic1;
            }

            public String getButton_png() {
                return button_png;
            }

            public int getPriceShow() {
                return priceShow;
            }

            public double getPricePay() {
                return pricePay;
            }

            public double getPriceDay() {
                return priceDay;
            }

            public String getHd_png_2() {
                return hd_png_2;
            }

            public String getHd_png_1() {
                return hd_png_1;
            }

            public String getVipButton() {
                return vipButton;
            }

            /**
             * Returns the raw int from last_time with no unit conversion.
             */
            public int getLastTime() {
                return lastTime;
            }

            public String getDescription() {
                return description;
            }

            public String getDescription1() {
                return description1;
            }

            public String getDescription2() {
                return description2;
            }

            public int getDown_price_show_type() {
                return down_price_show_type;
            }

            public String getDescriptionType() {
                return descriptionType;
            }

            public String getDownText() {
                return downText;
            }

            public String getDownPng() {
                return downPng;
            }

            public String getShowStr() {
                return showStr;
            }

            /**
             * Reports the flag set through setSelect; a freshly parsed entry returns false unless
             * the JSON carried isSelect.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setPricePic4(String pricePic4) {
                this.pricePic4 = pricePic4;
            }

            public void setPricePic3(String pricePic3) {
                this.pricePic3 = pricePic3;
            }

            public void setPricePic2(String pricePic2) {
                this.pricePic2 = pricePic2;
            }

            public void setPricePic1(String pricePic1) {
                this.pricePic1 = pricePic1;
            }

            public void setButton_png(String button_png) {
                this.button_png = button_png;
            }

            public void setPriceShow(int priceShow) {
                this.priceShow = priceShow;
            }

            public void setPricePay(double pricePay) {
                this.pricePay = pricePay;
            }

            public void setPriceDay(double priceDay) {
                this.priceDay = priceDay;
            }

            public void setHd_png_2(String hd_png_2) {
                this.hd_png_2 = hd_png_2;
            }

            public void setHd_png_1(String hd_png_1) {
                this.hd_png_1 = hd_png_1;
            }

            public void setVipButton(String vipButton) {
                this.vipButton = vipButton;
            }

            public void setLastTime(int lastTime) {
                this.lastTime = lastTime;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDescription1(String description1) {
                this.description1 = description1;
            }

            public void setDescription2(String description2) {
                this.description2 = description2;
            }

            public void setDown_price_show_type(int down_price_show_type) {
                this.down_price_show_type = down_price_show_type;
            }

            public void setDescriptionType(String descriptionType) {
                this.descriptionType = descriptionType;
            }

            public void setDownText(String downText) {
                this.downText = downText;
            }

            public void setDownPng(String downPng) {
                this.downPng = downPng;
            }

            /**
             * Changes only this entry; clearing the flag on the other entries in info, if a single
             * choice is wanted, is up to the caller.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }

            public void setShowStr(String showStr) {
                this.showStr = showStr;
            }
        }
    }
}
