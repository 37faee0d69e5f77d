/*
 * Tests the in-app web pages that the mine tab's grid opens, under Robolectric. mineTab opens home
 * on that tab once its auto-login settles, tapGrid opens an entry, and webView digs the system
 * WebView out of the page's X5 view. The JsBridge registered there under JSObj is then called as a
 * page script would call it, through fromPage on a separate thread while the main looper keeps
 * running. quiet waits on NetQuiet after each test.
 */
package com.dalnora.pack.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.NetQuiet;
import com.dalnora.pack.WelcomeActivity;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.web.jsbridge.JsBridge;
import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.ClickUtils;
import com.zalnodex.easytalk.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The X5 pages of the mine grid and the page's calls through JsBridge (JSObj). */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewActivityTest extends NetQuiet {
    @After
    public void quiet() {
        NetQuiet.await();
    }

    /** Home on the mine tab, its own auto-login answered. */
    private static HomeActivity mineTab() {
        HomeActivity home = AppHost.home();
        NetQuiet.await();
        // Activities home started while loading are dropped from its queue, so only those started
        // by later taps remain.
        shadowOf(home).clearNextStartedActivities();
        // Child 2 of the bottom navigation is the mine tab; the short idle lets its grid lay out
        // before any tap.
        home.binding.bottomNavigation.getChildAt(2).performClick();
        AppHost.idle(200);
        return home;
    }

    /** Taps a mine grid entry (a second after any earlier tap, as a user does). */
    private static void tapGrid(HomeActivity home, int i) {
        ClickUtils.isFastClick(0);
        ((RecyclerView) home.findViewById(R.id.mine_recycler_view)).getChildAt(i).performClick();
    }

    /** The system WebView inside the page's X5 WebView. */
    private static android.webkit.WebView webView(Activity page) {
        // The X5 view is the first child of web_view_parent and holds the system WebView as its
        // own first child, which Robolectric's shadow can inspect.
        ViewGroup x5 = (ViewGroup) ((ViewGroup) page.findViewById(R.id.web_view_parent)).getChildAt(0);
        return (android.webkit.WebView) x5.getChildAt(0);
    }

    /** The page's script calls the bridge, as the WebView does: on its own thread, while the main thread runs. */
    private static void fromPage(Runnable call) {
        Thread t = new Thread(call, "JavaBridge");
        t.start();
        AppHost.waitFor(() -> !t.isAlive(), 5000); // the main looper runs what the call posts to it
        // The extra idle lets work posted by the call's own posted tasks run as well.
        AppHost.idle(100);
    }

    @Test
    public void helpCentreRunsThePageCalls() throws Exception {
        HomeActivity home = mineTab();
        tapGrid(home, 0);
        Activity page = AppHost.next(home);
        assertTrue(page instanceof X5WebViewActivity);
        // The help page shows 帮助中心 in its window, and its WebView has loaded the configured help
        // URL.
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("帮助中心"));
        assertEquals(RemoteConfig.helpCenterUrl, shadowOf(webView(page)).getLastLoadedUrl());
        JsBridge js = (JsBridge) shadowOf(webView(page)).getJavascriptInterface("JSObj");

        String[] info = new String[1];
        // Results come back through one-element arrays, since a lambda cannot assign a local
        // variable.
        fromPage(() -> info[0] = js.getClientInfo());
        JSONObject o = new JSONObject(info[0]);
        // For a signed-in user, client info is JSON reporting user_login, the account's yid and
        // user id, and the package name.
        assertEquals("user_login", o.getString("is_login"));
        assertEquals(UserAccountManager.getInstance().getYid(), o.getString("yid"));
        assertEquals(UserAccountManager.getInstance().getUserId(), o.getString("user_id"));
        assertEquals("com.zalnodex.easytalk", o.getString("package_name"));

        fromPage(() -> js.showToast("已复制", false));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        fromPage(() -> js.statistics("{\"event_name\":\"h5_share_click\",\"param\":{\"pos\":\"top\"}}"));
        // The tracker's log lines must show the event name followed by its param as pos=top.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.startsWith("h5_share_click") && l.msg.contains("pos=top")));

        String[] plain = new String[1];
        // While the page is on the help URL, data encrypted with AesUtils comes back as the
        // original plain text.
        fromPage(() -> plain[0] = js.getAesDncrypData(AesUtils.encrypt("{\"vip\":1}")));
        assertEquals("{\"vip\":1}", plain[0]);

        fromPage(js::registerUserInfoListener); // a user-info refresh reaches the page
        UserAccountManager.getInstance().getUserInfo(null);
        // After the refresh the bridge must evaluate window.userInfoChange() in the page; this is
        // polled for up to five seconds.
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(webView(page)).getLastEvaluatedJavascript()).contains("window.userInfoChange()"), 5000));

        webView(page).loadUrl("https://elsewhere.example/page"); // a page of another host decrypts nothing
        fromPage(() -> plain[0] = js.getAesDncrypData(AesUtils.encrypt("{\"vip\":1}")));
        // After another host is loaded, the same call returns null instead of the plain text.
        assertEquals(null, plain[0]);
    }

    @Test
    public void goToPageOpensTheUrlAfterItsDelayAndClosePageGoesToWelcome() throws Exception {
        HomeActivity home = mineTab();
        tapGrid(home, 0);
        Activity page = AppHost.next(home);
        JsBridge js = (JsBridge) shadowOf(webView(page)).getJavascriptInterface("JSObj");
        String url = "https://pages.app.example/activity?hide_title=1";
        fromPage(() -> js.goToPage("{\"page\":\"x5_webview\",\"url\":\"" + url + "\"}"));
        Activity next = AppHost.next(page);
        // The new page loads nothing at once; after 450 ms of idling it has loaded the URL, and
        // hide_title=1 has hidden its title bar.
        assertEquals(null, shadowOf(webView(next)).getLastLoadedUrl());
        AppHost.idle(450);
        assertEquals(url, shadowOf(webView(next)).getLastLoadedUrl());
        assertEquals(View.GONE, next.findViewById(R.id.title_bar).getVisibility());

        JsBridge js2 = (JsBridge) shadowOf(webView(next)).getJavascriptInterface("JSObj");
        fromPage(js2::closePage);
        // closePage finishes home, the first page and the new one together, and the last of them
        // starts WelcomeActivity.
        assertTrue(home.isFinishing() && page.isFinishing() && next.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyAndAccountDeletionPages() {
        HomeActivity home = mineTab();
        // Entries 2 and 3 open the user agreement and privacy URLs; entry 5 first shows a confirm
        // dialog, whose right button opens the account deletion page.
        tapGrid(home, 2);
        assertEquals(RemoteConfig.userUrl, shadowOf(webView(AppHost.next(home))).getLastLoadedUrl());
        tapGrid(home, 3);
        assertEquals(RemoteConfig.privacyUrl, shadowOf(webView(AppHost.next(home))).getLastLoadedUrl());
        tapGrid(home, 5);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_right).performClick();
        Activity page = AppHost.next(home);
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("账号注销"));
        assertEquals(RemoteConfig.h5OnlineLogoutUrl, shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void aPageThatLogsOutSendsHomeBackToWelcome() throws Exception {
        HomeActivity home = mineTab();
        tapGrid(home, 0);
        Activity page = AppHost.next(home);
        JsBridge js = (JsBridge) shadowOf(webView(page)).getJavascriptInterface("JSObj");
        fromPage(js::logout);
        String[] info = new String[1];
        fromPage(() -> info[0] = js.getClientInfo());
        // After logout, client info reports user_not_login.
        assertEquals("user_not_login", new JSONObject(info[0]).getString("is_login"));
        fromPage(js::jumpToHomeTab);
        // jumpToHomeTab finishes the page and starts HomeActivity with from set to
        // jump_home_from_x5, and that home finishes at once as well.
        assertTrue(page.isFinishing());
        Activity home2 = AppHost.next(page);
        assertTrue(home2 instanceof HomeActivity);
        assertEquals("jump_home_from_x5", home2.getIntent().getStringExtra("from"));
        assertTrue(home2.isFinishing());
        NetQuiet.await();
        boolean welcome = false;
        // Every intent home2 started is drained, since WelcomeActivity need not be the first; the
        // test passes if any of them is WelcomeActivity.
        for (android.content.Intent i; (i = shadowOf(home2).getNextStartedActivity()) != null; ) {
            welcome |= WelcomeActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(welcome);
    }
}
