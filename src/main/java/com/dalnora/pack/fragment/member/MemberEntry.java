/*
 * Holds a member-page response: code, message and an ecp number wrapping a data block with
 * recharge options, user comments and a preferential time value. Nested static classes mirror each
 * level: RechargeInfoDTO for one option, and CommentInfoDTO pairing a comment text with the
 * commenter's head, name and uid. No field carries an annotation, so the field names are the names
 * Java serialization and any reflective reader see. Every class is Serializable, letting the whole
 * tree travel in an Intent or Bundle.
 */
package com.dalnora.pack.fragment.member;

import java.io.Serializable;
import java.util.List;

public class MemberEntry implements Serializable {

    /**
     * Primitive fields default to 0 and object fields to null until set, so callers check
     * getData() before walking into it.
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
        private List<CommentInfoDTO> comment_info;
        /**
         * Kept as a raw long with no conversion in this class.
         */
        private long preferential_time;
        private List<RechargeInfoDTO> recharge_info;

        public List<CommentInfoDTO> getComment_info() {
            return comment_info;
        }

        public long getPreferential_time() {
            return preferential_time;
        }

        public List<RechargeInfoDTO> getRecharge_info() {
            return recharge_info;
        }

        public void setComment_info(List<CommentInfoDTO> comment_info) {
            this.comment_info = comment_info;
        }

        public void setPreferential_time(long preferential_time) {
            this.preferential_time = preferential_time;
        }

        public void setRecharge_info(List<RechargeInfoDTO> recharge_info) {
            this.recharge_info = recharge_info;
        }

        /**
         * Prices and reduce are kept as strings, so they carry whatever formatting they arrived
         * with and no arithmetic is done here.
         */
        public static class RechargeInfoDTO implements Serializable {
            private String description;
            private String key;
            private String label;
            private String price_day;
            private String price_pay;
            private String price_show;
            private String reduce;

            /**
             * The only field with an initializer, so it starts false on each constructed option.
             * Through setSelect() a caller can mark an option chosen without touching its other
             * fields. The accessor pair names the property select.
             */
            private boolean isSelect = false;

            public String getDescription() {
                return description;
            }

            public String getKey() {
                return key;
            }

            public String getLabel() {
                return label;
            }

            public String getPrice_day() {
                return price_day;
            }

            public String getPrice_pay() {
                return price_pay;
            }

            public String getPrice_show() {
                return price_show;
            }

            public String getReduce() {
                return reduce;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setPrice_day(String price_day) {
                this.price_day = price_day;
            }

            public void setPrice_pay(String price_pay) {
                this.price_pay = price_pay;
            }

            public void setPrice_show(String price_show) {
                this.price_show = price_show;
            }

            public void setReduce(String reduce) {
                this.reduce = reduce;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }

        /**
         * Comment and user info are separate objects, and either may be null if it was never set.
         */
        public static class CommentInfoDTO implements Serializable {
            private CommentDTO comment;
            private UserInfoDTO user_info;

            public CommentDTO getComment() {
                return comment;
            }

            public UserInfoDTO getUser_info() {
                return user_info;
            }

            public void setComment(CommentDTO comment) {
                this.comment = comment;
            }

            public void setUser_info(UserInfoDTO user_info) {
                this.user_info = user_info;
            }

            /**
             * Head, name and uid are plain strings with no parsing or validation in this class.
             */
            public static class UserInfoDTO implements Serializable {
                private String head;
                private String name;
                private String uid;

                public String getHead() {
                    return head;
                }

                public String getName() {
                    return name;
                }

                public String getUid() {
                    return uid;
                }

                public void setHead(String head) {
                    this.head = head;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }

            /**
             * Wraps a single description string.
             */
            public static class CommentDTO implements Serializable {
                private String description;

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }
            }
        }
    }
}
