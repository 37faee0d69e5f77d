/*
 * Tests the mine tab of Home. The first test builds real usage by chatting and idling the clock,
 * then checks the profile, the use counters, the month header and the check-in circles, and that
 * the banner opens the member page. Other tests cover the banner text for each VIP level, the
 * discount offer's expiry and where each of the seven grid items leads. Server state is changed
 * through AppHost.server() and Members.user() before Home is opened or reopened, because the tab
 * reads it on load. open() consumes each started intent so later checks see only new ones.
 */
package com.dalnora.pack.fragment.mine;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.freechat.ChatHost;
import com.dalnora.pack.fragment.freechat.FreeChatActivity;
import com.dalnora.pack.fragment.member.DiscountMemberActivity;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.fragment.member.Members;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.web.X5WebViewActivity;
import com.zalnodex.easytalk.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/** The mine tab and its grid. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends NetQuiet {
    @Test
    public void mineTabShowsProfileUseAndCheckInsAndTheBannerOpensTheMemberPage() {
        FreeChatActivity chat = ChatHost.openChat(0); // a new user: the opener, one answer, then an hour on the chat page
        assertTrue(ChatHost.answered(chat, 1));
        ChatHost.type(chat, "I like music.");
        assertTrue(ChatHost.answered(chat, 3));
        assertEquals(2, UserAccountManager.getInstance().surplusFreeCount); // of 3 free answers
        // Advancing the main looper by 60 minutes is what lets the use-hours counter read 1 later.
        // NetQuiet.await() then lets the calls that this triggers finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        NetQuiet.await();
        // Picks a day of this month other than today, which is the 1st unless today is the 1st,
        // then the 2nd. On the 15th, for example, it adds the 1st. Together with today this yields
        // the two circles checked below.
        String day = new LocalDate().withDayOfMonth(new LocalDate().getDayOfMonth() == 1 ? 2 : 1).toString();
        Members.user().getAsJsonArray("pt_list").add(day); // an earlier day of use
        // The original handler is kept and wrapped with a 500 ms delay so Home opens before the
        // user info arrives. It is put back right after launch, so later calls in this test are
        // answered at once.
        StandInServer.Handler info = AppHost.server().routes.get("/behaviors/info");
        AppHost.server().routes.put("/behaviors/info", r -> {
            Thread.sleep(500); // the user info takes a real network's time
            return info.handle(r);
        });
        HomeActivity home = AppHost.next(AppHost.launch(), HomeActivity.class); // as a user starts it: Home as soon as Welcome starts it
        AppHost.server().routes.put("/behaviors/info", info);

        View mine = Members.mineTab(home);
        List<String> texts = AppHost.texts(mine);
        UserAccountManager uam = UserAccountManager.getInstance();
        assertTrue(texts.toString(), texts.contains(uam.getUserName()) && texts.contains(uam.getUserId()));
        assertTrue(texts.contains("无限次数对话，1对1外语拟真考试"));
        // The open-VIP image loads asynchronously, so the test waits for its drawable to be set
        // instead of asserting right away.
        assertTrue(AppHost.waitFor(() -> ((android.widget.ImageView) mine.findViewById(R.id.iv_open_vip_button)).getDrawable() != null, 5000));
        // One hour of use from the idle above, and a use count of one.
        assertEquals("1", ((android.widget.TextView) mine.findViewById(R.id.tv_use_hours)).getText().toString());
        assertEquals("1", ((android.widget.TextView) mine.findViewById(R.id.tv_use_counts)).getText().toString());
        LocalDate today = new LocalDate();
        // The month header has no zero padding. In March 2024, for example, it reads 2024年3月.
        assertTrue(texts.contains(today.getYear() + "年" + today.getMonthOfYear() + "月"));
        assertEquals(2, checkInCircles(mine.findViewById(R.id.calendar))); // the server's day and today
        assertTrue(AppHost.started(home, MemberActivity.class) != null); // Home's cold open

        // With no membership the not-all-time banner is shown and leads to the member page.
        Members.tap(mine.findViewById(R.id.rl_not_alltime_vip_tip));
        assertTrue(AppHost.next(home) instanceof MemberActivity);
    }

    @Test
    public void vipKindsShowTheirBanners() {
        // Level 2 with an expiry date shows the expiry line and hides the all-time banner. Level 1
        // then shows the unlimited line and hides the not-all-time banner. Each step reopens Home
        // through Members.reopen with a condition on UserAccountManager's flags.
        Members.home();
        AppHost.server().setSuperVip(UserAccountManager.getInstance().getYid(), 2);
        Members.user().addProperty("vip_expire_date", "2099-01-01");
        View mine = Members.mineTab(Members.reopen(() -> UserAccountManager.getInstance().superVip));
        assertTrue(AppHost.texts(mine).contains("会员到期：2099-01-01"));
        assertEquals(View.GONE, mine.findViewById(R.id.rl_alltime_vip_tip).getVisibility());

        AppHost.server().setSuperVip(UserAccountManager.getInstance().getYid(), 1);
        mine = Members.mineTab(Members.reopen(() -> UserAccountManager.getInstance().vip));
        assertTrue(AppHost.texts(mine).contains("无限畅享所有内容"));
        assertEquals(View.GONE, mine.findViewById(R.id.rl_not_alltime_vip_tip).getVisibility());
    }

    @Test
    public void bannerOpensTheDiscountPageOnlyWhileTheOfferLasts() {
        Members.home();
        // last_time is in seconds, so end is one hour ahead. With subscribe_type set, the banner
        // is expected to open the discount page while that time is still in the future.
        Members.user().addProperty("subscribe_type", "a");
        long end = System.currentTimeMillis() / 1000 + 3600;
        Members.user().addProperty("last_time", end);
        HomeActivity home = Members.reopen(() -> UserAccountManager.getInstance().lastTime == end);
        Members.tap(Members.mineTab(home).findViewById(R.id.rl_not_alltime_vip_tip));
        assertTrue(AppHost.next(home) instanceof DiscountMemberActivity);

        // end - 7200 lies one hour in the past, so the offer has run out and the same banner falls
        // back to the plain member page.
        Members.user().addProperty("last_time", end - 7200);
        home = Members.reopen(() -> UserAccountManager.getInstance().lastTime == end - 7200);
        Members.tap(Members.mineTab(home).findViewById(R.id.rl_not_alltime_vip_tip));
        assertTrue(AppHost.next(home) instanceof MemberActivity);
    }

    @Test
    public void gridOpensEachPage() {
        HomeActivity home = Members.home();
        RecyclerView grid = Members.mineTab(home).findViewById(R.id.mine_recycler_view);
        // Seven children are expected, indices 0 to 6, and the checks below walk them in order.
        assertEquals(7, grid.getChildCount());

        assertWeb(open(home, grid, 0), RemoteConfig.helpCenterUrl, "帮助中心");
        assertEquals(PersonalizedActivity.class.getName(), open(home, grid, 1).getComponent().getClassName());
        assertWeb(open(home, grid, 2), AppUrlConfig.getUserAgreementUrl(), "用户协议");
        assertWeb(open(home, grid, 3), AppUrlConfig.getPrivacyPolicyUrl(), "隐私政策");
        Intent about = open(home, grid, 4);
        assertTrue(AppHost.texts(AppHost.start(about).getWindow().getDecorView()).contains("版本号：1.0.0.0"));

        // Item 5 starts nothing directly; it shows a confirmation dialog. Its right button
        // confirms, and only then is the deletion web page started.
        assertNull(open(home, grid, 5));
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(delete.getWindow().getDecorView()).contains("注销账号将完全从服务器删除您的账号，并清除所有账号信息，您确认要注销账号吗？"));
        delete.findViewById(R.id.tv_right).performClick();
        assertWeb(shadowOf(home).getNextStartedActivity(), AppUrlConfig.getAccountDeletionUrl(), "账号注销");

        // Item 6 shows the logout dialog. The left button is expected to dismiss it, keep the user
        // logged in and start nothing.
        assertNull(open(home, grid, 6));
        Dialog logout = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(logout.getWindow().getDecorView()).contains("您确定退出登录吗"));
        logout.findViewById(R.id.tv_left).performClick();
        assertFalse(logout.isShowing());
        assertTrue(UserAccountManager.getInstance().isUserLogin());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Taps one grid child and returns the intent it started, or null when it started none. Reading
     * the intent removes it from the shadow's queue, so the next call sees only what its own tap
     * started.
     */
    private static Intent open(Activity home, RecyclerView grid, int item) {
        Members.tap(grid.getChildAt(item));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Checks that the intent targets the web-view activity and carries the given url and title
     * extras.
     */
    private static void assertWeb(Intent i, String url, String title) {
        assertEquals(X5WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("url"));
        assertEquals(title, i.getStringExtra("title"));
    }

    /** The check-in circles the calendar's painter draws. */
    private static int checkInCircles(View calendar) {
        // Counts drawCircle calls by drawing the calendar onto a Canvas subclass backed by a
        // 1080x900 bitmap. A one-element array is used because the anonymous class cannot assign a
        // local variable.
        int[] n = {0};
        calendar.draw(new Canvas(Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                n[0]++;
            }
        });
        return n[0];
    }
}
