package com.dalnora.pack.fragment.mockexam.examdigalhuman;

import static com.dalnora.pack.fragment.mockexam.examdigalhuman.DigitalHumanFlow.answer;
import static com.dalnora.pack.fragment.mockexam.examdigalhuman.DigitalHumanFlow.awaitAnswerWindow;
import static com.dalnora.pack.fragment.mockexam.examdigalhuman.DigitalHumanFlow.record;
import static com.dalnora.pack.fragment.mockexam.examdigalhuman.DigitalHumanFlow.shows;
import static com.dalnora.pack.fragment.mockexam.examdigalhuman.DigitalHumanFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.melneza.baseutils.SpUtils;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.NetQuiet;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.fragment.mockexam.ExamFlow;
import com.dalnora.pack.fragment.mockexam.utils.VoiceScoreUtils;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalnodex.easytalk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** The digital-human exam, started by its intent: the examiner asks, the user answers by voice, the exam is scored. */
@RunWith(RobolectricTestRunner.class)
public class ExamDigitalHumanPlayerActivityTest extends NetQuiet {
    /**
     * Holds the handler each watched or replaced route had before, keyed by path, so restore can
     * put it back; otherwise the wrapper would stay on the server AppHost returns for later tests.
     */
    private final Map<String, StandInServer.Handler> saved = new HashMap<>();
    /**
     * Lines are added from the server's handler while the test reads them from its own thread, so
     * every access locks this list.
     */
    private final List<String> received = new ArrayList<>();
    private HomeActivity home;

    @Before
    public void newUser() {
        // Calls quitEvaluate on the shared VoiceScoreUtils instance before each test and grants
        // microphone permission up front for every scenario.
        VoiceScoreUtils.getInstance().quitEvaluate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        home = ExamFlow.home();
    }

    /** Notes path and the value of key of each request the stand-in gets on path. */
    private void watch(String path, String key) {
        StandInServer server = AppHost.server();
        // The current handler is read before the route is replaced, so the wrapper can still pass
        // each request on to it.
        StandInServer.Handler h = server.routes.get(path);
        saved.put(path, h);
        server.routes.put(path, r -> {
            synchronized (received) {
                // Each line is the path, a space and the request's value for key, for example
                // "/ai/practice_rate 75"; got matches whole lines only.
                received.add(path + " " + r.str(key));
            }
            return h.handle(r);
        });
    }

    @After
    public void restore() {
        // Each saved handler goes back on its path; routes never watched or replaced are left as
        // they are.
        saved.forEach(AppHost.server().routes::put);
    }

    private boolean got(String line) {
        synchronized (received) {
            return received.contains(line);
        }
    }

    @Test
    public void answersAreScoredInTheReport() {
        watch("/ai/practice_rate", "video_score");
        watch("/ai/digital_stop", "chat_video_id");
        // Starting returns only once the first Part 1 question is shown, by which time the loading
        // layout must be hidden.
        ExamDigitalHumanPlayerActivity dh = DigitalHumanFlow.start(home, "Part 1", 0, false, "Where is your hometown?");
        assertEquals("考官IELTS examiner", text(dh, R.id.role_text));
        assertEquals("雅思口语模考", text(dh, R.id.title_text));
        assertFalse(dh.findViewById(R.id.loading_layout).isShown());

        answer(dh, "My hometown is Hangzhou, a beautiful city with a famous lake.", "80", "What do you like most about your hometown?");
        // The second question is skipped: once its answer window opens, next moves on without a
        // recording, so only two of the three questions get an answer.
        awaitAnswerWindow(dh);
        dh.findViewById(R.id.next_button).performClick();
        assertTrue(AppHost.waitFor(() -> shows(dh, "Has your hometown changed much in recent years?"), 10000));
        answer(dh, "Yes, there is a new metro line and many new shopping centres.", "70", "That is the end of the speaking test. Thank you.");

        // The report is recognised as the latest dialog holding a fluency score view, and may take
        // up to twenty seconds after the closing words.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_fluency_score) != null, 20000));
        // The rate request carries 75, which equals the mean of the two answer scores: (80 + 70) /
        // 2.
        assertTrue(got("/ai/practice_rate 75"));
        View report = ShadowDialog.getLatestDialog().getWindow().getDecorView(); // scored from the 2 answers to 3 questions
        // The report must show the overall 6.0 and that 2 of 3 questions were answered, the
        // skipped one counting as unanswered.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(report).containsAll(List.of("6.0分", "回答了2/3个问题。")), 5000));

        // closing the report ends the examiner's video
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // The stop request must carry the chat id stored under pre_video_chat_id, so the video
        // ended is the one this exam started.
        assertTrue(AppHost.waitFor(() -> got("/ai/digital_stop " + SpUtils.getString("pre_video_chat_id", "")), 5000));
    }

