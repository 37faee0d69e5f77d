/*
 * Tests the question screen of a topic and the analysis dialog opened from a question. The first
 * test runs one practice through ExamFlow.startExam, hands it in and closes the report, which
 * finishes the question screen. It then reopens the topic and sees today's entry in the practice
 * history. The others check the analysis tabs, the Part 2 cue card shown above its discussion
 * questions, and a membership that lapsed on the server after the topic was opened. analysis()
 * finds the dialog by its fragment tag and returns null when none was added.
 */
package com.dalnora.pack.fragment.mockexam.activity;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.fragment.mockexam.ExamFlow;
import com.dalnora.pack.fragment.mockexam.chat.ExamChatActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** A topic's questions and practice history, and a question's analysis. */
@RunWith(RobolectricTestRunner.class)
public class ExamQuestionActivityTest extends NetQuiet {
    /**
     * Returns the decor view of the dialog fragment tagged analyzeDialog, or null while no such
     * fragment exists.
     */
    private static View analysis(Activity questions) {
        DialogFragment d = (DialogFragment) ((FragmentActivity) questions).getSupportFragmentManager().findFragmentByTag("analyzeDialog");
        return d == null ? null : d.getDialog().getWindow().getDecorView();
    }

    @Test
    public void questionsAndThePracticeHistoryOfTheTopic() {
        Activity parts = ExamFlow.parts(ExamFlow.home());
        Activity questions = ExamFlow.topic(parts, "Hometown");
        List<String> texts = AppHost.texts(questions.getWindow().getDecorView());
        assertTrue(texts.contains("Where is your hometown?"));
        assertTrue(texts.contains("Has your hometown changed much in recent years?"));
        // Before any practice the history section is not shown.
        assertFalse(questions.findViewById(R.id.ll_practise).isShown());

        // one practice: start, hand in at once, close the report
        ExamChatActivity chat = ExamFlow.startExam(questions);
        // Handing in at once brings up a report dialog. The wait lasts until the latest dialog has
        // a close button, since earlier dialogs may lack one.
        chat.findViewById(R.id.tv_over_part2).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // Closing the report is expected to finish the question screen, and the idle gives that
        // time to happen.
        AppHost.idle(300);
        assertTrue(questions.isFinishing());

        // In a reopened topic the history rows read the date first, starting with today's
        // yyyy-MM-dd, then the completed status.
        Activity again = ExamFlow.topic(parts, "Hometown");
        assertTrue(again.findViewById(R.id.ll_practise).isShown());
        List<String> history = AppHost.texts(again.findViewById(R.id.rv_my_practise));
        assertEquals("已完成", history.get(1));
        assertTrue(history.get(0).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void analysisShowsTranslationThinkingAndCorpus() {
        Activity questions = ExamFlow.topic(ExamFlow.parts(ExamFlow.home()), "Hometown");
        // Tapping a question fetches its analysis, so the test waits for the dialog fragment to
        // appear.
        ExamFlow.tap(ExamFlow.find(questions, "What do you like most about your hometown?"));
        assertTrue(AppHost.waitFor(() -> analysis(questions) != null, 10000));
        View dialog = analysis(questions);
        List<String> texts = AppHost.texts(dialog);
        assertTrue(texts.contains("译文：你最喜欢家乡的什么？"));
        assertTrue(texts.contains("选一个具体的点，并说明原因。"));
        // The corpus tab shows the corpus text and hides the thinking text. The sample answer is
        // the last text in the dialog.
        dialog.findViewById(R.id.ll_corpus).performClick();
        assertTrue(dialog.findViewById(R.id.tv_corpus_content).isShown());
        assertFalse(dialog.findViewById(R.id.tv_thinking_content).isShown());
        assertTrue(AppHost.texts(dialog).get(AppHost.texts(dialog).size() - 1).startsWith("I like the food most"));
    }

    @Test
    public void partTwoShowsItsCueCardAboveTheDiscussionQuestions() {
        Activity parts = ExamFlow.parts(ExamFlow.home());
        // In Part 2 the cue card sits in its own section. The question list holds only the two
        // discussion questions, so its first entry is not the cue card.
        ExamFlow.tap(ExamFlow.find(parts, "Part 2"));
        Activity questions = ExamFlow.topic(parts, "A helpful person");
        assertTrue(questions.findViewById(R.id.ll_part_2).isShown());
        List<String> list = AppHost.texts(questions.findViewById(R.id.rv_question));
        assertEquals(2, list.size());
        assertFalse(list.get(0).startsWith("Describe a person"));
        // The cue card's own analyze view opens the analysis with the cue card text first.
        questions.findViewById(R.id.ll_analyze_part_2).performClick();
        assertTrue(AppHost.waitFor(() -> analysis(questions) != null, 10000));
        assertTrue(AppHost.texts(analysis(questions)).get(0).startsWith("Describe a person who has helped you."));
    }

    @Test
    public void analysisAnswered995OpensTheMemberPageInstead() {
        Activity parts = ExamFlow.parts(ExamFlow.home());
        String yid = UserAccountManager.getInstance().getYid();
        // The client is made super-VIP before opening the topic, then the server drops the level
        // while the page is open. The client still believes it has the membership when the
        // question is tapped.
        AppHost.server().setSuperVip(yid, 1);
        UserAccountManager.getInstance().getUserInfo(null);
        assertTrue(AppHost.waitFor(() -> UserAccountManager.getInstance().superVip, 10000));
        Activity questions = ExamFlow.topic(parts, "Weather");
        AppHost.server().setSuperVip(yid, 0); // the membership ran out meanwhile
        ExamFlow.tap(ExamFlow.find(questions, "What kind of weather do you like best?"));
        // The server's answer to the analysis request is expected to open the member page with its
        // from_type, to leave no analysis dialog, and to dismiss the loading dialog it had shown.
        Activity member = AppHost.next(questions);
        assertTrue(member instanceof MemberActivity);
        assertEquals("exam_question_click_analyze", member.getIntent().getStringExtra("from_type"));
        assertNull(analysis(questions));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertFalse(loading.isShowing());
    }
}
