/*
 * Exercises MemberActivity end to end. It covers the plan list and buyers' marquee, choosing a
 * plan, ordering by WeChat without the account turning VIP, and being sent to login when the
 * server drops the user. It also covers the retain dialog's three-showing limit and the red-packet
 * offer that leads to DiscountMemberActivity. Orders are read back from the test server's user
 * record through Members.user(), so each test asserts what was ordered by recharge_id and channel.
 * Members opens Home and the page, and AppHost starts activities and polls conditions.
 */
package com.dalnora.pack.fragment.member;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalnora.WxLoginActivity;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melneza.baseutils.SpUtils;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The member page's plans, paying, retain dialog and red packet. */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest extends NetQuiet {
    /** The buyers' lines the marquee cycles through (one shows at a time). */
    private static List<String> marquee(MemberActivity m) {
        // Walks the marquee breadth first and collects every TextView's text, so lines not
        // currently on screen are included too.
        List<String> out = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(m.binding.marqueeView);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }

    private static List<String> texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    /**
     * Returns the orders the server recorded for the user, or an empty array before the first
     * order, so size() checks work from the start.
     */
    private static JsonArray orders() {
        JsonObject u = Members.user();
        return u.has("payment_list") ? u.getAsJsonArray("payment_list") : new JsonArray();
    }

    @Test
    public void pageShowsPlansAndBuyersAndAPlanCanBeChosen() {
        MemberActivity m = Members.memberPage();
        List<String> t = texts(m);
        // With nothing chosen, the recommended yearly plan leads with its daily price, list price
        // and discount; t.toString() serves as the failure message.
        assertTrue(t.toString(), t.contains("年度会员·推荐") && t.contains("¥0.54/天") && t.contains("原价¥398") && t.contains("限时立减200元"));
        assertTrue(t.contains("到期自动续费，可随时取消"));
        assertTrue(AppHost.waitFor(() -> marquee(m).contains("用户138****5621刚刚开通了年度会员"), 5000));
        assertTrue(m.binding.tvLastTime.getText().toString().startsWith("优惠倒计时"));
        // The list holds two plans beside the first-plan item that rlChooseFirstPayItem selects.
        assertEquals(2, m.binding.recyclerView.getAdapter().getItemCount());
        assertTrue(AppHost.waitFor(() -> m.binding.memberOpenLl.getDrawable() != null, 5000)); // the plan's pay button picture

        // Choosing list row 0 marks the quarterly plan as chosen and shows its own discount and
        // price.
        m.binding.recyclerView.getChildAt(0).performClick();
        AppHost.idle(200);
        t = texts(m);
        assertTrue(t.toString(), t.contains("季度会员·已选") && t.contains("立减40元") && t.contains("¥128"));

        // Tapping the first-plan item drops the quarterly choice and brings back the yearly
        // discount line.
        m.binding.rlChooseFirstPayItem.performClick();
        AppHost.idle(200);
        t = texts(m);
        assertTrue(t.toString(), t.contains("季度会员") && !t.contains("季度会员·已选") && t.contains("限时立减200元"));
    }

    @Test
    public void buyingOrdersTheChosenPlanByWechatAndLeavesTheUserUnpaid() {
        MemberActivity m = Members.memberPage();
        m.binding.recyclerView.getChildAt(0).performClick();
        Members.tap(m.binding.memberOpenLl);
        // The order reaches the server asynchronously; the chosen quarterly row is ordered as
        // recharge_id 2.
        assertTrue(AppHost.waitFor(() -> orders().size() == 1, 5000));
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(2, order.get("recharge_id").getAsInt());
        assertEquals("wechat", order.get("channel").getAsString());
        // After ordering, the spinner hides and the page stays open; with no payment finished, the
        // user is not VIP locally or on the server.
        assertTrue(AppHost.waitFor(() -> m.binding.progress.getVisibility() == View.GONE, 5000));
        assertFalse(m.isFinishing());
        AppHost.idle(500);
        assertFalse(UserAccountManager.getInstance().superVip);
        assertEquals(0, Members.user().get("super_vip").getAsInt());
    }

    @Test
    public void aUserTheServerNoLongerKnowsIsSentToLogin() {
        MemberActivity m = Members.memberPage();
        AppHost.server().users.remove(UserAccountManager.getInstance().getYid()); // the server answers -2
        Members.tap(m.binding.memberOpenLl);
        // A rejected user gets WxLoginActivity with its back button enabled, and back closes it.
        Activity login = AppHost.next(m);
        assertTrue(login instanceof WxLoginActivity);
        assertTrue(login.getIntent().getBooleanExtra("is_show_back", false));
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void retainDialogShowsAtMostThreeTimesAUser() {
        HomeActivity home = Members.home();
        View banner = Members.mineTab(home).findViewById(R.id.rl_not_alltime_vip_tip);
        // Each of three rounds opens the page from the mine tab's banner; back shows the retain
        // dialog, and closing it finishes the page.
        for (int i = 0; i < 3; i++) {
            Members.tap(banner);
            MemberActivity m = (MemberActivity) AppHost.next(home);
            m.onBackPressed();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(R.id.iv_close).performClick();
            assertTrue(m.isFinishing());
        }
        Members.tap(banner);
        MemberActivity m = (MemberActivity) AppHost.next(home);
        // On the fourth visit back finishes at once, and the shown-dialog count is unchanged, so
        // no retain dialog appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        m.onBackPressed();
        assertTrue(m.isFinishing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void retainBuyOrdersTheFirstPlanWhateverWasChosen() {
        MemberActivity m = Members.memberPage();
        // Even with the quarterly plan chosen, buying from the retain dialog orders recharge_id 1,
        // and the page stays open.
        m.binding.recyclerView.getChildAt(0).performClick();
        m.binding.backIv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_buy).performClick();
        assertTrue(AppHost.waitFor(() -> orders().size() == 1, 5000));
        assertEquals(1, orders().get(0).getAsJsonObject().get("recharge_id").getAsInt());
        assertFalse(m.isFinishing());
    }

    /** The server offers a red packet; on the next start the member page shows it. */
    private static MemberActivity offerRedPacket() {
        // Home is opened first so the user exists; the server then offers a packet ending 600
        // seconds from now, and the local shown flag is cleared.
        Members.home();
        Members.user().addProperty("show_hd", 1);
        Members.user().addProperty("show_hd_time", System.currentTimeMillis() / 1000 + 600);
        SpUtils.putBoolean("key_show_user_packet_dialog", false);
        // reopen waits until the account has picked up show_hd, and only then is the member page
        // started from Members.coldOpen.
        HomeActivity home = Members.reopen(() -> UserAccountManager.getInstance().showHd == 1);
        MemberActivity m = (MemberActivity) AppHost.start(Members.coldOpen);
        AppHost.idle(500);
        return m;
    }

    /** The red-packet dialog on screen, or null. */
    private static Dialog redPacket() {
        // The packet is told apart from other shown dialogs by its iv_discount_price view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iv_discount_price) != null) return d;
        }
        return null;
    }

    @Test
    public void takingTheRedPacketOpensTheDiscountPage() {
        MemberActivity m = offerRedPacket();
        Dialog packet = redPacket();
        assertNotNull(packet);
        // The offer ends about 600 s ahead, so its countdown begins with 00:0.
        assertTrue(AppHost.texts(packet.getWindow().getDecorView()).get(0).startsWith("现金券倒计时: 00:0"));

        // Taking the packet finishes the member page, opens the discount page, and sets the
        // server's subscribe_type to a.
        packet.findViewById(R.id.iv_buy).performClick();
        Activity discount = AppHost.next(m);
        assertTrue(discount instanceof DiscountMemberActivity);
        assertTrue(m.isFinishing());
        assertEquals("a", Members.user().get("subscribe_type").getAsString());
        assertTrue(AppHost.waitFor(() -> texts(discount).contains("年度会员·红包价"), 5000));
        assertTrue(texts(discount).contains("限时优惠倒计时"));
        // The bottom countdown starts from 23:5, about a day, separate from the packet's ten
        // minutes.
        assertTrue(((android.widget.TextView) discount.findViewById(R.id.tv_bottom_countdown)).getText().toString().startsWith("23:5"));

        Members.tap(discount.findViewById(R.id.member_open_ll));
        assertTrue(AppHost.waitFor(() -> orders().size() == 1, 5000));
        // Buying on the discount page orders the red-packet plan, recharge_id 11.
        assertEquals(11, orders().get(0).getAsJsonObject().get("recharge_id").getAsInt());
    }

    @Test
    public void closingTheRedPacketKeepsThePageAndItShowsOnce() {
        MemberActivity m = offerRedPacket();
        Dialog packet = redPacket();
        // Closing the packet stores the shown flag as true, keeps the page open and leaves
        // subscribe_type empty.
        packet.findViewById(R.id.iv_close).performClick();
        assertTrue(AppHost.waitFor(() -> SpUtils.getBoolean("key_show_user_packet_dialog", false), 5000));
        assertFalse(m.isFinishing());
        assertEquals("", Members.user().get("subscribe_type").getAsString());

        // After another cold start the stored flag stops the packet from showing again.
        HomeActivity home = Members.reopen(() -> true);
        AppHost.start(Members.coldOpen);
        AppHost.idle(500);
        assertEquals(null, redPacket());
    }
}
