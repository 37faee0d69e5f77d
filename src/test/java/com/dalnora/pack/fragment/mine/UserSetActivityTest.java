/*
 * Tests UserSetActivity started directly by intent from Home. For a tourist the account shows the
 * user's id and name, and the bottom button opens the login screen without logging out. The cancel
 * view opens the account-deletion web page. For a signed-in user the same button logs out, starts
 * the welcome screen and finishes both this screen and Home.
 */
package com.dalnora.pack.fragment.mine;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalnora.WxLoginActivity;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.WelcomeActivity;
import com.dalnora.pack.fragment.member.Members;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.web.X5WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old account screen UserSetActivity, started by the host by intent, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class UserSetActivityTest extends NetQuiet {
    @Test
    public void aTouristSeesTheAccountAndLogsInByWechat() {
        HomeActivity home = Members.home();
        UserSetActivity u = (UserSetActivity) AppHost.start(new Intent(home, UserSetActivity.class));
        UserAccountManager uam = UserAccountManager.getInstance();
        assertEquals(uam.getUserId(), u.binding.mineUserId.getText().toString());
        assertEquals(uam.getUserName(), u.binding.mineNameTv.getText().toString());
        // For a tourist the bottom button carries the login label.
        assertEquals("微信登录", u.binding.logOutBt.getText().toString());

        // A tourist's tap opens the login screen and leaves the current session logged in.
        Members.tap(u.binding.logOutBt);
        Activity login = AppHost.next(u);
        assertTrue(login instanceof WxLoginActivity);
        assertTrue(uam.isUserLogin());

        // The cancel view opens the deletion page directly, with the same url and title the mine
        // grid uses, and with no confirmation dialog.
        Members.tap(u.binding.mineUserCancel);
        Activity web = AppHost.next(u);
        assertTrue(web instanceof X5WebViewActivity);
        assertEquals(AppUrlConfig.getAccountDeletionUrl(), web.getIntent().getStringExtra("url"));
        assertEquals("账号注销", web.getIntent().getStringExtra("title"));

        u.binding.backIv.performClick();
        assertTrue(u.isFinishing());
    }

    @Test
    public void aSignedInUserLogsOutToTheWelcomeScreen() {
        HomeActivity home = Members.home();
        UserAccountManager uam = UserAccountManager.getInstance();
        // The server's user is made non-tourist and refreshed, and the test waits until
        // isTourist() turns false before opening the screen. Only then does the button show the
        // logout label.
        Members.user().addProperty("is_tourists", false);
        uam.getUserInfo(null);
        assertTrue(AppHost.waitFor(() -> !uam.isTourist(), 5000));
        UserSetActivity u = (UserSetActivity) AppHost.start(new Intent(home, UserSetActivity.class));
        assertEquals("退出登录", u.binding.logOutBt.getText().toString());

        // Logging out clears the login at once, before the welcome screen is taken, and also
        // finishes Home.
        Members.tap(u.binding.logOutBt);
        assertFalse(uam.isUserLogin());
        Activity welcome = AppHost.next(u);
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(u.isFinishing() && home.isFinishing());
    }
}
