package com.dalnora.pack.fragment.member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.fragment.mine.event.UserInfoUpdatedEvent;
import com.dalnora.pack.login.UserAccountManager;
import com.google.gson.JsonObject;
import com.melneza.baseutils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.function.BooleanSupplier;

/**
 * Steps of the membership and mine tests: a start as a new or returning user that waits until the
 * user's info has been read (so the start's own requests are over), the user's record on the
 * stand-in server, the mine tab, taps.
 */
public final class Members {
    /** The member page that Home opened on the last start (unstarted), or null (a super VIP gets none). */
    public static Intent coldOpen;
    /**
     * Wall-clock ms of the last tap(). It is 0 before the first tap, so that tap waits for
     * nothing.
     */
    private static long lastTap;
    /**
     * The counter of the current start. reopen replaces it each time.
     */
    private static Refreshes refreshes;

    /** Counts the user-info refreshes that the app reads. */
    public static final class Refreshes {
        /**
         * Volatile, because waitFor polls n while the events may be posted on another thread.
         */
        volatile int n;

        @Subscribe
        public void on(UserInfoUpdatedEvent e) {
            n++;
        }
    }

    /** A new user (a new tourist) starts the app: Home. */
    public static HomeActivity home() {
        AppHost.server();
        // With first entry skipped and the user logged out, the start signs in a new tourist.
        SpUtils.putBoolean("is_first_enter", false);
        UserAccountManager.getInstance().logout(true);
        // A new user has nothing else to wait for, so ready is always true.
        return reopen(() -> true);
    }

    /** A new user starts the app and is on the member page that it opens, with the plans loaded. */
    public static MemberActivity memberPage() {
        home();
        // coldOpen is null if Home started no member page within the wait, and the cast then
        // fails.
        MemberActivity m = (MemberActivity) AppHost.start(coldOpen);
        // The plans must have laid out and the countdown text must be shown before the page counts
        // as ready.
        assertTrue(AppHost.waitFor(() -> m.binding.recyclerView.getChildCount() > 0 && m.binding.tvLastTime.getText().toString().startsWith("优惠倒计时"), 10000));
        return m;
    }

    /** The signed-in user starts the app again: Welcome, which waits until ready holds, then Home. */
    public static HomeActivity reopen(BooleanSupplier ready) {
        // Drops the previous start's counter so that only one subscriber listens at a time.
        if (refreshes != null && EventBus.getDefault().isRegistered(refreshes)) EventBus.getDefault().unregister(refreshes);
        Refreshes r = refreshes = new Refreshes();
        EventBus.getDefault().register(r);
        Activity welcome = AppHost.launch();
        assertTrue(AppHost.waitFor(() -> r.n >= 1 && ready.getAsBoolean(), 10000)); // the splash's login read the user
        HomeActivity home = (HomeActivity) AppHost.next(welcome);
        assertTrue(AppHost.waitFor(() -> r.n >= 3, 10000)); // the splash reads the user twice (its login, then itself), and Home
        // the cold-open page comes after Home's own read of the user (none for a super VIP)
        AppHost.waitFor(() -> (coldOpen = shadowOf(home).getNextStartedActivity()) != null, UserAccountManager.getInstance().superVip ? 1000 : 10000);
        return home;
    }

    /** The number of user-info refreshes since the last start. */
    public static int refreshes() {
        // Throws if no start has run yet, because refreshes is still null.
        return refreshes.n;
    }

    /** The signed-in user's record on the stand-in server. */
    public static JsonObject user() {
        return AppHost.server().users.get(UserAccountManager.getInstance().getYid());
    }

    /** Taps the mine tab of the bottom navigation and returns Home's window. */
    public static View mineTab(HomeActivity home) {
        ((ViewGroup) home.binding.bottomNavigation).getChildAt(2).performClick();
        AppHost.idle(300);
        return home.getWindow().getDecorView();
    }

    /** Taps v at least a second after the last tap, as a user does: ClickUtils drops a second tap of one view id within 1 s. */
    public static void tap(View v) {
        // Waits at most 2 s and taps even if the gap is still shorter.
        AppHost.waitFor(() -> System.currentTimeMillis() - lastTap > 1000, 2000);
        v.performClick();
        lastTap = System.currentTimeMillis();
        // The idle runs the work the click posted.
        AppHost.idle(100);
    }
}
