/*
 * Covers MemberStyleBActivity opened directly by intent. The tests check its default plan and
 * WeChat selection, an order that stays unpaid, and the links to MemberActivity and the agreement
 * page. They also check the retain dialog, whose buy places an order with the chosen channel and
 * whose close finishes the page. orders() reads the server's payment_list for the current user and
 * is shared with the D and E tests.
 */
package com.dalnora.pack.fragment.member;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.web.X5WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Member page B, started by the host by intent: its plan, paying (unpaid), more plans, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MemberStyleBActivityTest extends NetQuiet {
    /**
     * Package-visible so the D and E tests reuse it; it returns an empty array before any order.
     */
    static JsonArray orders() {
        JsonObject u = Members.user();
        return u.has("payment_list") ? u.getAsJsonArray("payment_list") : new JsonArray();
    }

    @Test
    public void pageShowsItsPlanAndBuyingOrdersItUnpaid() {
        HomeActivity home = Members.home();
        // The host extras say where the page was opened from; the other tests open it with no
        // extras at all.
        MemberStyleBActivity b = (MemberStyleBActivity) AppHost.start(new Intent(home, MemberStyleBActivity.class)
                .putExtra("from_type", "host").putExtra("prompt_id", "").putExtra("free_chat_role", ""));
        // The price pictures load asynchronously, so both are awaited for up to 10 s before
        // anything is tapped.
        assertTrue(AppHost.waitFor(() -> b.binding.priceImage3.getDrawable() != null && b.binding.priceImage4.getDrawable() != null, 10000));
        assertTrue(AppHost.texts(b.getWindow().getDecorView()).contains("《增值服务协议》"));
        assertTrue(b.binding.wechatSelected.isSelected());

        Members.tap(b.binding.ivOpen);
        assertTrue(AppHost.waitFor(() -> orders().size() == 1, 5000));
        JsonObject order = orders().get(0).getAsJsonObject();
        // The default plan is ordered as recharge_id 1 by WeChat with status 0, and neither the
        // account nor the server record turns VIP.
        assertEquals(1, order.get("recharge_id").getAsInt());
        assertEquals("wechat", order.get("channel").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        assertTrue(AppHost.waitFor(() -> b.binding.loadingView.getVisibility() == View.GONE, 5000));
        AppHost.idle(500);
        assertFalse(b.isFinishing());
        assertFalse(UserAccountManager.getInstance().superVip);
        assertEquals(0, Members.user().get("super_vip").getAsInt());
    }

    @Test
    public void morePlansOpenPageCAndTheAgreementOpensItsPage() {
        HomeActivity home = Members.home();
        MemberStyleBActivity b = (MemberStyleBActivity) AppHost.start(new Intent(home, MemberStyleBActivity.class));
        // memberOpenButton leads to MemberActivity, whereas ordering goes through ivOpen.
        Members.tap(b.binding.memberOpenButton);
        assertTrue(AppHost.next(b) instanceof MemberActivity);
        Members.tap(b.binding.vipAgreementView);
        Activity web = AppHost.next(b);
        assertTrue(web instanceof X5WebViewActivity);
        // The agreement opens the web page with RemoteConfig.addUrl and a title matching the link
        // text.
        assertEquals(RemoteConfig.addUrl, web.getIntent().getStringExtra("url"));
        assertEquals("增值服务协议", web.getIntent().getStringExtra("title"));
    }

    @Test
    public void backOffersTheRetainDialogWhoseBuyOrdersAndWhoseCloseLeaves() {
        HomeActivity home = Members.home();
        MemberStyleBActivity b = (MemberStyleBActivity) AppHost.start(new Intent(home, MemberStyleBActivity.class));
        assertTrue(AppHost.waitFor(() -> b.binding.priceImage3.getDrawable() != null, 10000));
        // Choosing Alipay swaps the selection, and the retain dialog's order then uses that
        // channel.
        b.binding.alipayLayout.performClick();
        assertTrue(b.binding.alipaySelected.isSelected() && !b.binding.wechatSelected.isSelected());
        b.binding.backIv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_buy).performClick();
        assertTrue(AppHost.waitFor(() -> orders().size() == 1, 5000));
        assertEquals("alipay", orders().get(0).getAsJsonObject().get("channel").getAsString());
        assertFalse(b.isFinishing());

        // A second back shows the dialog again, and closing it finishes the page.
        b.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(b.isFinishing());
    }
}
