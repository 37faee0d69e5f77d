/*
 * Checks that choices made on ChatSettingActivity reach a FreeChatActivity that is already open
 * once settings closes: slow speed, no auto play, auto blur and voice-only input. The chat is
 * opened, the settings are changed and closed, and a voice message is sent. The reply row is then
 * inspected twice: first for its blurred state with nothing read aloud, then for the speech values
 * written when it is played by hand.
 */
package com.dalnora.pack.fragment.freechat.setting;

import com.dalnora.pack.NetQuiet;
import static com.dalnora.pack.fragment.freechat.ChatHost.answered;
import static com.dalnora.pack.fragment.freechat.ChatHost.row;
import static com.dalnora.pack.fragment.freechat.ChatHost.touch;
import static com.dalnora.pack.fragment.freechat.ChatHost.tts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.fragment.freechat.ChatHost;
import com.dalnora.pack.fragment.freechat.FreeChatActivity;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's settings screen, and its settings as the open chat applies them. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest extends NetQuiet {
    @Test
    public void speedAutoPlayAutoBlurAndTextInputApplyToTheChat() {
        FreeChatActivity chat = ChatHost.openChat(0);
        assertTrue(answered(chat, 1));
        chat.findViewById(R.id.iv_setting).performClick();
        // Settings opens from the chat's gear icon with normal speed preselected.
        Activity settings = AppHost.next(chat, ChatSettingActivity.class);
        assertTrue(settings.findViewById(R.id.tv_normal).isSelected());
        // The speed options act as a single choice: selecting slow deselects normal.
        settings.findViewById(R.id.tv_slow).performClick();
        assertTrue(settings.findViewById(R.id.tv_slow).isSelected());
        assertFalse(settings.findViewById(R.id.tv_normal).isSelected());
        ((CompoundButton) settings.findViewById(R.id.chaneg_auto_play_voice)).setChecked(false);
        ((CompoundButton) settings.findViewById(R.id.chaneg_auto_vague)).setChecked(true);
        ((CompoundButton) settings.findViewById(R.id.chaneg_enable_input_text)).setChecked(false);
        // Back finishes settings, and the chat applies the new values, as its hidden text row
        // shows just after.
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());

        assertEquals(View.INVISIBLE, chat.findViewById(R.id.input_ll2).getVisibility()); // voice only
        assertFalse(chat.findViewById(R.id.input_edit).isShown());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.setHeard("I like music");
        // With text input off, the only way to send is a recording through the hold button and the
        // speak panel's send.
        touch(chat.findViewById(R.id.input_btn), MotionEvent.ACTION_DOWN);
        touch(chat.findViewById(R.id.input_btn), MotionEvent.ACTION_UP);
        AppHost.idle(300);
        // Blanking font_name first lets the test tell whether the reply was read aloud; with auto
        // play off it stays empty.
        ChatHost.setTts("font_name", "");
        chat.findViewById(R.id.sound_bt_send).performClick();
        assertTrue(answered(chat, 3));
        AppHost.idle(500);
        assertEquals("", tts("font_name")); // not read aloud
        // Row 2 is the reply: auto blur hides its text and shows the blur cover.
        assertEquals(View.INVISIBLE, row(chat, 2, R.id.content_tv).getVisibility()); // blurred
        assertEquals(View.VISIBLE, row(chat, 2, R.id.iv_vague).getVisibility());

        // Tapping the row's sound icon plays it anyway, writing the voice name and the slow speed
        // level 0.75.
        row(chat, 2, R.id.left_sound).performClick();
        assertEquals("emily", tts("font_name"));
        assertEquals("0.75", tts("speed_level"));
    }
}
