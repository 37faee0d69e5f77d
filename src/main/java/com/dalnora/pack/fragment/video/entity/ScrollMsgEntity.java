/*
 * Serializable data holder for a response that carries a list of scrolling messages. The top level
 * keeps code, ecp and message, and data wraps msg_list, whose entries each hold head, name and
 * money as strings. Every field is a boxed or reference type, so each one reads as null until it
 * is set.
 */
package com.dalnora.pack.fragment.video.entity;

import java.io.Serializable;
import java.util.List;

public class ScrollMsgEntity implements Serializable {

    private Integer code;
    private Integer ecp;
    private String message;
    private DataDto data;

    public Integer getCode() {
        return code;
    }

    public Integer getEcp() {
        return ecp;
    }

    public String getMessage() {
        return message;
    }

    public DataDto getData() {
        return data;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setEcp(Integer ecp) {
        this.ecp = ecp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataDto data) {
        this.data = data;
    }

    /**
     * DataDto and DataBean implement Serializable as well, since serializing the outer object also
     * writes them.
     */
    public static class DataDto implements Serializable {
        private List<DataBean> msg_list;

        /**
         * Returns the stored list itself, not a copy, so callers see and change the same list.
         */
        public List<DataBean> getMsg_list() {
            return msg_list;
        }

        public void setMsg_list(List<DataBean> msg_list) {
            this.msg_list = msg_list;
        }

    }

    public static class DataBean implements Serializable {
        private String head;
        private String name;
        /**
         * money is kept as a string, so any arithmetic on it needs parsing by the caller.
         */
        private String money;

        public String getHead() {
            return head;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMoney(String money) {
            this.money = money;
        }

    }

}
