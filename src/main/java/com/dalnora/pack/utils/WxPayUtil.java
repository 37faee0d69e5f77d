/*
 * Builds a WeChat payment request from the server-supplied order fields plus the configured app id
 * and hands it to the WeChat SDK. The launch is tracked only when sendReq returns true. The
 * payment result is not handled here.
 */
package com.dalnora.pack.utils;

import android.app.Activity;

import com.melneza.retrofithttp.model.WxPayEntry;
import com.dalnora.pack.report.PageTracker;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WxPayUtil {
    public static void pay(Activity activity, WxPayEntry wxPayEntry, HashMap<String, String> params) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppUrlConfig.getWxAppId(), false);
        PayReq request = new PayReq();
        request.appId = AppUrlConfig.getWxAppId();
        request.partnerId = wxPayEntry.getPartnerId();
        request.prepayId= wxPayEntry.getPrepayId();
        request.packageValue = wxPayEntry.getPackageX();
        request.nonceStr= wxPayEntry.getNonceStr();
        request.timeStamp= wxPayEntry.getTimeStamp();
        request.sign= wxPayEntry.getSign();
        // A request the SDK does not accept is neither tracked nor reported to the caller.
        if (api.sendReq(request)) {
            PageTracker.trackEvent("u_show_wechat_pay_app", params);
        }
    }
}
