/*
 * Receives the WeChat login callback, reports its outcome to PageTracker, and on success hands the
 * returned auth code to UserAccountManager. A tourist account gets WeChat bound to it, while any
 * other account logs in with the code. The activity closes itself after any response, and
 * onDestroy then resets the shared wxLoginFrom value.
 */
package com.zalnodex.easytalk.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.melneza.baseutils.Logger;
import com.dalnora.pack.placeholder.Placeholder;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.config.FileProviderAuthority;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.WxApiHelper;
import com.zalnodex.easytalk.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        PageTracker.trackEvent("wx_login_page", null);
        final WxApiHelper wxApiHelper = new WxApiHelper(this);
        // handleIntent parses the launching intent and calls back onReq or onResp on the handler
        // given here.
        wxApiHelper.getWxApi().handleIntent(getIntent(), new IWXAPIEventHandler() {

            @Override
            public void onReq(BaseReq baseReq) {
                PageTracker.trackEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {

                Logger.log("WXTest", "baseResp code = " + baseResp.errCode);
                Logger.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                Logger.log("WXTest", "baseResp type = " + baseResp.getType());

                HashMap<String, String> hashMap = new HashMap<>();
                // Concatenating with an empty string turns the int code into text, since the map
                // holds only strings; for example, 0 becomes "0".
                hashMap.put("errCode", baseResp.errCode + "");
                // Records the value FileProviderAuthority.wxLoginFrom holds now; onDestroy clears
                // it to an empty string, so this must run before the activity is destroyed.
                hashMap.put("mWXFrom", FileProviderAuthority.wxLoginFrom);
                hashMap.put("errStr", baseResp.errStr);
                hashMap.put("type", baseResp.getType() + "");
                PageTracker.trackEvent("wx_login_status", hashMap);

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    PageTracker.trackEvent("wxLogin_finish", null);
                    EventBus.getDefault().post(new Placeholder());
                    // The cast assumes a successful response reaching this activity is a
                    // SendAuth.Resp, and code is the auth code passed on to the account manager.
                    String code = ((SendAuth.Resp) baseResp).code;
                    if (UserAccountManager.getInstance().isTourist()) {
                        UserAccountManager.getInstance().bindWechatForTourist(code);
                    } else {
                        UserAccountManager.getInstance().loginWithWechat(code);
                    }
                }
                // Runs for every response, so a cancelled or failed login also closes the screen.
                finish();
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileProviderAuthority.wxLoginFrom = "";
    }

}
