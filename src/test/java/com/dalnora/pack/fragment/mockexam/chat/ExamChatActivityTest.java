package com.dalnora.pack.fragment.mockexam.chat;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.fragment.mockexam.ExamFlow;
import com.dalnora.pack.fragment.mockexam.utils.VoiceScoreUtils;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalnodex.easytalk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/** The exam chat: the examiner streams, the user answers by voice or text, and the report scores it. */
@RunWith(RobolectricTestRunner.class)
public class ExamChatActivityTest extends NetQuiet {
    private Activity questions;
    private ExamChatActivity chat;

    @Before
    public void openExam() {
        // The heard text and the score are set through static calls, so these resets stop an
        // earlier test's canned values from reaching this one.
        VoiceScoreUtils.getInstance().quitEvaluate();
        SpeechRecognizer.setHeard(null);
        SpeechEvaluator.setResult(null);
        questions = ExamFlow.topic(ExamFlow.parts(ExamFlow.home()), "Hometown");
        chat = ExamFlow.startExam(questions);
    }

    /**
     * Counts the chat list's adapter items, so tests can prove that a step added exactly one row
     * or none at all.
     */
    private int rows() {
        return ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getAdapter().getItemCount();
    }

    /**
     * A null score stands for a take whose scoring fails, as the failed-scoring test uses it; the
     * wait allows up to 10 s for the examiner to finish replying.
     */
    private void sendSpoken(String heard, String score) throws Exception {
        ExamFlow.speak(chat, chat.findViewById(R.id.input_btn), heard, score);
        chat.binding.speakInclude.soundBtSend.performClick();
        assertTrue(AppHost.waitFor(() -> ExamFlow.idle(chat) && ExamFlow.find(chat, heard) != null, 10000));
    }

