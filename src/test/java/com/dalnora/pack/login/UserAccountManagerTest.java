/*
 * Checks that auto-login after a forced logout succeeds and leaves one consistent yid. The manager
 * reports the yid, the users map of AppHost.server() has it as a key, SpUtils stores it under
 * key_user_account_yid, and the manager counts as logged in. Extending NetQuiet makes the test
 * wait afterwards until the app's requests are over.
 */
package com.dalnora.pack.login;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnora.pack.AppHost;
import com.melneza.baseutils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest extends NetQuiet {
    @Test
    public void autoLoginStoresTheTouristsYid() {
        AppHost.server();
        UserAccountManager.getInstance().logout(true);
        AtomicReference<String> done = new AtomicReference<>();
        UserAccountManager.getInstance().autoLogin(new UserAccountManager.LoginCallback() {
            @Override
            public void onLoginSuccess(String msg) {
                done.set("ok");
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                done.set("failed " + errMsg);
            }
        });
        // The result arrives asynchronously, so the test polls for up to 10 s until either
        // callback has set done.
        assertTrue(AppHost.waitFor(() -> done.get() != null, 10000));
        assertEquals("ok", done.get());
        String yid = UserAccountManager.getInstance().getYid();
        assertTrue(AppHost.server().users.containsKey(yid));
        assertEquals(yid, SpUtils.getString("key_user_account_yid", ""));
        assertTrue(UserAccountManager.getInstance().isUserLogin());
    }
}
