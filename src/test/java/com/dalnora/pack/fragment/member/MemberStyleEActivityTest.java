/*
 * Covers MemberStyleEActivity opened by intent with host extras. The tests check that its default
 * plan is ordered by WeChat and left unpaid, and that the retain dialog's buy places an order
 * while its close finishes the page without a second order. They also check that a user the server
 * no longer knows is sent to WxLoginActivity. Orders are read through
 * MemberStyleBActivityTest.orders().
 */
package com.dalnora.pack.fragment.member;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalnora.WxLoginActivity;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.google.gson.JsonObject;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Member page E, started by the host by intent: its plan, paying (unpaid), the retain dialog, login. */
@RunWith(RobolectricTestRunner.class)
public class MemberStyleEActivityTest extends NetQuiet {
    /**
     * Waits only for priceShowPic3Iv before returning the page.
     */
    private static MemberStyleEActivity open() {
        HomeActivity home = Members.home();
        MemberStyleEActivity e = (MemberStyleEActivity) AppHost.start(new Intent(home, MemberStyleEActivity.class)
                .putExtra("from_type", "host").putExtra("prompt_id", "").putExtra("free_chat_role", ""));
        assertTrue(AppHost.waitFor(() -> e.binding.priceShowPic3Iv.getDrawable() != null, 10000));
        return e;
    }

    @Test
    public void pageShowsItsPlanAndBuyingOrdersItUnpaid() {
        MemberStyleEActivity e = open();
        // The page names WeChat as its payment method, which is the channel the order then uses.
        assertTrue(AppHost.texts(e.getWindow().getDecorView()).contains("微信支付"));
        Members.tap(e.binding.memberOpenLl);
        assertTrue(AppHost.waitFor(() -> MemberStyleBActivityTest.orders().size() == 1, 5000));
        JsonObject order = MemberStyleBActivityTest.orders().get(0).getAsJsonObject();
        // Page E's default plan is ordered as recharge_id 2, and after the loading view hides the
        // page stays and the account is not VIP.
        assertEquals(2, order.get("recharge_id").getAsInt());
        assertEquals("wechat", order.get("channel").getAsString());
        assertTrue(AppHost.waitFor(() -> e.binding.loadingView.getVisibility() == View.GONE, 5000));
        AppHost.idle(500);
        assertFalse(e.isFinishing());
        assertFalse(UserAccountManager.getInstance().superVip);
    }

    @Test
    public void retainDialogBuyOrdersAndCloseLeaves() {
        MemberStyleEActivity e = open();
        // backIv shows the retain dialog, just as a system back would.
        e.binding.backIv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_buy).performClick();
        assertTrue(AppHost.waitFor(() -> MemberStyleBActivityTest.orders().size() == 1, 5000));
        assertFalse(e.isFinishing());
        e.binding.backIv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(e.isFinishing());
        // Closing the dialog left the order count at one.
        assertEquals(1, MemberStyleBActivityTest.orders().size());
    }

    @Test
    public void aUserTheServerNoLongerKnowsIsSentToLogin() {
        MemberStyleEActivity e = open();
        // With the user removed, the pay tap opens WxLoginActivity with its back button enabled
        // instead of ordering.
        AppHost.server().users.remove(UserAccountManager.getInstance().getYid()); // the server answers -2
        Members.tap(e.binding.memberOpenLl);
        Activity login = AppHost.next(e);
        assertTrue(login instanceof WxLoginActivity);
        assertTrue(login.getIntent().getBooleanExtra("is_show_back", false));
    }
}
