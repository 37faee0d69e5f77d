/*
 * Single-choice page asking how long the user can practise each day; QuestionPage saves the one
 * picked option under questionnaire_availability.
 */
package com.dalnora.pack.questionnaire.page;

import com.dalnora.pack.questionnaire.listener.ButtonStateListener;

/** The questionnaire's availability page. */
public class AvailabilityPage extends QuestionPage {
    public AvailabilityPage() {
        super("availability", "每天能练习多久？", false, "10分钟", "20分钟", "30分钟", "1小时以上");
    }

    public static AvailabilityPage create(ButtonStateListener listener) {
        return with(new AvailabilityPage(), listener);
    }
}
