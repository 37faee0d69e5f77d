package com.dalnora.pack.fragment.mockexam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.fragment.mockexam.chat.ExamChatActivity;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalnodex.easytalk.R;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The user's steps through the exam screens, from Home's exam tab (test side only). */
public final class ExamFlow {
    private ExamFlow() {
    }

    /** Home of a new tourist, with the member page that a cold open starts already taken off the list. */
    public static HomeActivity home() {
        // AppHost.home() gives a Home for a new tourist; the 1000 ms idle lets the cold open start
        // its member page.
        HomeActivity home = AppHost.home();
        AppHost.idle(1000);
        // The empty loop drops every intent queued so far, so later checks of started activities
        // see only the ones the test starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return home;
    }

    /**
     * Returns the first MockExamFragment among Home's fragments; a Home without one fails the
     * test.
     */
    public static MockExamFragment examTab(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MockExamFragment) return (MockExamFragment) f;
        }
        throw new AssertionError("no exam tab");
    }

    /** Taps the IELTS banner once the exam types have arrived, and returns the part tabs. */
    public static Activity parts(HomeActivity home) {
        View banner = examTab(home).getView().findViewById(R.id.fl_ielts);
        AppHost.idle(500);
        banner.performClick();
        Activity parts = AppHost.next(home);
        // The part tabs count as ready once a shown "Part 1" label appears, within 10 s.
        assertTrue(AppHost.waitFor(() -> find(parts, "Part 1") != null, 10000));
        return parts;
    }

    /** Taps a topic of the part tabs and returns its question list once the questions are shown. */
    public static Activity topic(Activity parts, String topic) {
        tap(find(parts, topic));
        Activity questions = AppHost.next(parts);
        assertTrue(AppHost.waitFor(() -> questions.findViewById(R.id.iv_start_exam).isShown(), 10000));
        return questions;
    }

    /** Starts the exam from the question list and waits for the examiner's first turn to end. */
    public static ExamChatActivity startExam(Activity questions) {
        questions.findViewById(R.id.iv_start_exam).performClick();
        ExamChatActivity chat = (ExamChatActivity) AppHost.next(questions);
        // The opening line goes on after "Good day.", hence the prefix match; idle() then makes
        // sure that turn has finished.
        assertTrue(AppHost.waitFor(() -> find(chat, "Good day.", true) != null && idle(chat), 10000));
        return chat;
    }

    /** True when the last row is a finished turn (no pending "正在思考中……"). */
    public static boolean idle(Activity chat) {
        return find(chat, "正在思考中……") == null;
    }

    /** Holds the record button while the microphone hears heard; the scorer then gives xmlScore (null: nothing scored). */
    public static void speak(ExamChatActivity chat, View button, String heard, String score) throws Exception {
        // RECORD_AUDIO is granted before the press, since it has to be held when recording starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.setHeard(heard);
        File dir = chat.getExternalFilesDir("msc");
        dir.mkdirs();
        // Puts a silent iat.wav of 3200 zero bytes in the msc folder, so a recording file exists
        // once the press ends.
        Files.write(new File(dir, "iat.wav").toPath(), new byte[3200]);
        // A null score makes the scorer return nothing. Otherwise heard goes unescaped into the
        // content attribute, so it must hold no double quote, < or &.
        SpeechEvaluator.setResult(score == null ? null
                : "<xml_result><read_sentence><rec_paper><read_chapter content=\"" + heard + "\" total_score=\"" + score
                + "\"/></rec_paper></read_sentence></xml_result>");
        // The 200 ms between down and up is the hold; the 300 ms after the release lets the heard
        // text reach the panel.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppHost.idle(200);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.idle(300);
    }

    public static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, false);
    }

    public static View find(Activity a, String text, boolean prefix) {
        return find(a.getWindow().getDecorView(), text, prefix);
    }

    /** The first shown TextView under v whose text is text (or starts with it). */
    public static View find(View v, String text, boolean prefix) {
        // A hidden view ends the search of its whole subtree.
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (prefix ? t.startsWith(text) : t.equals(text)) return v;
        }
        if (v instanceof ViewGroup) {
            // Children are searched depth first in order, so the first hit wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text, prefix);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Clicks v, or the nearest ancestor that takes clicks (a list row). */
    public static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The loop above has no stop at the top of the tree, so v must sit under a view that takes
        // clicks.
        v.performClick();
        AppHost.idle(100);
    }
}
