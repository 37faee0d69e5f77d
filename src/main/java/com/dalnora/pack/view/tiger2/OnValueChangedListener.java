package com.dalnora.pack.view.tiger2;

/**
 * Receives the WheelView and the int value it changed to.
 */
public interface OnValueChangedListener {

    /**
     * @param wheel  the wheel view whose state has changed.
     * @param newVal the new value of the wheel
     */
    void onValueChanged(WheelView wheel, int newVal);
}
