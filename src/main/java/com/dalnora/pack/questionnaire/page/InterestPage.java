/*
 * Multi-choice page of topics: each tap toggles an option in QuestionPage, and the joined picks
 * are saved under questionnaire_interest.
 */
package com.dalnora.pack.questionnaire.page;

import com.dalnora.pack.questionnaire.listener.ButtonStateListener;

/** The questionnaire's interest page. */
public class InterestPage extends QuestionPage {
    public InterestPage() {
        super("interest", "你感兴趣的话题？（可多选）", true, "旅行", "科技", "电影", "美食", "体育", "职场");
    }

    public static InterestPage create(ButtonStateListener listener) {
        return with(new InterestPage(), listener);
    }
}
