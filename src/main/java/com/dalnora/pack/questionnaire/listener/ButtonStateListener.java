package com.dalnora.pack.questionnaire.listener;

/**
 * Lets a page of a paged screen enable or disable its host's next button.
 */
public interface ButtonStateListener {
    /**
     * Called with true while the page has at least one answer chosen.
     */
    void setNextButtonEnabled(boolean enabled);
}
