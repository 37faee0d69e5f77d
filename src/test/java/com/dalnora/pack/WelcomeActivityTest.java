package com.dalnora.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalnora.pack.binding.ActivityMainBinding;
import com.dalnora.pack.login.UserAccountManager;
import com.melneza.baseutils.SpUtils;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** A new user starts the app: consent, tourist login, Home on the exam tab. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends NetQuiet {
    @Test
    public void firstRunAgreesLogsInAndOpensHomeOnTheExamTab() {
        AppHost.server();
        // The launch starts with no user, so the welcome page must log in a tourist.
        UserAccountManager.getInstance().logout(true);
        Activity welcome = AppHost.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.dialog_ok).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // Home starts only after the network login, so this polls for up to 10 s. Robolectric's
        // getNextStartedActivity removes the intent it returns, so the AtomicReference keeps it
        // once caught.
        assertTrue(AppHost.waitFor(() -> {
            if (next.get() == null) next.set(shadowOf(welcome).getNextStartedActivity());
            return next.get() != null;
        }, 10000));
        assertEquals(HomeActivity.class.getName(), next.get().getComponent().getClassName());
        // The consent is recorded, so the welcome flow will not treat the next launch as the
        // first.
        assertFalse(SpUtils.getBoolean("is_first_enter", true));
        assertTrue(UserAccountManager.getInstance().isUserLogin());
        assertTrue(AppHost.server().users.containsKey(UserAccountManager.getInstance().getYid()));

        Activity home = AppHost.start(next.get());
        ActivityMainBinding binding = ((HomeActivity) home).binding;
        assertEquals(3, binding.viewPager.getAdapter().getCount());
        // Three pages, with index 1 (the middle one) as the starting page.
        assertEquals(1, binding.viewPager.getCurrentItem());
    }

    @Test
    public void aUserInfoReplyOtherThanSuccessStillOpensHome() {
        StandInServer.Handler info = AppHost.server().routes.get("/behaviors/info");
        // Answers with a non-zero code, a message and null data.
        AppHost.server().routes.put("/behaviors/info", r -> StandInServer.env(0, "稍后再试", null));
        try {
            assertNotNull(AppHost.home());
        } finally {
            AppHost.server().routes.put("/behaviors/info", info);
        }
    }
}
