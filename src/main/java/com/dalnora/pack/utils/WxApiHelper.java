package com.dalnora.pack.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Gives the WeChat OpenSDK api object, registered with the app's WeChat app id.
 */
public class WxApiHelper {
    private final IWXAPI wxApi;

    public WxApiHelper(Context context) {
        // true makes the SDK check the app signature; registerApp must run before the api sends
        // requests to WeChat.
        wxApi = WXAPIFactory.createWXAPI(context, AppUrlConfig.getWxAppId(), true);
        wxApi.registerApp(AppUrlConfig.getWxAppId());
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
