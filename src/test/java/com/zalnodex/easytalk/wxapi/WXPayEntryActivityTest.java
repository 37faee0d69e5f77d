/*
 * Robolectric tests of the WeChat pay answer: answer() sends a PayResp through the SDK channel
 * straight to WXPayEntryActivity and launches the started activity. The first test checks that an
 * OK answer refreshes the user from the server. The second checks that a cancel neither refreshes
 * nor toasts, while with the server's toast_flag at 1 an OK answer shows the expected toast.
 */
package com.zalnodex.easytalk.wxapi;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.fragment.member.Members;
import com.dalnora.pack.login.UserAccountManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's pay answer, sent to the app as the WeChat app does, through the real SDK. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends NetQuiet {
    /** Delivers a pay answer with errCode to WXPayEntryActivity, and returns the started activity. */
    private static Activity answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // nanoTime gives each answer its own prepayId.
        resp.prepayId = "wx" + System.nanoTime();
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        // The target class is named explicitly, so the channel starts the pay entry activity
        // itself.
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = b;
        assertTrue(MMessageActV2.send(app, args));
        return AppHost.start(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPaidAnswerRefreshesTheUserWhoNowSeesVip() {
        HomeActivity home = Members.home();
        AppHost.start(Members.coldOpen);
        // VIP is set on the server before the answer, so only a refresh triggered by the answer
        // can make superVip true locally.
        AppHost.server().setSuperVip(UserAccountManager.getInstance().getYid(), 1); // the server has the payment
        Activity entry = answer(BaseResp.ErrCode.ERR_OK);
        assertTrue(entry.isFinishing());
        assertTrue(AppHost.waitFor(() -> UserAccountManager.getInstance().superVip, 5000));
        assertTrue(AppHost.texts(Members.mineTab(home)).contains("无限畅享所有内容"));
    }

    @Test
    public void otherAnswersChangeNothingAndToastFlagOneToasts() {
        Members.home();
        // The server user's toast_flag is set, then the app is reopened until the manager has read
        // the value 1.
        Members.user().addProperty("toast_flag", 1);
        Members.reopen(() -> UserAccountManager.getInstance().toastFlag == 1);
        AppHost.server().setSuperVip(UserAccountManager.getInstance().getYid(), 1);
        // The toast count is reset so that the zero checked below counts only toasts shown after
        // this point.
        ShadowToast.reset();
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        // The app idles long enough for any refresh the cancel could start, before the check that
        // superVip is still false.
        AppHost.idle(1000);
        assertFalse(UserAccountManager.getInstance().superVip);
        assertEquals(0, ShadowToast.shownToastCount());

        answer(BaseResp.ErrCode.ERR_OK);
        // With toast_flag 1 and an OK answer, this exact text must be the latest toast.
        assertEquals("会员办理成功", ShadowToast.getTextOfLatestToast());
    }
}
