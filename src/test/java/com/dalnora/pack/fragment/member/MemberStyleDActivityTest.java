/*
 * Covers MemberStyleDActivity opened by intent with host extras. The first test orders its default
 * plan by Alipay and finds the order unpaid, then checks that tapping the price picture on the
 * button places no second order. The second test follows the user agreement link, then shows that
 * back offers the retain dialog: buying from it orders by WeChat and keeps the page, and closing
 * it finishes the page. Orders are read through MemberStyleBActivityTest.orders().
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
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.web.X5WebViewActivity;
import com.google.gson.JsonObject;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Member page D, started by the host by intent: its plan, paying by Alipay (unpaid), leaving. */
@RunWith(RobolectricTestRunner.class)
public class MemberStyleDActivityTest extends NetQuiet {
    /**
     * Opens page D and waits up to 10 s for both price pictures, so callers always start from a
     * loaded page.
     */
    private static MemberStyleDActivity open() {
        HomeActivity home = Members.home();
        MemberStyleDActivity d = (MemberStyleDActivity) AppHost.start(new Intent(home, MemberStyleDActivity.class)
                .putExtra("from_type", "host").putExtra("prompt_id", "").putExtra("free_chat_role", ""));
        assertTrue(AppHost.waitFor(() -> d.binding.priceImage3.getDrawable() != null && d.binding.priceImage4.getDrawable() != null, 10000));
        return d;
    }

    @Test
    public void pageShowsItsPlanAndBuyingByAlipayOrdersItUnpaid() {
        MemberStyleDActivity d = open();
        d.binding.alipayLayout.performClick();
        // Selecting Alipay checks it and unchecks WeChat.
        assertTrue(d.binding.alipayCheck.isSelected() && !d.binding.wechatCheck.isSelected());
        Members.tap(d.binding.openLayout);
        assertTrue(AppHost.waitFor(() -> MemberStyleBActivityTest.orders().size() == 1, 5000));
        JsonObject order = MemberStyleBActivityTest.orders().get(0).getAsJsonObject();
        // Page D's default plan is ordered as recharge_id 2.
        assertEquals(2, order.get("recharge_id").getAsInt());
        assertEquals("alipay", order.get("channel").getAsString());
        assertTrue(AppHost.waitFor(() -> d.binding.progressBar.getVisibility() == View.GONE, 5000));
        AppHost.idle(500);
        assertFalse(UserAccountManager.getInstance().superVip);
        assertEquals(0, Members.user().get("super_vip").getAsInt());

        Members.tap(d.binding.priceImage4); // the picture on the button is not the button
        AppHost.idle(500);
        // There is still one order, so the tap on priceImage4 placed none.
        assertEquals(1, MemberStyleBActivityTest.orders().size());
    }

    @Test
    public void userAgreementOpensAndBackOffersTheRetainDialog() {
        MemberStyleDActivity d = open();
        Members.tap(d.binding.userAgreement);
        Activity web = AppHost.next(d);
        assertTrue(web instanceof X5WebViewActivity);
        // The agreement link opens the web page with AppUrlConfig's user agreement URL.
        assertEquals(AppUrlConfig.getUserAgreementUrl(), web.getIntent().getStringExtra("url"));

        // Back shows the retain dialog; its buy uses WeChat, the default channel, and the page
        // stays open.
        d.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_buy).performClick();
        assertTrue(AppHost.waitFor(() -> MemberStyleBActivityTest.orders().size() == 1, 5000));
        assertEquals("wechat", MemberStyleBActivityTest.orders().get(0).getAsJsonObject().get("channel").getAsString());
        // A second back shows the dialog again, and closing it finishes the page.
        d.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(d.isFinishing());
    }
}
