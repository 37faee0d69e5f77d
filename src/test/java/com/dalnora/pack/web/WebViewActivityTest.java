/*
 * Checks the two policy links in the first-run consent dialog. After logging out so that the
 * dialog appears at launch, the test reads the clickable spans in the dialog's description. It
 * checks that each span covers its bracketed title and clicks it. Each click must open a
 * WebViewActivity whose title and loaded URL match the values in RemoteConfig.
 */
package com.dalnora.pack.web;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.login.UserAccountManager;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first-run consent dialog (VipDialogs) opens its two policy links in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends NetQuiet {
    @Test
    public void consentLinksOpenTheirOwnPages() {
        AppHost.server();
        UserAccountManager.getInstance().logout(true);
        Activity welcome = AppHost.launch();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_description9);
        Spanned spanned = (Spanned) text.getText();
        String[][] want = {{"《隐私政策》", "隐私政策", RemoteConfig.privacyUrl}, {"《用户协议》", "用户协议", RemoteConfig.userUrl}};
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // There must be exactly two links, and the loop pairs them with want by index, privacy
        // first.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(want[i][0], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            // onClick receives the TextView as its widget, as a real tap on the text would pass
            // it.
            links[i].onClick(text);
            Activity page = AppHost.next(welcome);
            assertTrue(page instanceof WebViewActivity);
            assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains(want[i][1]));
            // The WebView is reached as the first child of web_view_parent, not by an id.
            android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.web_view_parent)).getChildAt(0);
            assertEquals(want[i][2], shadowOf(web).getLastLoadedUrl());
        }
    }
}
