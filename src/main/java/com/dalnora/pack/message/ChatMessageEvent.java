/*
 * Event with a message code and an optional string value. SOUND_SUCCESS_CALL_BACK is the only code
 * defined here, and value stays null with the one-argument constructor.
 */
package com.dalnora.pack.message;

import java.io.Serializable;

public class ChatMessageEvent implements Serializable {
    public int messageCode;
    public String value;
    public static final int SOUND_SUCCESS_CALL_BACK = 1;

    public ChatMessageEvent(int messageCode) {
        this.messageCode = messageCode;
    }

    public ChatMessageEvent(int messageCode, String value) {
        this.messageCode = messageCode;
        this.value = value;
    }

}
