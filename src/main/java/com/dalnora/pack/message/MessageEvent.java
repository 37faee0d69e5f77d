/*
 * General event that carries one of the six codes defined here, with an optional string value and
 * fromType. The constructors fill more fields in turn, leaving value null and fromType 0 when they
 * are omitted.
 */
package com.dalnora.pack.message;

import java.io.Serializable;

public class MessageEvent implements Serializable {
    public static final int LOG_OUT = 1;
    public static final int CHANGE_TAB_CODE = 2;
    public static final int EXIT = 3;
    public static final int WITHDRAW = 4;
    public static final int TASK_REWARD = 5;
    public static final int SHOW_BIG_BARRAGE = 6;
    /**
     * These fields are public and not final, so any holder of the event can change them after
     * construction.
     */
    public int messageCode = -1;
    public String value;
    public int fromType;


    public MessageEvent(int messageCode) {
        this.messageCode = messageCode;
    }

    public MessageEvent(int messageCode, String value) {
        this.messageCode = messageCode;
        this.value = value;
    }

    public MessageEvent(int messageCode, String value, int fromType) {
        this.messageCode = messageCode;
        this.value = value;
        this.fromType = fromType;
    }

}
