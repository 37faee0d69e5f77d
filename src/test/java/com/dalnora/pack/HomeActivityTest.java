package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.google.gson.JsonParser;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.SpUtils;
import com.zalnodex.easytalk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's tabs, cold-open member page, server config, double back and logout (the logged-out Home: X5WebViewActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends NetQuiet {
    @After
    public void reset() {
        // Waits for pending replies first, so a late reply cannot read the values reset below.
        NetQuiet.await();
        AppHost.server().clientConf = null;
        AppHost.server().reviewing = null;
        AppHost.server().setSuperVipAll(0);
    }

    /** Home, once its own auto-login has answered; the member page it opened is left aside. */
    private static HomeActivity home() {
        HomeActivity home = AppHost.home();
        NetQuiet.await();
        // After this, getNextStartedActivity returns only activities started by the test's own
        // taps.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The client config that the stand-in's /config sends. */
    private static void conf(String json) {
        AppHost.server().clientConf = JsonParser.parseString(json).getAsJsonObject();
    }

    private static boolean tabSelected(HomeActivity home, int i) {
        // A tab's selected state is read from its image view, not from the tab itself.
        return home.binding.bottomNavigation.getChildAt(i).findViewById(R.id.tab_image_view).isSelected();
    }

    @Test
    public void bottomTabsSwitchPages() {
        HomeActivity home = home();
        // Each step checks that exactly one of the three tabs is selected and that it matches the
        // pager's page.
        for (int i : new int[]{0, 2, 1}) {
            home.binding.bottomNavigation.getChildAt(i).performClick();
            // Idles 100 ms so the pager switch and tab update finish before the checks.
            AppHost.idle(100);
            assertEquals(i, home.binding.viewPager.getCurrentItem());
            for (int j = 0; j < 3; j++) assertEquals(i == j, tabSelected(home, j));
        }
        home.binding.bottomNavigation.getChildAt(2).performClick();
        AppHost.idle(100);
        assertNotNull(home.findViewById(R.id.mine_recycler_view));
        assertTrue(home.findViewById(R.id.mine_recycler_view).isShown());
    }

    @Test
    public void nonSuperVipGetsTheMemberPageAfterAutoLogin() {
        // Uses AppHost.home rather than home() so the member page started after auto-login is not
        // cleared.
        HomeActivity home = AppHost.home();
        Activity member = AppHost.next(home);
        assertTrue(member instanceof MemberActivity);
        assertEquals("common_cold_open", member.getIntent().getStringExtra("from_type"));
    }

    @Test
    public void firstColdOpenHasItsOwnSourceOnce() {
        // With the first-open flag set, the source is first_cold_open. Reading it back with a
        // default of true shows the flag was written false, so this source is used only once.
        SpUtils.putBoolean("is_first_open", true);
        HomeActivity home = AppHost.home();
        assertEquals("first_cold_open", AppHost.next(home).getIntent().getStringExtra("from_type"));
        assertFalse(SpUtils.getBoolean("is_first_open", true));
    }

    @Test
    public void superVipGetsNoMemberPage() {
        AppHost.server().setSuperVipAll(1);
        HomeActivity home = AppHost.home();
        NetQuiet.await();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(UserAccountManager.getInstance().superVip);
    }

    @Test
    public void serverConfigShowsTheTipAndANoticeThatClosesAfterItsDelay() {
        // per_dialog_delay is in seconds and notice_delay in seconds too. The 5 here is why the
        // notice is still open at first and closed after 5000 ms of idling.
        conf("{\"req_perm_flag\":true,\"location_flag\":false,\"per_dialog_delay\":3600,\"notice_content\":\"服务维护中\",\"notice_delay\":5}");
        AppHost.server().reviewing = 0;
        HomeActivity home = home();
        // The default of 1 shows that the server's reviewing value of 0 was stored under
        // key_reviewing.
        assertEquals(0, SpUtils.getInt("key_reviewing", 1));
        assertEquals(View.VISIBLE, home.binding.rlTip.getVisibility());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(AppHost.texts(notice.getWindow().getDecorView()).contains("服务维护中"));
        // A notice that closes on its own hides its exit button.
        assertEquals(View.GONE, notice.findViewById(R.id.dialog_exist).getVisibility());
        AppHost.idle(5000);
        assertFalse(notice.isShowing());
    }

    @Test
    public void configBranches() {
        // No config: asked, nothing shown.
        HomeActivity home = home();
        // With no config the tip still shows, because the prompt is asked by default.
        assertEquals(View.VISIBLE, home.binding.rlTip.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // req_perm_flag false asks nothing; a notice without delay stays, with only the exit button.
        conf("{\"req_perm_flag\":false,\"notice_content\":\"停服公告\",\"notice_delay\":0}");
        home = home();
        assertEquals(View.GONE, home.binding.rlTip.getVisibility());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.dialog_exist).getVisibility());
        // With a delay of 0 the notice does not close on its own; after 3 s it is still open.
        AppHost.idle(3000);
        assertTrue(notice.isShowing());
        // The prompt comes once per per_dialog_delay seconds.
        conf("{\"req_perm_flag\":true,\"per_dialog_delay\":3600}");
        // 3599000 ms is 3599 s, just under the 3600 s interval, so the prompt is held back.
        // 3601000 ms is just over, so the prompt shows.
        SpUtils.putLong("permission_dialog_show_last_time", System.currentTimeMillis() - 3599000L);
        assertEquals(View.GONE, home().binding.rlTip.getVisibility());
        SpUtils.putLong("permission_dialog_show_last_time", System.currentTimeMillis() - 3601000L);
        assertEquals(View.VISIBLE, home().binding.rlTip.getVisibility());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        HomeActivity home = home();
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The first back only warns and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        Intent out = shadowOf(home).getNextStartedActivity();
        // The second back sends the launcher intent (ACTION_MAIN with CATEGORY_HOME) instead of
        // finishing Home.
        assertEquals(Intent.ACTION_MAIN, out.getAction());
        assertTrue(out.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }

    @Test
    public void logoutFromTheMineGridReturnsToWelcome() {
        HomeActivity home = home();
        home.binding.bottomNavigation.getChildAt(2).performClick();
        AppHost.idle(200);
        String yid = UserAccountManager.getInstance().getYid();
        RecyclerView grid = home.findViewById(R.id.mine_recycler_view);
        ClickUtils.isFastClick(0);
        // Index 6 is the seventh cell of the mine grid, the logout entry that opens the confirm
        // dialog.
        grid.getChildAt(6).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("您确定退出登录吗"));
        confirm.findViewById(R.id.tv_right).performClick();
        assertFalse(UserAccountManager.getInstance().isUserLogin());
        assertTrue(home.isFinishing());
        Activity welcome = AppHost.next(home);
        assertTrue(welcome instanceof WelcomeActivity);
        // The welcome page logs in a new tourist and opens Home again.
        assertTrue(AppHost.next(welcome) instanceof HomeActivity);
        assertTrue(UserAccountManager.getInstance().isUserLogin());
        // The new tourist gets a different yid from the one logged out.
        assertFalse(yid.equals(UserAccountManager.getInstance().getYid()));
    }
}
