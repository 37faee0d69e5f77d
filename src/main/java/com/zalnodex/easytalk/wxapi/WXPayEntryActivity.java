/*
 * Receives WeChat payment callbacks, both on launch and through onNewIntent, and reports each one
 * to PageTracker. Only a successful response of type 5 goes on to update SharedValues.storedCount,
 * possibly report a recharge, show a toast, post MemberPaySuccessEvent and refresh user info. The
 * activity finishes after every response.
 */
package com.zalnodex.easytalk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.fragment.member.event.MemberPaySuccessEvent;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.EventReporter;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.utils.SharedValues;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    public static void logDebug(String str) {
        Log.d(WXPayEntryActivity.class.getSimpleName(), str);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is kept in a field so that onNewIntent can reuse it for intents delivered
        // to an existing instance.
        wxApi = WXAPIFactory.createWXAPI(this, AppUrlConfig.getWxAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        PageTracker.trackEvent("wx_pay_on_req", null);
    }

    @Override
    public void onResp(BaseResp resp) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("errCode", resp.errCode + "");
        hashMap.put("errStr", resp.errStr);
        hashMap.put("type", resp.getType() + "");
        PageTracker.trackEvent("wx_pay_status", hashMap);
        logDebug("onPayFinish, errCode = " + resp.errCode);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
        } else {
        }
        // Responses of any other type are only logged before the activity finishes.
        if (resp.getType() == 5) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // 微信支付
                if (SharedValues.storedCount == 3) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("toast_flag", UserAccountManager.getInstance().toastFlag + "");
                    map.put("type", "wechat");
                    PageTracker.trackEvent("u_loop_recharge_pay", map);
                    EventReporter.reportPayment(map);
                } else if (SharedValues.storedCount == 0) {
                    SharedValues.storedCount = 1;
                }
                // && binds tighter than ||, so the toast shows when toastFlag is 1, or when
                // toastFlag is 0 and superVip is true; with toastFlag 2 it never shows.
                if (UserAccountManager.getInstance().toastFlag == 0 && UserAccountManager.getInstance().superVip || UserAccountManager.getInstance().toastFlag == 1) {
                    ToastUtils.show(BaseApplication.getContext(), "会员办理成功", Toast.LENGTH_SHORT);
                }
                EventBus.getDefault().post(new MemberPaySuccessEvent());
                // Reloads the account's user info after payment, so data shown elsewhere can pick
                // up the new membership state.
                UserAccountManager.getInstance().getUserInfo(null,false);
            } else {
            }
        }
        // Runs for every response, whether or not it was handled above.
        finish();
    }
}
