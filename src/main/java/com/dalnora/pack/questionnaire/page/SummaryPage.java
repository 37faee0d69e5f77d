/*
 * Single-choice page for the current English level; QuestionPage.saveAnswers stores the one picked
 * option under questionnaire_summary.
 */
package com.dalnora.pack.questionnaire.page;

import com.dalnora.pack.questionnaire.listener.ButtonStateListener;

/** The questionnaire's summary page. */
public class SummaryPage extends QuestionPage {
    public SummaryPage() {
        super("summary", "你目前的英语水平？", false, "入门", "初级", "中级", "高级");
    }

    public static SummaryPage create(ButtonStateListener listener) {
        return with(new SummaryPage(), listener);
    }
}
