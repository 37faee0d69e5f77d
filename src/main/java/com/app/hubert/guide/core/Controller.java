package com.app.hubert.guide.core;

/**
 * Handle of a guide on screen, returned by NewbieGuide's show().
 */
public interface Controller {
    /** Takes the guide off the screen. */
    void remove();
}
