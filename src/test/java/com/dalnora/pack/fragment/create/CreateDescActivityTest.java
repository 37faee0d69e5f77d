/*
 * write() starts the generation page with a title and tags, and done() waits until the count line
 * is filled, which marks a finished text. The CreateFlow helpers give a new user, its taps and the
 * texts recorded on the server. The tests cover restart during and after generation, copy, the
 * need-VIP path when no free uses remain, and the login path for a user the server does not know.
 */
package com.dalnora.pack.fragment.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.dalnora.WxLoginActivity;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.NetQuiet;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The template form's generation page (CreateDescActivity, as the form starts it): restart, copy, no uses left, login. */
@RunWith(RobolectricTestRunner.class)
public class CreateDescActivityTest extends NetQuiet {
    static CreateDescActivity write(Activity from, String... tags) {
        CreateDescActivity.start(from, "英文简历", new ArrayList<>(Arrays.asList(tags)), "cp_resume", false, 102);
        return AppHost.next(from, CreateDescActivity.class);
    }

    static boolean done(CreateDescActivity desc) {
        // The count line stays empty until a generation ends, so its text marks completion; the
        // wait lasts up to 30 s.
        return AppHost.waitFor(() -> desc.binding.createNumTv.getText().length() > 0, 30000);
    }

    @Test
    public void restartWaitsForTheTextThenWritesItAgainAndCopyTakesIt() {
        HomeActivity home = CreateFlow.newUser();
        CreateDescActivity desc = write(home, "应聘岗位：Designer", "工作经验：应届生");
        // Restart during generation only warns and does not start a second run.
        CreateFlow.tap(desc.binding.restartTv);
        assertEquals("我正在努力创作中，请稍等", ShadowToast.getTextOfLatestToast());
        assertTrue(done(desc));
        String text = desc.binding.createDetailTv.getText().toString();
        assertTrue(text, text.startsWith("英文简历\n\n应聘岗位：Designer: this part is about 应聘岗位：designer"));
        // Each finished generation adds one record on the server.
        assertEquals(1, CreateFlow.onServer().size());

        CreateFlow.tap(desc.binding.createCopy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The clipboard holds exactly the shown text.
        assertEquals(text, ((ClipboardManager) desc.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        CreateFlow.pause();
        CreateFlow.tap(desc.binding.restartTv);
        // Restart clears the count line at once, so done() below waits for the new run and not the
        // old one.
        assertEquals("", desc.binding.createNumTv.getText().toString());
        assertTrue(done(desc));
        assertEquals(text, desc.binding.createDetailTv.getText().toString()); // written anew, not appended
        // The second run adds its own record.
        assertEquals(2, CreateFlow.onServer().size());
        CreateFlow.tap(desc.binding.editTagTv);
        // The edit-tags button closes the page and goes back to the form.
        assertTrue(desc.isFinishing());
    }

    @Test
    public void withNoUsesLeftTheNeedVipDialogLeadsToTheMemberPage() {
        HomeActivity home = CreateFlow.newUser();
        AppHost.server().user(CreateFlow.yid()).addProperty("surplus_free_count", 0);
        CreateDescActivity desc = write(home, "应聘岗位：Designer");
        // The dialog comes after the server's reply, so this waits for up to 10 s.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals("", desc.binding.createDetailTv.getText().toString());
        // No text and no server record, so no generation ran.
        assertEquals(0, CreateFlow.onServer().size());
        CreateFlow.tap(vip.findViewById(R.id.bottom_go));
        MemberActivity member = AppHost.next(desc, MemberActivity.class);
        assertNotNull(member);
        assertEquals("p_create_desc_dialog", member.getIntent().getStringExtra("from_type"));
    }

    @Test
    public void aUserTheServerDoesNotKnowIsSentToLogIn() {
        HomeActivity home = CreateFlow.newUser();
        AppHost.server().users.remove(CreateFlow.yid());
        CreateDescActivity desc = write(home, "应聘岗位：Designer");
        assertNotNull(AppHost.next(desc, WxLoginActivity.class));
        // Nothing was generated for the unknown user.
        assertEquals(0, CreateFlow.onServer().size());
    }
}
