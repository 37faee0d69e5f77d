package com.dalnora.pack.dialog;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.fragment.member.Members;
import com.dalnora.pack.login.UserAccountManager;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The need-VIP dialog and the free-chat offer behind it. Their opener (the creation page on the
 * server's VIP message) is outside this build, so the test opens the dialog on Home as it does.
 */
@RunWith(RobolectricTestRunner.class)
public class VipDialogsTest extends NetQuiet {
    @Test
    public void needVipBuyOpensTheMemberPage() {
        HomeActivity home = Members.home();
        Dialog d = VipDialogs.showNeedVipDialog(home, "p_create_desc", "42");
        assertTrue(AppHost.texts(d.getWindow().getDecorView()).contains("开通会员，畅享无限练习"));
        Members.tap(d.findViewById(R.id.bottom_go));
        assertFalse(d.isShowing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), next.getComponent().getClassName());
        // The member page's source is the given source with _dialog appended.
        assertEquals("p_create_desc_dialog", next.getStringExtra("from_type"));
        assertEquals("42", next.getStringExtra("prompt_id"));
    }

    @Test
    public void closingOffersFreeChatOnlyWhenVideoUsesRemainAndFreeUsesAreSpent() {
        HomeActivity home = Members.home(); // a new user: free uses left, no video uses
        Dialog d = VipDialogs.showNeedVipDialog(home, "p_create_desc", "42");
        // Counts the dialogs shown before closing; the same count afterwards means no offer dialog
        // opened.
        int shown = ShadowDialog.getShownDialogs().size();
        d.findViewById(R.id.close_iv).performClick();
        assertFalse(d.isShowing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // No free uses left, 2 video uses left today, and a video free count of 5. The offer text
        // shows these as 5次 and 今日剩余2次.
        Members.user().addProperty("surplus_free_count", 0);
        Members.user().addProperty("surplus_video_count", 2);
        Members.user().addProperty("video_free_count", 5);
        // Reopens Home until the account manager holds the new video count, so the dialog reads
        // the changed counters.
        home = Members.reopen(() -> UserAccountManager.getInstance().surplusVideoCount == 2);
        VipDialogs.showNeedVipDialog(home, "p_create_desc", "42").findViewById(R.id.close_iv).performClick();
        Dialog free = ShadowDialog.getLatestDialog();
        assertTrue(free.isShowing());
        assertTrue(AppHost.texts(free.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("5次", "今日剩余2次")));
        // The offer's get button closes the offer.
        free.findViewById(R.id.get_tv).performClick();
        assertFalse(free.isShowing());
    }
}
