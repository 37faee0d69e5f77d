/*
 * Walks the questionnaire through its six pages and checks what it saves and which screen it opens
 * next. Before each test the done flag is cleared in memory and in SpUtils and the user type is
 * blanked; then the screen is started and its root view is bound. The helpers find a visible
 * option by its text anywhere in the view tree, tap it, and press next, idling briefly for page
 * changes. Results are read from SpUtils keys, the done flag, the user type and the next started
 * activity.
 */
package com.dalnora.pack.questionnaire;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.databinding.QuestionnaireBinding;
import com.melneza.baseutils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The questionnaire, started by the host by intent: six pages answered, then the loading screen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest extends NetQuiet {
    private QuestionnaireActivity q;
    private QuestionnaireBinding b;

    @Before
    public void open() {
        // Both the static flag and the stored preference are cleared because the tests assert they
        // become true; a value left by an earlier test would hide a failure.
        QuestionnaireFlags.done = false;
        SpUtils.putBoolean("questionnaire_done", false);
        UserAccountManager.getInstance().userType = "";
        q = (QuestionnaireActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class));
        // Binding the content view's first child attaches to the views the activity already
        // inflated instead of inflating a new copy.
        b = QuestionnaireBinding.bind(((ViewGroup) q.findViewById(android.R.id.content)).getChildAt(0)); // the screen's views
    }

    /** The shown option or title with this text. */
    static TextView shown(View v, String text) {
        // Depth-first search that returns the first match; isShown skips views on off-screen pager
        // pages that may carry the same text.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void choose(String... options) {
        // If an option is missing, shown returns null and the click throws, which fails the test
        // at that option.
        for (String o : options) shown(q.getWindow().getDecorView(), o).performClick();
        AppHost.idle(100);
    }

    private void next() {
        b.nextButton.performClick();
        AppHost.idle(500);
    }

    @Test
    public void answeringAllPagesSavesTheAnswersAndOpensTheLoadingScreen() {
        assertTrue(AppHost.texts(b.getRoot()).contains("你学英语主要是为了？"));
        assertFalse(b.nextButton.isEnabled());
        assertEquals(View.VISIBLE, b.skipButton.getVisibility());
        choose("备考雅思/托福");
        assertTrue(b.nextButton.isEnabled());
        next();
        assertEquals(1, b.viewPager.getCurrentItem());
        // 2 / 6 = 0.333, cut to one decimal gives 0.3, shown as 30 out of 100.
        assertEquals(30, b.progressBar.getProgress()); // 2 of 6, to one decimal
        assertEquals(View.VISIBLE, b.backButton.getVisibility());
        assertEquals(View.GONE, b.skipButton.getVisibility());
        assertFalse(b.nextButton.isEnabled()); // nothing chosen on this page yet

        choose("口语流利度");
        next();
        choose("AI角色对话", "模拟考试", "跟读练习", "跟读练习"); // several; a second tap takes one back
        next();
        choose("30分钟");
        next();
        choose("旅行", "电影");
        next();
        assertEquals("生成专属学习方案", b.nextButton.getText().toString());
        // On the sixth page the progress is 6 / 6, so the bar is full.
        assertEquals(100, b.progressBar.getProgress());
        choose("中级");
        next();

        Intent loading = shadowOf(q).getNextStartedActivity();
        assertEquals(QuestionnaireLoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertTrue(q.isFinishing());
        assertTrue(QuestionnaireFlags.done && SpUtils.getBoolean("questionnaire_done", false));
        assertEquals("备考雅思/托福", SpUtils.getString("questionnaire_basic_info", ""));
        // 跟读练习 was tapped twice, so only the two options still selected are saved, comma-joined in
        // tap order.
        assertEquals("AI角色对话,模拟考试", SpUtils.getString("questionnaire_preference", ""));
        assertEquals("旅行,电影", SpUtils.getString("questionnaire_interest", ""));
        assertEquals("中级", SpUtils.getString("questionnaire_summary", ""));
        // Choosing the exam-prep goal on the first page leads to the exam user type.
        assertEquals("exam", UserAccountManager.getInstance().userType);
    }

    @Test
    public void backGoesToThePreviousPageAndNeverLeavesTheFirst() {
        choose("日常口语交流");
        next();
        b.backButton.performClick();
        AppHost.idle(300);
        assertEquals(0, b.viewPager.getCurrentItem());
        assertTrue(b.nextButton.isEnabled()); // the first page's answer is still chosen
        // On the first page system back is swallowed, so it neither finishes the screen nor
        // changes the page.
        q.onBackPressed();
        AppHost.idle(300);
        assertFalse(q.isFinishing());
        assertEquals(0, b.viewPager.getCurrentItem());
    }

    @Test
    public void skipMarksTheQuestionnaireDoneAndShowsOnlyThePublicity() {
        b.skipButton.performClick();
        assertTrue(q.isFinishing());
        assertTrue(QuestionnaireFlags.done && SpUtils.getBoolean("questionnaire_done", false));
        // Skipping leaves the user type blank, unlike submitting, and opens OnlyPublicityActivity
        // instead of the loading screen.
        assertEquals("", UserAccountManager.getInstance().userType);
        android.app.Activity publicity = AppHost.next(q);
        assertTrue(publicity instanceof OnlyPublicityActivity);
        publicity.findViewById(com.zalnodex.easytalk.R.id.iv_publicity).performClick();
        assertTrue(AppHost.next(publicity) instanceof QuestionnaireLoadingActivity);
    }

    @Test
    public void aCommaDecimalLocaleStillMovesOn() {
        Locale was = Locale.getDefault();
        // The progress must come out the same under a locale that writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            choose("备考雅思/托福");
            next();
            assertEquals(30, b.progressBar.getProgress());
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even when an
            // assertion fails.
            Locale.setDefault(was);
        }
    }

    @Test
    public void afterTheScreenIsRecreatedTheFirstAnswerIsSaved() {
        // recreate runs a destroy-and-create cycle, so the binding is taken again from the new
        // activity before any answer is tapped.
        q = Robolectric.buildActivity(QuestionnaireActivity.class).setup().recreate().get();
        b = QuestionnaireBinding.bind(((ViewGroup) q.findViewById(android.R.id.content)).getChildAt(0));
        choose("备考雅思/托福");
        next();
        assertEquals(1, b.viewPager.getCurrentItem());
        assertEquals("备考雅思/托福", SpUtils.getString("questionnaire_basic_info", ""));
    }
}
