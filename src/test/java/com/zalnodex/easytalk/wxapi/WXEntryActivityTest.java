/*
 * Robolectric tests of the WeChat login answer: each test makes a tourist with tourist(), opens
 * the login page with loginPage(), and then sends an auth answer with answer(). The answer goes
 * through the SDK's MMessageActV2 channel, so the app's entry activity receives it as it would
 * from WeChat. The tests then check which account UserAccountManager holds, read back from the
 * AppHost server's users map. That server's map and the manager singleton are shared across all
 * the calls, so the three helpers must run in that order.
 */
package com.zalnodex.easytalk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dalnora.WxLoginActivity;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.NetQuiet;
import com.dalnora.pack.login.UserAccountManager;
import com.melneza.baseutils.ClickUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's auth answer binds the tourist or logs in, and the user info is read again. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends NetQuiet {
    /**
     * The app's singleton account state, read after each answer to see whose yid, nickname and
     * tourist flag are current.
     */
    private final UserAccountManager uam = UserAccountManager.getInstance();

    @After
    public void quiet() {
        NetQuiet.await();
    }

    /** A new tourist's Home, its own auto-login answered. */
    private static void tourist() {
        // Drops any activities Home has queued to start, so the started activity that answer()
        // takes later is the one the SDK channel launched.
        shadowOf(AppHost.home()).clearNextStartedActivities();
        NetQuiet.await();
    }

    /** The WeChat login page, where the user ticks the box and taps login. */
    private static WxLoginActivity loginPage() {
        ClickUtils.isFastClick(0);
        WxLoginActivity login = (WxLoginActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WxLoginActivity.class));
        login.binding.checkBox.performClick();
        login.binding.bottomBt.performClick();
        return login;
    }

    /** WeChat answers through the SDK's own channel, as it does, to the app's WXEntryActivity. */
    private static Activity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The SDK's channel expects this token entry in the bundle beside the serialized
        // SendAuth.Resp.
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.zalnodex.easytalk";
        args.content = "weixin://sendresp";
        args.bundle = b;
        Application app = RuntimeEnvironment.getApplication();
        // send returns false if the message could not be delivered, so the test fails here rather
        // than on a missing started activity.
        assertTrue(MMessageActV2.send(app, args));
        // The intent the SDK fired is taken from the app's queue of started activities and
        // actually launched, which runs the entry activity's handling.
        Activity entry = AppHost.start(shadowOf(app).getNextStartedActivity());
        // Every answer, including a cancel, must leave the entry activity finishing.
        assertTrue(entry.isFinishing());
        return entry;
    }

    private boolean answered(String nickname) {
        // The server names a WeChat user after the code, so code "wx123" is expected as nickname
        // "wx_wx123"; a tourist with that nickname does not count.
        return AppHost.waitFor(() -> nickname.equals(uam.getNickname()) && !uam.isTourist(), 10000);
    }

    @Test
    public void touristAnswerBindsWechatAndRefreshesTheUser() {
        tourist();
        WxLoginActivity login = loginPage();
        String yid = uam.getYid();
        // nanoTime makes the code new for each run, so no earlier server user already owns it.
        String code = "wx" + System.nanoTime();
        answer(BaseResp.ErrCode.ERR_OK, code);
        assertTrue(login.isFinishing());
        assertTrue(answered("wx_" + code));
        // Binding keeps the tourist's own yid instead of creating another user.
        assertEquals(yid, uam.getYid());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(code, AppHost.server().users.get(yid).get("wechat_code").getAsString());
    }

    @Test
    public void boundUserLogsInAsTheWechatsUser() {
        tourist();
        // Appending "b" makes second a different WeChat account from first.
        String first = "wx" + System.nanoTime(), second = first + "b";
        loginPage();
        answer(BaseResp.ErrCode.ERR_OK, first);
        assertTrue(answered("wx_" + first));
        String yid = uam.getYid();
        // No longer a tourist: the answer goes to wechat_submit; a new WeChat account is a new user.
        WxLoginActivity login = loginPage();
        answer(BaseResp.ErrCode.ERR_OK, second);
        assertTrue(login.isFinishing());
        assertTrue(answered("wx_" + second));
        // Logging in with an unbound WeChat creates a new user, so the yid changes.
        assertNotEquals(yid, uam.getYid());
        assertEquals(second, AppHost.server().users.get(uam.getYid()).get("wechat_code").getAsString());
        loginPage();
        // Logging in again with the first code must return to the first user's yid.
        answer(BaseResp.ErrCode.ERR_OK, first);
        assertTrue(answered("wx_" + first));
        assertEquals(yid, uam.getYid());
    }

    @Test
    public void touristWithAnotherUsersWechatBecomesThatUser() {
        tourist();
        String code = "wx" + System.nanoTime();
        loginPage();
        answer(BaseResp.ErrCode.ERR_OK, code);
        assertTrue(answered("wx_" + code));
        String owner = uam.getYid();
        // A second tourist() gives a fresh tourist whose yid differs from owner, which the next
        // line asserts.
        tourist();
        assertNotEquals(owner, uam.getYid());
        loginPage();
        answer(BaseResp.ErrCode.ERR_OK, code);
        assertTrue(AppHost.waitFor(() -> owner.equals(uam.getYid()), 10000));
        assertEquals("wx_" + code, uam.getNickname());
        // The switch is also stored in SpUtils, not only in the manager.
        assertEquals(owner, com.melneza.baseutils.SpUtils.getString("key_user_account_yid", ""));
    }

    @Test
    public void cancelledAnswerChangesNothing() {
        tourist();
        WxLoginActivity login = loginPage();
        String yid = uam.getYid();
        // The server's user count is taken before the answer, to prove that a cancel creates no
        // account.
        int users = AppHost.server().users.size();
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // Any request the cancel might start is waited for before the checks.
        NetQuiet.await();
        assertFalse(login.isFinishing());
        assertEquals(yid, uam.getYid());
        assertTrue(uam.isTourist());
        assertEquals(users, AppHost.server().users.size());
    }
}
