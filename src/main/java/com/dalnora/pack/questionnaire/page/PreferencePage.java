/*
 * Multi-choice page of practice styles; taps toggle options, next stays enabled while at least one
 * is picked, and the picks are stored under questionnaire_preference.
 */
package com.dalnora.pack.questionnaire.page;

import com.dalnora.pack.questionnaire.listener.ButtonStateListener;

/** The questionnaire's preference page. */
public class PreferencePage extends QuestionPage {
    public PreferencePage() {
        super("preference", "你喜欢怎样练习？（可多选）", true, "AI角色对话", "模拟考试", "跟读练习", "话题讨论");
    }

    public static PreferencePage create(ButtonStateListener listener) {
        return with(new PreferencePage(), listener);
    }
}
