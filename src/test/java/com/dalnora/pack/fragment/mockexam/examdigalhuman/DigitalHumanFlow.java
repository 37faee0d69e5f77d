package com.dalnora.pack.fragment.mockexam.examdigalhuman;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalnodex.easytalk.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import standin.StandInServer;

/** The host's start of the digital-human exam and the user's steps in it (test side only). */
public final class DigitalHumanFlow {
    private static final JsonObject DATA = JsonParser.parseString(StandInServer.resource("exam_data.json")).getAsJsonObject();

    private DigitalHumanFlow() {
    }

    /** Starts the exam of a topic of the stand-in's exam data by its explicit intent, as the host does, once the examiner asks. */
    public static ExamDigitalHumanPlayerActivity start(Activity from, String tab, int index, boolean fromGuideDialog, String firstQuestion) {
        ExamDigitalHumanPlayerActivity dh = open(from, tab, index, fromGuideDialog);
        assertTrue(AppHost.waitFor(() -> shows(dh, firstQuestion), 20000));
        return dh;
    }

    /** Starts the exam of a topic of the stand-in's exam data by its explicit intent, as the host does. */
    public static ExamDigitalHumanPlayerActivity open(Activity from, String tab, int index, boolean fromGuideDialog) {
        ExamTypeResponseVo.DataDTO.InfoDTO type = new Gson().fromJson(DATA.getAsJsonObject("exams_type").getAsJsonArray("info").get(0),
                ExamTypeResponseVo.DataDTO.InfoDTO.class);
        PartListResponseVo.ItemVo item = new Gson().fromJson(DATA.getAsJsonObject("parts").getAsJsonArray(tab).get(index), PartListResponseVo.ItemVo.class);
        ExamDigitalHumanPlayerActivity.start(from, item, type, "1", "雅思口语模考", fromGuideDialog);
        return (ExamDigitalHumanPlayerActivity) AppHost.next(from);
    }

    /** The examiner has asked and stopped speaking: the answer window is open (the screen shows no sign of it). */
    public static void awaitAnswerWindow(ExamDigitalHumanPlayerActivity dh) {
        assertTrue(AppHost.waitFor(() -> {
            try {
                Field f = ExamDigitalHumanPlayerActivity.class.getDeclaredField("answerAllowed");
                f.setAccessible(true);
                return f.getBoolean(dh);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 20000));
    }

    /** Taps record, the microphone hears heard (the scorer gives score, or nothing), taps record again: the confirm panel shows. */
    public static void record(ExamDigitalHumanPlayerActivity dh, String heard, String score) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.setHeard(heard);
        SpeechEvaluator.setResult(score == null ? null
                : "<xml_result><read_sentence><rec_paper><read_chapter content=\"" + heard + "\" total_score=\"" + score
                + "\"/></rec_paper></read_sentence></xml_result>");
        dh.findViewById(R.id.record_button).performClick();
        AppHost.idle(100);
        dh.findViewById(R.id.record_button).performClick();
        assertTrue(AppHost.waitFor(() -> dh.findViewById(R.id.confirm_layout).isShown(), 5000));
    }

    /** Answers the open question by voice and waits for the examiner's next words. */
    public static void answer(ExamDigitalHumanPlayerActivity dh, String heard, String score, String next) {
        awaitAnswerWindow(dh);
        record(dh, heard, score);
        dh.findViewById(R.id.confirm_button).performClick();
        assertTrue(AppHost.waitFor(() -> shows(dh, next), 10000));
    }

    public static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
