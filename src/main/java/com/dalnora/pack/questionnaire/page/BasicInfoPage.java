package com.dalnora.pack.questionnaire.page;

import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.questionnaire.listener.ButtonStateListener;

/** First page: what the user learns for; submitting it sets the user's type (exam or normal). */
public class BasicInfoPage extends QuestionPage {
    /**
     * Used both as the shown option and as the test on submit, so the two cannot drift apart.
     */
    private static final String EXAM = "备考雅思/托福";

    public BasicInfoPage() {
        super("basic_info", "你学英语主要是为了？", false, EXAM, "日常口语交流", "工作与面试", "出国旅行");
    }

    public static BasicInfoPage create(ButtonStateListener listener) {
        return with(new BasicInfoPage(), listener);
    }

    public void submitAnswers() {
        saveAnswers();
        // Set after the answers are saved. Any answer other than EXAM makes the user normal.
        UserAccountManager.getInstance().userType = chosen.contains(EXAM) ? "exam" : "normal";
    }
}
