/*
 * Opens the login page with the fast-click guard reset and wxLoginFrom cleared. It then taps the
 * consent box and the bottom button. wxLoginFrom is set only when the WeChat request is made, so
 * it shows whether the request went out.
 */
package com.dalnora;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dalnora.pack.config.FileProviderAuthority;
import com.melneza.baseutils.ClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The consent box gates the WeChat request. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginActivityTest extends NetQuiet {
    private static WxLoginActivity open() {
        ClickUtils.isFastClick(0);
        FileProviderAuthority.wxLoginFrom = "";
        return (WxLoginActivity) com.dalnora.pack.AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WxLoginActivity.class));
    }

    @Test
    public void withoutConsentOnlyAToast() {
        WxLoginActivity login = open();
        // Two taps leave the box as it began, unchecked, so the button below is tapped without
        // consent.
        login.binding.checkBox.performClick();
        login.binding.checkBox.performClick();
        login.binding.bottomBt.performClick();
        assertEquals("请勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        // Still empty, so the request was never made.
        assertEquals("", FileProviderAuthority.wxLoginFrom);
    }

    @Test
    public void withConsentTheSdkRequestGoesOut() {
        WxLoginActivity login = open();
        login.binding.checkBox.performClick();
        login.binding.bottomBt.performClick();
        assertEquals("login_weChat", FileProviderAuthority.wxLoginFrom);
        // The SDK finds no WeChat on this device and says so; the page stays for another try.
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
