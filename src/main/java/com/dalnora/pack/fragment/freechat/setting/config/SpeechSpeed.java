/*
 * Lists the four speech speeds offered on the settings screen, each with the float value
 * ChatSettings stores.
 */
package com.dalnora.pack.fragment.freechat.setting.config;

public enum SpeechSpeed {
    FAST(1.25f),
    NORMAL(1.0f),
    SLOW(0.75f),
    VERY_SLOW(0.5f);

    private float value;
    SpeechSpeed(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
