package com.dalnora.pack.fragment.mockexam.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.NetQuiet;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.fragment.mockexam.ExamFlow;
import com.dalnora.pack.fragment.mockexam.teach.setting.ExamTeachSettingActivity;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The teach screen, started by the host with an exam type and a topic: question, spoken answer, judgement, next. */
@RunWith(RobolectricTestRunner.class)
public class ExamTeachActivityTest extends NetQuiet {
    private static final String Q1 = "Where is your hometown?", Q2 = "What do you like most about your hometown?";
    private static final String A1 = "My hometown is a small city near the sea.";
    /**
     * The toast expected when retry or next is tapped while the teacher is still answering.
     */
    private static final String BUSY = "当前操作正在进行中，请稍等完成后再进行下一步操作～";
    /**
     * The full decor view height, recorded when the keyboard goes up and used to restore it.
     */
    private int screenHeight;

    /** The teach screen on topic, started from home by its own launch intent with the exam type the server lists. */
    private static ExamTeachActivity open(HomeActivity home, String topic) {
        JsonObject data = JsonParser.parseString(StandInServer.resource("exam_data.json")).getAsJsonObject();
        // The exam type is always the first entry of exams_type.info.
        JsonObject exam = data.getAsJsonObject("exams_type").getAsJsonArray("info").get(0).getAsJsonObject();
        JsonObject part = null;
        // Scans every part tab; if several parts share the topic the last one wins, and if none
        // matches, part stays null.
        for (Map.Entry<String, JsonElement> tab : data.getAsJsonObject("parts").entrySet()) {
            for (JsonElement e : tab.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("topic").getAsString().equals(topic)) part = e.getAsJsonObject();
            }
        }
        Gson gson = new Gson();
        ExamTeachActivity.launch(home, gson.fromJson(part, PartListResponseVo.ItemVo.class), gson.fromJson(exam, ExamTypeResponseVo.DataDTO.InfoDTO.class));
        // The activity that launch started from home is the one returned.
        return (ExamTeachActivity) AppHost.next(home);
    }

    /** A new tourist's teach screen on Hometown, its guide tapped through and the first question shown. */
    private static ExamTeachActivity lesson() {
        ExamTeachActivity teach = open(ExamFlow.home(), "Hometown");
        assertTrue(teach.findViewById(R.id.guide_layout).isShown());
        // The four guide steps are tapped in order, and the guide layout hides after the last one.
        for (int id : new int[]{R.id.guide_step_1, R.id.guide_step_2, R.id.guide_step_3, R.id.guide_step_4}) teach.findViewById(id).performClick();
        assertFalse(teach.findViewById(R.id.guide_layout).isShown());
        asked(teach, Q1, "1/3");
        return teach;
    }

    private static void asked(Activity teach, String question, String progress) {
        // Requires idle, the progress label such as "1/3", a visible speak button and the question
        // text all at once, within 10 s.
        assertTrue(AppHost.waitFor(() -> ExamFlow.idle(teach) && ExamFlow.find(teach, progress) != null && teach.findViewById(R.id.btn_speak).isShown()
                && AppHost.texts(teach.getWindow().getDecorView()).contains(question), 10000));
    }

    /** Holds the answer button while the microphone hears heard, then taps the panel's send. */
    private static void say(ExamTeachActivity teach, String heard) {
        // Recording needs the microphone permission; the heard text is set before the press so the
        // recognizer returns it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.setHeard(heard);
        // Pressing the answer button opens the speak panel, and pressing and releasing the panel's
        // button 200 ms apart records one take.
        touch(teach.findViewById(R.id.btn_speak), MotionEvent.ACTION_DOWN);
        touch(teach.binding.speakInclude.speakButton, MotionEvent.ACTION_DOWN);
        AppHost.idle(200);
        touch(teach.binding.speakInclude.speakButton, MotionEvent.ACTION_UP);
        AppHost.idle(300);
        // The recognized text lands in the panel's edit field before it is sent.
        assertEquals(heard, teach.binding.speakInclude.inputEdit.getText().toString());
        teach.binding.speakInclude.soundBtSend.performClick();
    }

    private static void touch(View v, int action) {
        // The touch point is (5, 5) inside the view; the event is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Waits for the teacher's judgement of the last answer to be complete: the last row gets its speaker. */
    private static void judged(Activity teach) {
        RecyclerView list = teach.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> {
            // The holder is null until the last row is bound, so the check keeps polling for up to
            // 15 s.
            RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            return last != null && last.itemView.findViewById(R.id.left_sound) != null && last.itemView.findViewById(R.id.left_sound).isShown();
        }, 15000));
    }

    /** The chat row that holds v. */
    private static View row(View v) {
        while (v.findViewById(R.id.left_sound) == null) v = (View) v.getParent();
        // Climbs the parents until a view containing left_sound is found, so v must sit inside a
        // chat row.
        return v;
    }

    @Test
    public void aSpokenAnswerIsJudgedAndTheNextQuestionFollows() {
        List<String> reports = new CopyOnWriteArrayList<>();
        StandInServer server = AppHost.server();
        StandInServer.Handler useTime = server.routes.get("/ai/use_time");
        // Wraps the use-time route to log each report's user id and a_type, while still handing
        // the request to the original handler.
        server.routes.put("/ai/use_time", r -> {
            reports.add(r.str("yid") + "/" + r.str("a_type"));
            return useTime.handle(r);
        });
        try {
            ExamTeachActivity teach = lesson();
            // Opening the lesson already reports use time for the current user with a_type
            // exam_ielts.
            assertTrue(reports.contains(UserAccountManager.getInstance().getYid() + "/exam_ielts"));
            say(teach, A1);
            assertFalse(teach.binding.speakInclude.getRoot().isShown());
            judged(teach);
            assertNotNull(ExamFlow.find(teach, A1));
            assertTrue(teach.findViewById(R.id.btn_complete).isShown());
            // The answer has 9 words, so the judgement says it is short.
            assertNotNull(ExamFlow.find(teach, "Good, you answered about hometown. It has only 9 words: add a reason or an example."));
            // Until the user chooses next or retry, the speak button stays hidden.
            assertFalse(teach.findViewById(R.id.btn_speak).isShown());

            teach.findViewById(R.id.btn_complete).performClick();
            asked(teach, Q2, "2/3");
            AppHost.idle(300);
            // On the second question the progress bar reads 70.
            assertEquals(70, ((ProgressBar) teach.findViewById(R.id.progress_bar)).getProgress());
        } finally {
            server.routes.put("/ai/use_time", useTime);
        }
    }

    @Test
    public void retryAsksTheSameQuestionAndTheLastOneEndsTheLesson() {
        ExamTeachActivity teach = lesson();
        AppHost.server().user(UserAccountManager.getInstance().getYid()).addProperty("surplus_free_count", 4); // 4 answers
        say(teach, A1);
        judged(teach);
        teach.findViewById(R.id.btn_retry).performClick();
        asked(teach, Q1, "1/3");
        RecyclerView list = teach.findViewById(R.id.recycler_view);
        // Retry adds the same question again, with three rows before it, so the repeated question
        // sits at position 3 of 4.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(Q1, ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.content_tv)).getText().toString());

        say(teach, "It is a city near the sea with lovely beaches.");
        judged(teach);
        teach.findViewById(R.id.btn_complete).performClick();
        asked(teach, Q2, "2/3");
        say(teach, "I like the seafood in my hometown most.");
        judged(teach);
        teach.findViewById(R.id.btn_complete).performClick();
        asked(teach, "Has your hometown changed much in recent years?", "3/3");
        // On the last question, the complete button switches to the complete_question drawable.
        assertEquals(R.drawable.complete_question, shadowOf(((ImageView) teach.findViewById(R.id.btn_complete)).getDrawable()).getCreatedFromResId());
        say(teach, "Yes, my hometown has changed a lot.");
        judged(teach);
        // The screen stays open after the last judgement and finishes only when complete is
        // tapped.
        assertFalse(teach.isFinishing());
        teach.findViewById(R.id.btn_complete).performClick();
        assertTrue(teach.isFinishing());
    }

    @Test
    public void whileTheTeacherAnswersRetryAndNextOnlyAskToWait() throws Exception {
        ExamTeachActivity teach = lesson();
        StandInServer server = AppHost.server();
        StandInServer.Handler chat = server.routes.get("/ai/chat"), question = server.routes.get("/ai/teach_question");
        // The latch holds the chat response for up to 10 s so the judgement stays pending; asked
        // counts requests for the next question.
        CountDownLatch hold = new CountDownLatch(1);
        int[] asked = {0};
        server.routes.put("/ai/chat", r -> {
            hold.await(10, TimeUnit.SECONDS);
            return chat.handle(r);
        });
        server.routes.put("/ai/teach_question", r -> {
            asked[0]++;
            return question.handle(r);
        });
        try {
            say(teach, A1);
            // The complete button shows before the judgement arrives, but tapping it or retry then
            // only raises the busy toast.
            assertTrue(AppHost.waitFor(() -> teach.findViewById(R.id.btn_complete).isShown(), 5000));
            teach.findViewById(R.id.btn_complete).performClick();
            assertEquals(BUSY, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            teach.findViewById(R.id.btn_retry).performClick();
            assertEquals(BUSY, ShadowToast.getTextOfLatestToast());
            hold.countDown();
            judged(teach);
            // No next question is requested while waiting; exactly one is requested after
            // complete.
            assertEquals(0, asked[0]);
            teach.findViewById(R.id.btn_complete).performClick();
            asked(teach, Q2, "2/3");
            assertEquals(1, asked[0]);
        } finally {
            // Counting down again makes sure a failed assertion never leaves the held handler
            // waiting the full 10 s.
            hold.countDown();
            server.routes.put("/ai/chat", chat);
            server.routes.put("/ai/teach_question", question);
        }
    }

    @Test
    public void outOfFreeUsesTheAnswerGetsTheServersTextAndTheMemberPage() {
        ExamTeachActivity teach = lesson();
        // With no free uses left, the answer gets the server's text and the member page.
        AppHost.server().user(UserAccountManager.getInstance().getYid()).addProperty("surplus_free_count", 0);
        say(teach, A1);
        Intent[] started = {null};
        // The started intent is kept because getNextStartedActivity consumes it from the queue.
        assertTrue(AppHost.waitFor(() -> (started[0] = shadowOf(teach).getNextStartedActivity()) != null, 10000));
        assertEquals(MemberActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(AppHost.waitFor(() -> ExamFlow.find(teach, "免费次数已用完，请开通会员") != null, 5000));
        // The thinking placeholder is removed once the server's text arrives.
        assertNull(ExamFlow.find(teach, "正在思考中……"));
    }

    @Test
    public void settingsOpenAndBackAsksFirstAndTheGuideComesOncePerUser() {
        HomeActivity home = ExamFlow.home();
        ExamTeachActivity teach = open(home, "Hometown");
        for (int id : new int[]{R.id.guide_step_1, R.id.guide_step_2, R.id.guide_step_3, R.id.guide_step_4}) teach.findViewById(id).performClick();
        asked(teach, Q1, "1/3");
        teach.findViewById(R.id.iv_setting).performClick();
        assertEquals(ExamTeachSettingActivity.class.getName(), shadowOf(teach).getNextStartedActivity().getComponent().getClassName());
        // Back asks first; choosing to continue closes the dialog and keeps the lesson, and
        // choosing exit finishes it.
        teach.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("确认退出当前教学吗？教学进度不会保存。"));
        ExamFlow.tap(ExamFlow.find(dialog.getWindow().getDecorView(), "继续练习", false));
        assertFalse(dialog.isShowing());
        assertFalse(teach.isFinishing());
        teach.getOnBackPressedDispatcher().onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        ExamFlow.tap(ExamFlow.find(dialog.getWindow().getDecorView(), "退出教学", false));
        assertTrue(teach.isFinishing());

        // Reopening from the same home for the same user skips the guide and goes straight to the
        // first question.
        ExamTeachActivity again = open(home, "Hometown");
        asked(again, Q1, "1/3");
        assertFalse(again.findViewById(R.id.guide_layout).isShown());
    }

    @Test
    public void anExampleAnswerIsOfferedToReadAlong() {
        ExamTeachActivity teach = lesson();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The example control sits in the first question's own chat row.
        row(ExamFlow.find(teach, Q1)).findViewById(R.id.ll_example).performClick();
        String example = "Well, when it comes to hometown, I would say it is one of my favourite topics.";
        ImageView speak = teach.findViewById(R.id.btn_speak);
        assertTrue(AppHost.waitFor(() -> ExamFlow.find(teach, example) != null && speak.isShown()
                && shadowOf(speak.getDrawable()).getCreatedFromResId() == R.drawable.input_speak_with_bg, 10000));
        touch(teach.findViewById(R.id.btn_speak), MotionEvent.ACTION_DOWN);
        // Pressing the button shows the partial layout with the example text to read along.
        assertTrue(teach.binding.speakInclude.partialLayout.isShown());
        assertEquals(example, teach.binding.speakInclude.partialTextView.getText().toString());
    }

    @Test
    public void theRecordButtonIsHiddenOnlyWhileTheKeyboardIsUp() {
        ExamTeachActivity teach = lesson();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.setHeard(A1);
        touch(teach.findViewById(R.id.btn_speak), MotionEvent.ACTION_DOWN);
        touch(teach.binding.speakInclude.speakButton, MotionEvent.ACTION_DOWN);
        // Unlike say, no idle runs between down and up, and the take is not sent.
        touch(teach.binding.speakInclude.speakButton, MotionEvent.ACTION_UP);
        AppHost.idle(300);
        View record = teach.binding.speakInclude.speakButton;
        assertTrue(record.isShown());
        keyboard(teach, true);
        assertFalse(record.isShown());
        keyboard(teach, false);
        assertTrue(record.isShown());
    }

    /** The soft keyboard comes up over the lower half of the screen, or goes away: the window's visible frame changes. */
    private void keyboard(Activity a, boolean up) {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // The height is recorded only when the keyboard goes up, so the keyboard must go up before
        // it comes down; otherwise the restore height would be 0.
        if (up) screenHeight = a.getWindow().getDecorView().getHeight();
        // Halving the display height stands for the keyboard covering the lower half.
        display.setHeight(up ? screenHeight / 2 : screenHeight);
        // A global layout pass is fired by hand so the screen's layout listener sees the changed
        // frame.
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        AppHost.idle(400);
    }
}