    /** A start that the server refuses, or whose connection drops, is told to the user. */
    @Test
    public void aFailedStartIsToldToTheUser() {
        StandInServer server = AppHost.server();
        saved.put("/ai/digital_start", server.routes.get("/ai/digital_start"));
        // A start answered with code 0 and a message must show exactly that message as a toast.
        server.routes.put("/ai/digital_start", r -> StandInServer.env(0, "考官暂时不在，请稍后再试", null));
        DigitalHumanFlow.open(home, "Part 1", 0, false);
        assertTrue(AppHost.waitFor(() -> "考官暂时不在，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Reset so the second check cannot pass on the first toast.
        ShadowToast.reset();
        server.routes.put("/ai/digital_start", r -> null); // no answer: the connection is closed
        DigitalHumanFlow.open(home, "Part 1", 0, false);
        // With no answer at all, only that some toast appears is checked, not its text.
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
    }

    @Test
    public void theExaminerMustHaveAskedBeforeTheUserAnswers() {
        ExamDigitalHumanPlayerActivity dh = DigitalHumanFlow.start(home, "Part 1", 0, false, "Where is your hometown?");
        // Before the examiner has finished asking, both record and next only show the toast, and
        // no countdown appears.
        dh.findViewById(R.id.record_button).performClick();
        assertEquals("请注意听题，稍后作答~", ShadowToast.getTextOfLatestToast());
        assertFalse(dh.findViewById(R.id.countdown_text).isShown());
        ShadowToast.reset();
        dh.findViewById(R.id.next_button).performClick();
        assertEquals("请注意听题，稍后作答~", ShadowToast.getTextOfLatestToast());
        // After a short idle the first question is still shown, so next did not advance the exam.
        AppHost.idle(300);
        assertTrue(shows(dh, "Where is your hometown?"));
    }

    @Test
    public void redoRecordsTheQuestionAgainAndOnlyTheLastTakeIsSent() {
        watch("/ai/digital_chat", "content");
        ExamDigitalHumanPlayerActivity dh = DigitalHumanFlow.start(home, "Part 1", 0, false, "Where is your hometown?");
        awaitAnswerWindow(dh);
        // The first take is recorded with no score; the recognizer is then set to hear a longer
        // answer for the retake.
        record(dh, "Hangzhou.", null);
        SpeechRecognizer.setHeard("My hometown is Hangzhou.");
        // Redo closes the confirm panel, and once the main looper has run, the countdown is back
        // at Part 1's 00:40.
        dh.findViewById(R.id.redo_button).performClick();
        assertFalse(dh.findViewById(R.id.confirm_layout).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:40", text(dh, R.id.countdown_text));
        // A single record tap is enough here; the confirm panel must open within five seconds.
        dh.findViewById(R.id.record_button).performClick();
        assertTrue(AppHost.waitFor(() -> dh.findViewById(R.id.confirm_layout).isShown(), 5000));
        dh.findViewById(R.id.confirm_button).performClick();
        assertTrue(AppHost.waitFor(() -> shows(dh, "What do you like most about your hometown?"), 10000));
        // Only the retake's text goes out as the chat content; the first take is never sent.
        assertTrue(got("/ai/digital_chat {\"text\":\"My hometown is Hangzhou.\"}"));
        assertFalse(got("/ai/digital_chat {\"text\":\"Hangzhou.\"}"));
    }

    @Test
    public void part2ShowsTheTaskCardAndGivesAMinute() {
        ExamDigitalHumanPlayerActivity dh = DigitalHumanFlow.start(home, "Part 2", 0, false, "Part 2  A helpful person");
        // Part 2 shows a task card with its topic, while subtitles stay hidden even after the
        // subtitle icon is tapped.
        assertTrue(text(dh, R.id.part2_topic).startsWith("Describe a person who has helped you."));
        assertFalse(dh.findViewById(R.id.subtitle_text).isShown());
        dh.findViewById(R.id.subtitle_icon).performClick();
        assertFalse(dh.findViewById(R.id.subtitle_text).isShown());

        awaitAnswerWindow(dh);
        dh.findViewById(R.id.record_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Part 2 gives 01:00 on the countdown, against Part 1's 00:40.
        assertEquals("01:00", text(dh, R.id.countdown_text));
        dh.findViewById(R.id.record_button).performClick();
        AppHost.idle(300);
        record(dh, "I would like to talk about my maths teacher, who helped me after class.", null);
        dh.findViewById(R.id.confirm_button).performClick();
        assertTrue(AppHost.waitFor(() -> shows(dh, "Why do some people like helping others?"), 10000));
        // Once the follow-up question shows, the task card is gone and subtitles still stay
        // hidden.
        assertFalse(dh.findViewById(R.id.part2_layout).isShown());
        dh.findViewById(R.id.subtitle_icon).performClick();
        assertFalse(dh.findViewById(R.id.subtitle_text).isShown());
    }

    @Test
    public void leavingAsksFirstAndEndsTheExaminersVideo() {
        watch("/ai/digital_stop", "chat_video_id");
        ExamDigitalHumanPlayerActivity dh = DigitalHumanFlow.start(home, "Part 1", 0, false, "Where is your hometown?");
        // System back and the back button both ask before leaving; choosing to continue keeps the
        // exam open.
        dh.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("退出考试后，考试进度将删除，并且不会获得评分评价，确认退出吗？"));
        ExamFlow.tap(ExamFlow.find(ask.getWindow().getDecorView(), "继续考试", false));
        assertFalse(dh.isFinishing());

        dh.findViewById(R.id.back_button).performClick();
        ask = ShadowDialog.getLatestDialog();
        ExamFlow.tap(ExamFlow.find(ask.getWindow().getDecorView(), "退出考试", false));
        assertTrue(dh.isFinishing());
        // The stop request is looked for only after every activity is destroyed, and its id must
        // match the one under pre_video_chat_id.
        AppHost.destroyAll();
        assertTrue(AppHost.waitFor(() -> got("/ai/digital_stop " + SpUtils.getString("pre_video_chat_id", "")), 5000));
    }

    @Test
    public void aFreeUserFromTheGuideIsOfferedMembershipOnLeaving() {
        // The true argument marks a start from the guide dialog; leaving such an exam toasts an
        // upgrade message and opens the membership page.
        ExamDigitalHumanPlayerActivity dh = DigitalHumanFlow.start(home, "Part 1", 0, true, "Where is your hometown?");
        dh.findViewById(R.id.back_button).performClick();
        ExamFlow.tap(ExamFlow.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出考试", false));
        AppHost.destroyAll();
        assertEquals("还没做好准备？升级会员解锁更多教学功能，助你顺利上岸！", ShadowToast.getTextOfLatestToast());
        Activity member = AppHost.next(dh);
        assertNotNull(member);
        assertTrue(member instanceof MemberActivity);
    }
}
