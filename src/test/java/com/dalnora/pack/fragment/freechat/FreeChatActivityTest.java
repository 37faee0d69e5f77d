/*
 * Exercises hold-to-speak input on FreeChatActivity. The first test starts from a state that looks
 * like a new install: it clears the speech statics, local chat and account, accepts the consent
 * dialog, enters a role chat from Home, records and sends one message, then tries to send an empty
 * recording. The second test checks that pressing without the microphone permission asks for it
 * and opens nothing. ChatHost opens chats, touches views and counts rows, and AppHost launches
 * activities and waits on conditions.
 */
package com.dalnora.pack.fragment.freechat;

import com.dalnora.pack.NetQuiet;
import static com.dalnora.pack.fragment.freechat.ChatHost.answered;
import static com.dalnora.pack.fragment.freechat.ChatHost.text;
import static com.dalnora.pack.fragment.freechat.ChatHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.VoiceUtil;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Voice input in the chat's speak panel (the iFlytek stand-in hears what setHeard gives it). */
@RunWith(RobolectricTestRunner.class)
public class FreeChatActivityTest extends NetQuiet {

    /** A new install's first run: consent, Home, tab 0, a role, then hold to speak. */
    @Test
    public void afterTheFirstRunConsentHeldSpeechIsRecognisedAndSent() throws Exception {
        // VoiceUtil's flag and SpeechUtility's instance are cleared together, so the speech SDK
        // setup looks undone on both sides when the app launches.
        resetStatic(SpeechUtility.class, "utility", null); // a new process: the speech SDK is not set up yet
        resetStatic(VoiceUtil.class, "utilityCreated", false);
        // Emptying the server's device mapping, local chats and the account is what makes the
        // launch show the consent dialog.
        AppHost.server().yidByDid.clear();
        ChatHost.clearLocal();
        UserAccountManager.getInstance().logout(true);
        Activity welcome = AppHost.launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Accepting consent lets the welcome screen move on to HomeActivity.
        consent.findViewById(R.id.dialog_ok).performClick();
        HomeActivity home = (HomeActivity) AppHost.next(welcome, HomeActivity.class);
        FreeChatActivity chat = ChatHost.fromHome(home, 0);
        // The role's greeting must be the one row before input, so the later counts start from 1.
        assertTrue(answered(chat, 1));
        // The permission is granted only after the chat is open and before the first press;
        // without it the press just requests it, as the second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // setHeard fixes the text the recognizer reports for the next recording.
        SpeechRecognizer.setHeard("I want to visit London");
        View hold = chat.findViewById(R.id.input_btn);
        touch(hold, MotionEvent.ACTION_DOWN);
        // The 200 ms wait lets the press open the speak panel before its visibility is checked.
        AppHost.idle(200);
        assertTrue(chat.findViewById(R.id.speak_include).isShown());
        assertNull(((TextView) chat.findViewById(R.id.speak_et)).getHint()); // the role chat never reads speak_et
        touch(hold, MotionEvent.ACTION_UP);
        TextView heard = chat.findViewById(R.id.tv_speak_with_content);
        // Recognition finishes asynchronously, so the panel's text is polled for up to 3000 ms.
        assertTrue(AppHost.waitFor(() -> "I want to visit London".contentEquals(heard.getText()), 3000));
        chat.findViewById(R.id.sound_bt_send).performClick();
        assertFalse(chat.findViewById(R.id.speak_include).isShown());
        // Sending closes the panel and adds the user's row and a reply, so the count goes from 1
        // to 3 and the heard text is row 1.
        assertTrue(answered(chat, 3));
        assertEquals("I want to visit London", text(chat, 1));

        touch(hold, MotionEvent.ACTION_DOWN); // nothing is heard this time
        touch(hold, MotionEvent.ACTION_UP);
        // An empty recognition fills the panel with a placeholder text rather than leaving it
        // blank.
        assertTrue(AppHost.waitFor(() -> "未识别到内容".contentEquals(heard.getText()), 3000));
        chat.findViewById(R.id.sound_bt_send).performClick(); // the placeholder is not sent
        // Sending that placeholder is refused with a toast, and after a 500 ms wait the row count
        // is still 3.
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        AppHost.idle(500);
        assertEquals(3, ChatHost.count(chat));
    }

    @Test
    public void withoutTheMicPermissionHoldingAsksForItAndDoesNotRecord() {
        FreeChatActivity chat = ChatHost.openChat(0);
        assertTrue(answered(chat, 1));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        touch(chat.findViewById(R.id.input_btn), MotionEvent.ACTION_DOWN);
        AppHost.idle(200);
        assertFalse(chat.findViewById(R.id.speak_include).isShown());
        assertNotNull(shadowOf(chat).getLastRequestedPermission());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Writes a private static field by reflection; value may be null, as it is for SpeechUtility's
     * utility.
     */
    private static void resetStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
