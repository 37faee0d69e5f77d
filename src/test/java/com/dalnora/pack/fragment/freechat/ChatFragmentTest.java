/*
 * Runs the free role chat end to end under Robolectric, through ChatHost helpers that open a
 * role's chat, type messages and read rows. Tests check what the list shows, what ChatDao saves
 * under the role's key ("chat1" for role 0), and which session SessionDao keeps. They also cover
 * the row tools (read aloud, translate, blur, example, grammar, polish), the translate sheet,
 * topic change, and the member and login pages opened on the server's refusals. TTS fields,
 * cleared with setTts before an action, show whether a reading was requested and with which voice.
 */
package com.dalnora.pack.fragment.freechat;

import com.dalnora.pack.NetQuiet;
import static com.dalnora.pack.fragment.freechat.ChatHost.answered;
import static com.dalnora.pack.fragment.freechat.ChatHost.busy;
import static com.dalnora.pack.fragment.freechat.ChatHost.count;
import static com.dalnora.pack.fragment.freechat.ChatHost.fromHome;
import static com.dalnora.pack.fragment.freechat.ChatHost.openChat;
import static com.dalnora.pack.fragment.freechat.ChatHost.row;
import static com.dalnora.pack.fragment.freechat.ChatHost.text;
import static com.dalnora.pack.fragment.freechat.ChatHost.tts;
import static com.dalnora.pack.fragment.freechat.ChatHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalnora.WxLoginActivity;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.database.ChatDao;
import com.dalnora.pack.database.SessionDao;
import com.dalnora.pack.fragment.chat.ChatEntry;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The role chat as a user runs it from Home's tab 0 (roles of chat_roles.json). */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest extends NetQuiet {
    /**
     * Role 0's opening line, expected both live and after reloading the history.
     */
    static final String EMMA_OPENER = "Hi! I'm Emma. How was your day today?";
    /**
     * The toast text for a send made while an earlier one is still in progress.
     */
    static final String BUSY = "当前操作正在进行中，请稍等完成后再进行下一步操作～";

    @Test
    public void openingAChatShowsTheOpenerAndKeepsItAsHistory() {
        HomeActivity home = ChatHost.newUser();
        FreeChatActivity chat = fromHome(home, 0);
        assertTrue(answered(chat, 1));
        assertEquals(EMMA_OPENER, text(chat, 0));
        // Only the opener is saved, as the single entry under "chat1".
        assertEquals(1, new ChatDao(chat).getEntries("chat1").size());

        chat.findViewById(R.id.iv_back).performClick();
        FreeChatActivity again = fromHome(home, 0);
        AppHost.idle(1500);
        // Reopening shows the stored history once, with no second opener.
        assertEquals(1, count(again));
        assertEquals(EMMA_OPENER, text(again, 0));

        ChatHost.clearLocal(); // a new install: the history comes from ai/get_talk_history
        again.finish();
        FreeChatActivity fresh = fromHome(home, 0);
        AppHost.idle(1500);
        assertEquals(1, count(fresh));
        assertEquals(EMMA_OPENER, text(fresh, 0));
        // The history fetched from the server is saved locally again as one entry.
        assertEquals(1, new ChatDao(fresh).getEntries("chat1").size());
    }

    /** A chat screen that has gone is no longer held and told of account changes. */
    @Test
    public void aClosedChatLeavesTheAccountsListeners() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        ChatFragment fragment = (ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
        AppHost.destroyAll();
        AppHost.idle(100);
        // listeners is private, so it is read by reflection; the destroyed fragment must not be in
        // it.
        assertFalse(((List<?>) ReflectionHelpers.getField(UserAccountManager.getInstance(), "listeners")).contains(fragment));
    }

    @Test
    public void aRoleWithADefaultFirstTextOpensWithItWithoutAStream() {
        FreeChatActivity chat = openChat(1);
        AppHost.idle(1000);
        assertEquals(1, count(chat));
        assertEquals("Welcome to New York! I'm Jack, your guide. Where would you like to go first?", text(chat, 0));
        // A role with a default opener starts no server session, so its session id stays empty.
        assertEquals("", new SessionDao(chat).getSessionId("chat2"));
    }

    @Test
    public void aTypedMessageGetsAStreamedAnswerTypedOutSavedAndReadAloud() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        String session = new SessionDao(chat).getSessionId("chat1");
        assertFalse(session.isEmpty());
        // Clearing the recorded voice lets the later check prove that the answer itself was read
        // aloud.
        ChatHost.setTts("font_name", "");

        type(chat, "I like to play football with my friends");
        assertTrue(AppHost.waitFor(() -> "I like to play football with my friends".equals(text(chat, 1)), 2000));
        // A partial "So you…" without the final question mark shows the answer arriving piece by
        // piece before it completes.
        assertTrue(AppHost.waitFor(() -> {
            String t = text(chat, 2);
            return t != null && t.startsWith("So you") && !t.endsWith("?");
        }, 5000));
        assertTrue(answered(chat, 3));
        String answer = "So you like to play football with your friends? That sounds interesting. What else can you tell me about football?";
        assertEquals(answer, text(chat, 2));
        List<ChatEntry> saved = new ChatDao(chat).getEntries("chat1");
        // The opener, the user message and the answer are saved, and the same session is kept.
        assertEquals(3, saved.size());
        assertEquals(answer, saved.get(2).getContent());
        assertEquals(session, new SessionDao(chat).getSessionId("chat1"));
        assertEquals("emily", tts("font_name"));
    }

    @Test
    public void blankAndBusySendsAreRefused() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        // Whitespace-only input is refused with a toast and adds no row.
        type(chat, "   ");
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(chat));

        type(chat, "Good morning");
        // The second send comes while the first answer is pending, so it is refused with BUSY and
        // only one exchange is saved.
        type(chat, "Are you there?");
        assertEquals(BUSY, ShadowToast.getTextOfLatestToast());
        assertTrue(answered(chat, 3));
        assertEquals(3, new ChatDao(chat).getEntries("chat1").size());
    }

    @Test
    public void aMessageOver900CharactersIsCut() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        StringBuilder b = new StringBuilder();
        while (b.length() < 1000) b.append("I like music. ");
        type(chat, b.toString());
        assertTrue(answered(chat, 3));
        assertEquals(b.substring(0, 900), new ChatDao(chat).getEntries("chat1").get(1).getContent());
    }

    @Test
    public void aBotMessageIsReadAloudAndASecondTapStopsIt() {
        FreeChatActivity chat = openChat(2);
        assertTrue(answered(chat, 1));
        AppHost.idle(500); // the opener's own reading (auto-play) is over
        ChatHost.setTts("font_name", "");
        LottieAnimationView sound = row(chat, 0, R.id.left_sound);
        assertEquals(View.VISIBLE, sound.getVisibility());
        sound.performClick();
        // Role 2 reads with the voice "harry" at speed "1.0".
        assertEquals("harry", tts("font_name"));
        assertEquals("1.0", tts("speed_level"));
        ChatHost.setTts("font_name", "");
        sound.performClick(); // while it is playing: stops, starts nothing new
        // The font field stays empty, so the second tap requested no new reading.
        assertEquals("", tts("font_name"));
        AppHost.idle(300);
        assertFalse(sound.isAnimating());
    }

    @Test
    public void aBotMessageIsTranslatedAndBlurred() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        row(chat, 0, R.id.ll_translate).performClick();
        // The translation is awaited until the chat is no longer busy.
        assertTrue(AppHost.waitFor(() -> !busy(chat), 10000));
        TextView result = row(chat, 0, R.id.tv_left_operation_result);
        assertTrue(result.isShown());
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("译文："));
        assertTrue(result.getText().toString().contains("今天"));
        // A second tap hides the translation again.
        row(chat, 0, R.id.ll_translate).performClick();
        assertEquals(View.GONE, row(chat, 0, R.id.tv_left_operation_result).getVisibility());

        row(chat, 0, R.id.ll_vague).performClick();
        AppHost.idle(300);
        // Blurring makes the text INVISIBLE (its space kept) and shows the blur image; a second
        // tap brings the text back.
        assertEquals(View.INVISIBLE, row(chat, 0, R.id.content_tv).getVisibility());
        assertEquals(View.VISIBLE, row(chat, 0, R.id.iv_vague).getVisibility());
        row(chat, 0, R.id.ll_vague).performClick();
        AppHost.idle(300);
        assertEquals(View.VISIBLE, row(chat, 0, R.id.content_tv).getVisibility());
    }

    @Test
    public void anExampleAnswerIsShownUnsavedAndSentAsTheUser() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        row(chat, 0, R.id.ll_example).performClick();
        assertTrue(answered(chat, 2));
        String example = "Well, when it comes to today, I would say it is one of my favourite topics.";
        assertEquals(example, text(chat, 1));
        assertTrue(row(chat, 1, R.id.btn_send_example).isShown());
        // The example is shown as row 1 but not saved, so only the opener is stored.
        assertEquals(1, new ChatDao(chat).getEntries("chat1").size());

        row(chat, 1, R.id.btn_send_example).performClick();
        assertTrue(answered(chat, 3));
        assertEquals(example, text(chat, 1));
        List<ChatEntry> saved = new ChatDao(chat).getEntries("chat1");
        assertEquals(3, saved.size());
        // Once sent, the example is saved as a type-1 entry at index 1, followed by the answer.
        assertEquals(1, saved.get(1).getType());
        assertEquals(example, saved.get(1).getContent());
    }

    @Test
    public void aUserMessageIsGrammarCheckedThenPolished() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        type(chat, "i like like music");
        assertTrue(answered(chat, 3));
        row(chat, 1, R.id.ll_grammar_check).performClick();
        assertTrue(AppHost.waitFor(() -> !busy(chat), 10000));
        String grammar = ((TextView) row(chat, 1, R.id.tv_operation_result)).getText().toString();
        // The grammar result lists the corrections and ends with the corrected sentence.
        assertTrue(grammar, grammar.startsWith("Corrections:") && grammar.endsWith("Corrected: I like music."));

        row(chat, 1, R.id.ll_polish).performClick();
        assertTrue(AppHost.waitFor(() -> !busy(chat), 10000));
        // Polishing replaces the grammar text in the same result view.
        assertEquals("Polished: I enjoy music.", ((TextView) row(chat, 1, R.id.tv_operation_result)).getText().toString());
    }

    @Test
    public void helpMeTranslateTurnsChineseIntoEnglishAndSendsIt() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        chat.findViewById(R.id.tv_translate).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.et_input)).setText("我喜欢音乐");
        sheet.findViewById(R.id.tv_translate).performClick();
        TextView result = sheet.findViewById(R.id.tv_trans_result);
        // The sheet must show the English result and the chat must be idle before sending.
        assertTrue(AppHost.waitFor(() -> "I like music.".contentEquals(result.getText()) && !busy(chat), 10000));

        sheet.findViewById(R.id.tv_send_result).performClick();
        // Sending closes the sheet and posts the translation as the user's message.
        assertFalse(sheet.isShowing());
        assertTrue(answered(chat, 3));
        assertEquals("I like music.", text(chat, 1));
    }

    @Test
    public void changeTopicStartsANewSessionWithTheNextOpener() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        String session = new SessionDao(chat).getSessionId("chat1");
        chat.findViewById(R.id.tv_change_topic).performClick();
        assertTrue(answered(chat, 2));
        assertEquals("Let's talk about food. What is your favourite dish?", text(chat, 1));
        String now = new SessionDao(chat).getSessionId("chat1");
        assertFalse(now.isEmpty());
        // Changing the topic gets a fresh, different session, and its opener is appended as row 1.
        assertNotEquals(session, now);
    }

    @Test
    public void quotaReachedOpensTheMemberPageAndShowsTheServersTextOnce() throws Exception {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        // With no free uses left on the server, the next send is refused.
        AppHost.server().user(UserAccountManager.getInstance().getYid()).addProperty("surplus_free_count", 0);
        type(chat, "Hello there, I would like to talk about football");
        assertNotNull(AppHost.next(chat, MemberActivity.class));
        assertTrue(answered(chat, 3));
        assertEquals("免费次数已用完，请开通会员", text(chat, 2));
        int[] at = new int[2];
        row(chat, 1, R.id.right_notice).getLocationOnScreen(at);
        // The notice on the user's row must be shown and not pushed off the left edge of the
        // screen.
        assertTrue(row(chat, 1, R.id.right_notice).isShown() && at[0] >= 0);
        assertTrue(AppHost.texts(ChatHost.list(chat)).containsAll(List.of("示例", "润色", "语法检测")));
        AppHost.shot(chat, "chat_quota_rows");
        // The client's count is updated to the server's 0.
        assertEquals(0, UserAccountManager.getInstance().surplusFreeCount);
        AppHost.idle(500);
        List<ChatEntry> saved = new ChatDao(chat).getEntries("chat1");
        assertEquals(3, saved.size());
        // The server's refusal text is saved as the answer entry.
        assertEquals("免费次数已用完，请开通会员", saved.get(2).getContent());
    }

    @Test
    public void quotaReachedOnATranslationShowsTheServersTextInTheRow() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        AppHost.server().user(UserAccountManager.getInstance().getYid()).addProperty("surplus_free_count", 0);
        row(chat, 0, R.id.ll_translate).performClick();
        assertNotNull(AppHost.next(chat, MemberActivity.class));
        assertTrue(AppHost.waitFor(() -> !busy(chat), 5000));
        // For a translation, the refusal text goes into the row's result area instead of a new
        // row.
        assertEquals("免费次数已用完，请开通会员", ((TextView) row(chat, 0, R.id.tv_left_operation_result)).getText().toString());
    }

    @Test
    public void anAnswerThatNeedsALoginOpensWeChatLoginAndSavesNoPlaceholder() {
        FreeChatActivity chat = openChat(0);
        assertTrue(answered(chat, 1));
        // With the user removed from the server, the answer requires a login.
        AppHost.server().users.remove(UserAccountManager.getInstance().getYid());
        type(chat, "Hello again");
        Activity login = AppHost.next(chat, WxLoginActivity.class);
        login.onBackPressed(); // the chat's login can't be left with back
        assertFalse(login.isFinishing());
        AppHost.idle(500);
        // Leaving the login page unfinished must not leave the chat busy.
        assertFalse(busy(chat));
        List<ChatEntry> saved = new ChatDao(chat).getEntries("chat1");
        // Only the opener and the user message are saved; no placeholder answer is kept for the
        // failed reply.
        assertEquals(2, saved.size());
        assertEquals("Hello again", saved.get(1).getContent());
    }
}
