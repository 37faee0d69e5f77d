package com.dalnora.pack.fragment.freechat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.idst.nui.NativeNui;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.database.ChatDbHelper;
import com.dalnora.pack.utils.NuiTtsManager;
import com.zalnodex.easytalk.R;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The chat tests' part: a new user on a fresh install opens a role's chat from Home's tab 0. */
public final class ChatHost {
    /** A new tourist (the server forgets the device), an empty ai.db, then Home → tab 0 → role's start button. */
    public static FreeChatActivity openChat(int role) {
        return fromHome(newUser(), role);
    }

    /** A new tourist on a fresh install: the server forgets the device, ai.db is emptied; then Home. */
    public static HomeActivity newUser() {
        // The server and ai.db are reset before AppHost.home() starts the app, so Home's first
        // requests already see a device and a database with no history.
        AppHost.server().yidByDid.clear();
        clearLocal();
        return AppHost.home();
    }

    /**
     * Deletes every row of both chat tables but keeps the tables. Rows left by an earlier test
     * would otherwise show up in the new chat and change count().
     */
    public static void clearLocal() {
        SQLiteDatabase db = new ChatDbHelper(RuntimeEnvironment.getApplication()).getDatabase();
        db.delete(ChatDbHelper.CHAT_TABLE, null, null);
        db.delete(ChatDbHelper.SESSION_TABLE, null, null);
    }

    public static FreeChatActivity fromHome(HomeActivity home, int role) {
        // Tab 0 holds the role list that rv_robot_list is looked up in.
        home.binding.bottomNavigation.getChildAt(0).performClick();
        RecyclerView list = home.findViewById(R.id.rv_robot_list);
        // Role rows arrive asynchronously, so this waits up to 10 s. getChildAt only sees laid-out
        // rows, so role must index a row that is on screen.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > role, 10000));
        list.getChildAt(role).findViewById(R.id.iv_start_chat).performClick();
        FreeChatActivity chat = AppHost.next(home, FreeChatActivity.class);
        // Blanks the engine's voice so a later tts("font_name") stays "" unless the chat itself
        // sets a voice, e.g. by reading an answer aloud.
        setTts("font_name", "");
        return chat;
    }

    public static RecyclerView list(Activity chat) {
        return chat.findViewById(R.id.chat_recycler_view);
    }

    public static int count(Activity chat) {
        // The adapter's count, which includes rows that are not laid out.
        return list(chat).getAdapter().getItemCount();
    }

    /** A view of the row at pos (the row must be laid out). */
    public static <T extends View> T row(Activity chat, int pos, int id) {
        // Null for a row that is not laid out, so row() and text() return null rather than
        // throwing.
        RecyclerView.ViewHolder h = list(chat).findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView.findViewById(id);
    }

    public static String text(Activity chat, int pos) {
        TextView t = row(chat, pos, R.id.content_tv);
        return t == null ? null : t.getText().toString();
    }

    /** Waits until the last row is a finished bot answer (not the thinking bubble) and count rows are shown. */
    public static boolean answered(Activity chat, int rows) {
        // All must hold at once. count must equal rows first so that rows - 1 is the last row.
        // Example: the opening message gives rows 1, and one sent message plus its answer gives 3.
        // busy must be false so the tool buttons would act.
        return AppHost.waitFor(() -> count(chat) == rows && text(chat, rows - 1) != null
                && !"正在思考中……".equals(text(chat, rows - 1)) && list(chat).getAdapter() != null
                && !busy(chat), 15000);
    }

    /** The chat's own busy check (the one its tool buttons ask). */
    public static boolean busy(Activity chat) {
        try {
            // Reads the private field busyChecker by name. If that field is renamed, every
            // answered() call throws IllegalStateException.
            Field f = com.dalnora.pack.fragment.freechat.chat.ChatAdapter.class.getDeclaredField("busyChecker");
            f.setAccessible(true);
            return ((com.dalnora.pack.fragment.robotlist.listener.ConditionChecker) f.get(list(chat).getAdapter())).check();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types into the chat's input (switching to text input first if needed) and taps send. */
    public static void type(Activity chat, String text) {
        EditText edit = chat.findViewById(R.id.input_edit);
        // Clicks input_sound only while the edit is hidden, so text mode is never toggled away.
        if (!edit.isShown()) chat.findViewById(R.id.input_sound).performClick();
        edit.setText(text);
        chat.findViewById(R.id.input_send).performClick();
    }

    public static void touch(View v, int action) {
        // downTime and eventTime 0, at (5, 5) inside the view, metaState 0. The event is recycled
        // after dispatch and must not be kept.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A parameter that the app last set on the speech engine (NUI), e.g. font_name, speed_level. */
    public static String tts(String key) {
        return nui().getparamTts(key);
    }

    public static void setTts(String key, String value) {
        nui().setparamTts(key, value);
    }

    private static NativeNui nui() {
        try {
            // A static field, hence get(null). Its parameters are the ones the app last set on the
            // engine.
            Field f = NuiTtsManager.class.getDeclaredField("nativeNui");
            f.setAccessible(true);
            return (NativeNui) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
