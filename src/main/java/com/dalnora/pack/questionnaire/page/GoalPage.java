/*
 * Single-choice page for the skill to improve; QuestionPage stores the pick under
 * questionnaire_goal and enables next once one is chosen.
 */
package com.dalnora.pack.questionnaire.page;

import com.dalnora.pack.questionnaire.listener.ButtonStateListener;

/** The questionnaire's goal page. */
public class GoalPage extends QuestionPage {
    public GoalPage() {
        super("goal", "你最想提升哪方面？", false, "口语流利度", "考试分数", "词汇量", "听力理解");
    }

    public static GoalPage create(ButtonStateListener listener) {
        return with(new GoalPage(), listener);
    }
}