    /**
     * The wait needs the remark section to be shown, not just any dialog to exist, so the texts
     * read from the returned dialog belong to the finished report.
     */
    private Dialog handIn() {
        chat.findViewById(R.id.tv_over_part2).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_remark_content) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_remark_content).isShown(), 10000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void spokenAndTypedAnswersAreScoredInTheReport() throws Exception {
        // The examiner's first line opens Part 1 and asks the first Hometown question before the
        // user does anything.
        assertTrue(ExamFlow.find(chat, "Good day. This is Part 1 of the speaking test, and the topic is Hometown. Where is your hometown?") != null);

        // A score of 80 is given with this take; it is the only pronunciation score in this test.
        ExamFlow.speak(chat, chat.findViewById(R.id.input_btn), "My hometown is Hangzhou, a beautiful city with a famous lake.", "80");
        // Before sending, the panel shows the transcript so the user can check it.
        assertEquals("My hometown is Hangzhou, a beautiful city with a famous lake.", chat.binding.speakInclude.tvSpeakWithContent.getText().toString());
        chat.binding.speakInclude.soundBtSend.performClick();
        // Sending hides the speak panel at once, before the examiner's reply arrives.
        assertFalse(chat.binding.speakInclude.getRoot().isShown());
        // endsWith accepts a row whose text ends with the next question, whatever comes before it
        // in that row.
        assertTrue(AppHost.waitFor(() -> ExamFlow.idle(chat) && AppHost.texts(chat.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("What do you like most about your hometown?")), 10000));

        // Switches the input from voice to keyboard, so the second answer is typed and carries no
        // score.
        chat.findViewById(R.id.input_sound).performClick();
        ((TextView) chat.findViewById(R.id.input_edit)).setText("I like the seafood most because it is always fresh and cheap.");
        chat.findViewById(R.id.input_send).performClick();
        assertTrue(AppHost.waitFor(() -> ExamFlow.idle(chat)
                && AppHost.texts(chat.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("Has your hometown changed much in recent years?")), 10000));

        Dialog report = handIn();
        List<String> texts = AppHost.texts(report.getWindow().getDecorView());
        // Word count worked through: the spoken answer has 11 words and the typed one 12, so 23 /
        // 2 = 11.5, which the report shows as 11.
        assertTrue(texts.contains("你共回答了2题，平均每题11个词。回答偏短，可以多加理由和例子。"));
        // Only the spoken answer has a pronunciation score, so the average is 80 and the typed
        // answer is left out.
        assertTrue(texts.contains("发音平均得分80分（满分100）。"));
        report.findViewById(R.id.iv_close).performClick();
        AppHost.idle(300);
        // Closing the report finishes both the chat and the question list that started it.
        assertTrue(chat.isFinishing());
        assertTrue(questions.isFinishing());
    }

    @Test
    public void aFailedScoringDoesNotLowerTheAverage() throws Exception {
        sendSpoken("My hometown is a small city near the sea.", "71");
        sendSpoken("I like the food and the people there.", null);
        sendSpoken("Yes, many new buildings have been built recently.", "76");
        // 71 and 76 give 147 / 2 = 73.5, which is shown as 73; the failed middle take is left out,
        // where counting it as zero would give 49.
        assertTrue(AppHost.texts(handIn().getWindow().getDecorView()).contains("发音平均得分73分（满分100）。"));
    }

    @Test
    public void aCommaDecimalLocaleStillShowsTheReport() throws Exception {
        Locale was = Locale.getDefault();
        // The German locale writes decimals with a comma; the old default is restored in finally
        // so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            sendSpoken("My hometown is a small city near the sea.", "71");
            assertTrue(handIn().isShowing());
        } finally {
            Locale.setDefault(was);
        }
    }

    @Test
    public void nothingHeardShowsThePlaceholderWhichSendRefusesAndCancelSendsNothing() throws Exception {
        int before = rows();
        ExamFlow.speak(chat, chat.findViewById(R.id.input_btn), null, null);
        assertEquals("未识别到内容", chat.binding.speakInclude.tvSpeakWithContent.getText().toString());
        chat.binding.speakInclude.soundBtSend.performClick();
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.binding.speakInclude.getRoot().isShown());
        chat.binding.speakInclude.soundBtCancel.performClick();
        assertFalse(chat.binding.speakInclude.getRoot().isShown());
        AppHost.idle(500);
        assertEquals(before, rows());
    }

    @Test
    public void aBrokenStreamDropsThePendingTurnAndLetsTheUserAnswerAgain() {
        StandInServer server = AppHost.server();
        StandInServer.Handler exam = server.routes.get("/ai/exam");
        // Every exam request now gets an error envelope with code -1000 instead of the examiner's
        // stream.
        server.routes.put("/ai/exam", r -> StandInServer.env(-1000, "server error", null));
        try {
            int before = rows();
            chat.findViewById(R.id.input_sound).performClick();
            ((TextView) chat.findViewById(R.id.input_edit)).setText("My hometown is Hangzhou.");
            chat.findViewById(R.id.input_send).performClick();
            assertTrue(AppHost.waitFor(() -> "似乎已断开与互联网的连接".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // Only the user's own message stays, as one new row; the pending examiner turn is
            // dropped and the screen is idle again.
            assertEquals(before + 1, rows());
            assertTrue(ExamFlow.idle(chat));
        } finally {
            server.routes.put("/ai/exam", exam);
        }
        ((TextView) chat.findViewById(R.id.input_edit)).setText("It is a lovely city by a lake.");
        chat.findViewById(R.id.input_send).performClick();
        assertTrue(AppHost.waitFor(() -> ExamFlow.idle(chat) && ExamFlow.find(chat, "It is a lovely city by a lake.") != null, 10000));
        assertNotNull(ExamFlow.find(chat, "Thank you.", true));
    }

    @Test
    public void aServerMessageToTheHandInLetsTheUserGoOn() {
        StandInServer server = AppHost.server();
        StandInServer.Handler exam = server.routes.get("/ai/exam");
        JsonObject quota = new JsonObject();
        quota.addProperty("code", 995);
        quota.addProperty("msg", "今日免费次数已用完");
        // The route streams one event carrying code 995 and a message in place of the examiner's
        // reply to the hand-in.
        server.routes.put("/ai/exam", r -> {
            r.sse(Collections.singletonList(quota));
            return null;
        });
        try {
            chat.findViewById(R.id.tv_over_part2).performClick();
            // The server's message appears as a chat row, and the screen returns to idle.
            assertTrue(AppHost.waitFor(() -> ExamFlow.idle(chat) && ExamFlow.find(chat, "今日免费次数已用完") != null, 10000));
        } finally {
            server.routes.put("/ai/exam", exam);
        }
        ((TextView) chat.findViewById(R.id.input_edit)).setText("My hometown is Hangzhou.");
        // After the message the exam stays open, and a typed answer is still sent and shown.
        chat.findViewById(R.id.input_send).performClick();
        assertTrue(AppHost.waitFor(() -> ExamFlow.idle(chat) && ExamFlow.find(chat, "My hometown is Hangzhou.") != null, 10000));
    }
}
