/*
 * Holds a payment-record response: code, message and an ecp number around a data block whose
 * payment_list holds one PaymentListDTO per record. Each record keeps its id, order string,
 * amount, prices, channel, subject, times and VIP period as strings, plus status and lifetime_vip
 * as raw ints. As in MemberEntry, fields use their snake_case names with no annotations. Every
 * class is Serializable.
 */
package com.dalnora.pack.fragment.member;

import java.io.Serializable;
import java.util.List;

public class PayRecordEntry implements Serializable {

    /**
     * code and ecp default to 0, and data and message to null, until set.
     */
    private int code;
    private DataDTO data;
    private int ecp;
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

    public static class DataDTO implements Serializable {
        /**
         * Null when never set, so a missing list and an empty list are different states for
         * callers that iterate it.
         */
        private List<PaymentListDTO> payment_list;

        public List<PaymentListDTO> getPayment_list() {
            return payment_list;
        }

        public void setPayment_list(List<PaymentListDTO> payment_list) {
            this.payment_list = payment_list;
        }

        public static class PaymentListDTO implements Serializable {
            /**
             * The leading underscore carries into the accessors, which are named get_id and
             * set_id.
             */
            private String _id;
            private String amount;
            private String channel;
            /**
             * Creation, finish and VIP begin and end values are strings with no parsing here.
             * Comparing or sorting them by time needs conversion by the caller.
             */
            private String create_time;
            private String finish_time;
            /**
             * lifetime_vip and status are raw ints, so 0 is both the default and a possible sent
             * value.
             */
            private int lifetime_vip;
            private String order_str;
            /**
             * Amounts and prices stay as text, so this class does no rounding or currency
             * handling.
             */
            private String price_preferential;
            private String price_show;
            private int status;
            private String subject;
            private String vip_begin_data;
            private String vip_end_data;

            public String getAmount() {
                return amount;
            }

            public String getChannel() {
                return channel;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public int getLifetime_vip() {
                return lifetime_vip;
            }

            public String getOrder_str() {
                return order_str;
            }

            public String getPrice_preferential() {
                return price_preferential;
            }

            public String getPrice_show() {
                return price_show;
            }

            public int getStatus() {
                return status;
            }

            public String getSubject() {
                return subject;
            }

            public String getVip_begin_data() {
                return vip_begin_data;
            }

            public String getVip_end_data() {
                return vip_end_data;
            }

            public String get_id() {
                return _id;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setFinish_time(String finish_time) {
                this.finish_time = finish_time;
            }

            public void setLifetime_vip(int lifetime_vip) {
                this.lifetime_vip = lifetime_vip;
            }

            public void setOrder_str(String order_str) {
                this.order_str = order_str;
            }

            public void setPrice_preferential(String price_preferential) {
                this.price_preferential = price_preferential;
            }

            public void setPrice_show(String price_show) {
                this.price_show = price_show;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setVip_begin_data(String vip_begin_data) {
                this.vip_begin_data = vip_begin_data;
            }

            public void setVip_end_data(String vip_end_data) {
                this.vip_end_data = vip_end_data;
            }

            public void set_id(String _id) {
                this._id = _id;
            }
        }
    }
}
