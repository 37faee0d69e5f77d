/*
 * Drives the exam chat through its settings screen and checks that the choices reach the speech
 * engine and stay on the settings screen. Both tests start a Hometown exam through ExamFlow and
 * open settings from the chat's setting icon. The first test changes every setting and sends an
 * answer. It then reads the engine's parameters through reflection on NuiTtsManager's static
 * field. The second test reopens settings to see the choices kept, then starts another exam and
 * checks that it shows the defaults again.
 */
package com.dalnora.pack.fragment.mockexam.teach.setting;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.idst.nui.NativeNui;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.fragment.mockexam.ExamFlow;
import com.dalnora.pack.fragment.mockexam.chat.ExamChatActivity;
import com.dalnora.pack.utils.NuiTtsManager;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The exam chat's settings (voice, speed, auto-play, global translation) and their effect on the chat. */
@RunWith(RobolectricTestRunner.class)
public class ExamTeachSettingActivityTest extends NetQuiet {
    /** What the speaker stand-in was last asked to use. */
    private static NativeNui speaker() throws Exception {
        // Reads the private static nativeNui field by reflection, so the test inspects the same
        // engine instance the app configures; getDeclaredField throws if the field is renamed.
        Field f = NuiTtsManager.class.getDeclaredField("nativeNui");
        f.setAccessible(true);
        return (NativeNui) f.get(null);
    }

    /**
     * The instanceof assertion fails the test at once if the setting icon opens any other screen,
     * so callers need no further check.
     */
    private static Activity openSettings(ExamChatActivity chat) {
        chat.findViewById(R.id.iv_setting).performClick();
        Activity settings = AppHost.next(chat);
        assertTrue(settings instanceof ExamTeachSettingActivity);
        return settings;
    }

    @Test
    public void settingsFromTheExamChatApplyToTheExaminer() throws Exception {
        ExamChatActivity chat = ExamFlow.startExam(ExamFlow.topic(ExamFlow.parts(ExamFlow.home()), "Hometown"));
        Activity settings = openSettings(chat);
        settings.findViewById(R.id.male_button).performClick();
        settings.findViewById(R.id.slow_button).performClick();
        settings.findViewById(R.id.auto_play_switch).performClick();
        settings.findViewById(R.id.global_translate_switch).performClick();
        settings.findViewById(R.id.back_button).performClick();
        assertTrue(settings.isFinishing());

        // Blanking font_name first means a non-empty value later can only come from a new speak
        // request, which lets the check below tell an automatic play from a manual one.
        speaker().setparamTts("font_name", "");
        chat.findViewById(R.id.input_sound).performClick();
        ((TextView) chat.findViewById(R.id.input_edit)).setText("My hometown is Hangzhou, a beautiful city with a famous lake.");
        chat.findViewById(R.id.input_send).performClick();
        // Waits up to 10 s for the chat to go idle with a translation line shown; that line
        // appears because global translation was switched on above.
        assertTrue(AppHost.waitFor(() -> ExamFlow.idle(chat) && ExamFlow.find(chat, "译文：", true) != null, 10000));
        assertEquals("", speaker().getparamTts("font_name")); // auto-play is off

        ViewGroup list = chat.findViewById(R.id.chat_recycler_view);
        // The last child of the list is the newest reply, so tapping its left_sound icon asks the
        // engine to speak it with the stored voice and speed.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.left_sound).performClick();
        AppHost.idle(200);
        // The male choice reaches the engine as aicheng and the slow choice as 0.75.
        assertEquals("aicheng", speaker().getparamTts("font_name"));
        assertEquals("0.75", speaker().getparamTts("speed_level"));
    }

    @Test
    public void eachUserStartsWithTheDefaultsAndKeepsHisChoices() {
        ExamChatActivity chat = ExamFlow.startExam(ExamFlow.topic(ExamFlow.parts(ExamFlow.home()), "Hometown"));
        Activity settings = openSettings(chat);
        assertTrue(settings.findViewById(R.id.female_button).isSelected());
        assertTrue(settings.findViewById(R.id.normal_button).isSelected());
        assertTrue(((CompoundButton) settings.findViewById(R.id.auto_play_switch)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.global_translate_switch)).isChecked());
        settings.findViewById(R.id.fast_button).performClick();
        settings.findViewById(R.id.male_button).performClick();
        settings.findViewById(R.id.back_button).performClick();

        // Fast must have replaced normal, so only one speed button is selected at a time.
        Activity again = openSettings(chat);
        assertTrue(again.findViewById(R.id.fast_button).isSelected());
        assertFalse(again.findViewById(R.id.normal_button).isSelected());
        assertTrue(again.findViewById(R.id.male_button).isSelected());

        // A newly started exam shows normal speed again, so the fast choice made above does not
        // carry over to it.
        ExamChatActivity other = ExamFlow.startExam(ExamFlow.topic(ExamFlow.parts(ExamFlow.home()), "Hometown"));
        assertTrue(openSettings(other).findViewById(R.id.normal_button).isSelected());
    }
}
