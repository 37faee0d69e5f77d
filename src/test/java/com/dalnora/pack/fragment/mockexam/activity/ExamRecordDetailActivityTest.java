/*
 * Tests the record-detail screen, which shows the latest digital-human exam for a topic. The first
 * test runs one answered question through DigitalHumanFlow, exits the exam and opens the record.
 * It then checks the scores, the star row, the remarks and the exam-record tab, including playing
 * one recording. Other tests cover a topic with no exam and, by replacing the examination_details
 * route, how the stars follow the total score. open() starts the screen through its static start
 * method and waits for the network before returning.
 */
package com.dalnora.pack.fragment.mockexam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.NetQuiet;
import com.dalnora.pack.fragment.mockexam.ExamFlow;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.DigitalHumanFlow;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.ExamDigitalHumanPlayerActivity;
import com.dalnora.pack.fragment.mockexam.view.AudioRecordItemView;
import com.google.gson.JsonObject;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

/** The record of a topic's latest digital-human exam, started by its intent with the topic. */
@RunWith(RobolectricTestRunner.class)
public class ExamRecordDetailActivityTest extends NetQuiet {
    /**
     * NetQuiet.await() lets the details request finish so callers can read the screen at once.
     */
    private static Activity open(Activity from, String topic) {
        ExamRecordDetailActivity.start(from, topic);
        Activity detail = AppHost.next(from);
        NetQuiet.await();
        return detail;
    }

    /**
     * Returns the drawable resource id of each of the five stars, in order from the first star to
     * the fifth.
     */
    private static int[] stars(Activity detail) {
        int[] ids = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        int[] res = new int[5];
        for (int i = 0; i < 5; i++) res[i] = shadowOf(((ImageView) detail.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
        return res;
    }

    @Test
    public void showsTheScoresRemarksAndRecordingsOfTheLatestExam() {
        HomeActivity home = ExamFlow.home();
        ExamDigitalHumanPlayerActivity dh = DigitalHumanFlow.start(home, "Part 1", 0, false, "Where is your hometown?");
        DigitalHumanFlow.answer(dh, "My hometown is Hangzhou, a beautiful city with a famous lake.", null, "What do you like most about your hometown?");
        // Leaving through the back button and the exit dialog ends the exam with one answered
        // question. The await lets its record reach the server before the detail screen is opened.
        dh.findViewById(R.id.back_button).performClick();
        ExamFlow.tap(ExamFlow.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出考试", false));
        NetQuiet.await();

        Activity detail = open(home, "Hometown");
        assertTrue(DigitalHumanFlow.text(detail, R.id.exam_time_text).startsWith("考试时间 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("4.0分", DigitalHumanFlow.text(detail, R.id.total_score_text));
        assertEquals("5.0分", DigitalHumanFlow.text(detail, R.id.fluency_text));
        assertEquals("4.0分", DigitalHumanFlow.text(detail, R.id.vocabulary_text));
        assertEquals("3.0分", DigitalHumanFlow.text(detail, R.id.applicability_text));
        assertEquals("3.0分", DigitalHumanFlow.text(detail, R.id.video_text));
        // 4.0 / 1.8 = 2.2 stars
        int f = R.drawable.eva_star_full, h = R.drawable.eva_star_half, e = R.drawable.eva_star_empty;
        // The score of 4.0 gives two full stars, one half star and two empty ones.
        assertEquals(List.of(f, f, h, e, e), List.of(stars(detail)[0], stars(detail)[1], stars(detail)[2], stars(detail)[3], stars(detail)[4]));

        List<String> remarks = AppHost.texts(detail.findViewById(R.id.viewpager));
        // The answer "My hometown is Hangzhou, a beautiful city with a famous lake." has 11 words.
        // One of the topic's three questions was answered.
        assertTrue(remarks.contains("你回答了1题，平均每题11个词。"));
        assertTrue(remarks.contains("回答了1/3个问题。"));

        // The record tab is page 1. The shown child is picked because a ViewPager's child order
        // need not match page position.
        ExamFlow.tap(ExamFlow.find(detail, "考试记录"));
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        View records = pager.getChildAt(1).isShown() ? pager.getChildAt(1) : pager.getChildAt(0);
        List<String> questions = AppHost.texts(records);
        assertTrue(questions.contains("Where is your hometown?"));
        assertTrue(questions.contains("你最喜欢家乡的什么？"));
        assertTrue(questions.contains("Has your hometown changed much in recent years?"));
        // Only the answered question has a recording, so exactly one recording view is expected.
        assertEquals(1, count(records, AudioRecordItemView.class));

        // the recording plays, and a second tap stops it
        AudioRecordItemView recording = find(records);
        // Every media source is reported as 1000 ms long with no preparation delay, so playback
        // can start within the 100 ms idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        recording.findViewById(R.id.iv_play).performClick();
        AppHost.idle(100);
        assertEquals(android.R.drawable.ic_media_pause, icon(recording));
        recording.findViewById(R.id.iv_play).performClick();
        assertEquals(android.R.drawable.ic_media_play, icon(recording));
    }

    private static int icon(AudioRecordItemView v) {
        return shadowOf(((ImageView) v.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first search that returns the first recording view under v, including v itself, or
     * null when there is none.
     */
    private static AudioRecordItemView find(View v) {
        if (v instanceof AudioRecordItemView) return (AudioRecordItemView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                AudioRecordItemView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Counts v itself and every descendant that is an instance of type.
     */
    private static int count(View v, Class<?> type) {
        int n = type.isInstance(v) ? 1 : 0;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) n += count(((android.view.ViewGroup) v).getChildAt(i), type);
        }
        return n;
    }

    @Test
    public void aTopicWithoutExamStaysBlank() {
        // A topic with no exam leaves the total score text empty and sets no adapter on the pager.
        Activity detail = open(ExamFlow.home(), "Reading");
        assertEquals("", DigitalHumanFlow.text(detail, R.id.total_score_text));
        assertNull(((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void starsFollowTheTotalScoreInHalves() {
        HomeActivity home = ExamFlow.home();
        StandInServer server = AppHost.server();
        // The real handler is saved and restored in finally, so a failed assertion cannot leave
        // the faked route in place.
        StandInServer.Handler details = server.routes.get("/behaviors/examination_details");
        int f = R.drawable.eva_star_full, h = R.drawable.eva_star_half, e = R.drawable.eva_star_empty;
        String[] totals = {"0", "1.8", "6.3", "9"};
        // Expected rows for total / 1.8: 0 gives a single half star, 1.8 gives 1.0 (one full
        // star), 6.3 gives 3.5 (three full and one half), and 9 gives 5.0 (all full).
        int[][] expected = {{h, e, e, e, e}, {f, e, e, e, e}, {f, f, f, h, e}, {f, f, f, f, f}};
        try {
            for (int i = 0; i < totals.length; i++) {
                String total = totals[i];
                // Each reply carries only "all", so the stars depend on the total alone. The
                // lambda captures this iteration's total, and the total doubles as the assertion
                // message.
                server.routes.put("/behaviors/examination_details", r -> {
                    JsonObject d = new JsonObject();
                    d.addProperty("all", total);
                    return StandInServer.ok(d);
                });
                Activity detail = open(home, "Hometown");
                assertEquals(total, java.util.Arrays.toString(expected[i]), java.util.Arrays.toString(stars(detail)));
            }
        } finally {
            server.routes.put("/behaviors/examination_details", details);
        }
    }
}
