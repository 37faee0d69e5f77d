/*
 * Sends a single selection event to a server. It builds a one-key map, turns it into JSON with
 * Gson, encrypts that JSON when configured to, and posts it under the business_data parameter. The
 * caller's CompletionCallback runs when the request ends, whether it succeeded or failed, so a
 * flow waiting on it continues either way.
 */
package com.dalnora.pack.fragment.member.helper;

import com.melneza.baseutils.AesUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.pack.config.RemoteConfig;
import com.google.gson.Gson;

import java.util.HashMap;

public class EventReporter {
    
    public interface CompletionCallback {
        void onComplete();
    }
    
    public static void reportEvent(boolean isDiscountMember, CompletionCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Discount members report "c" and everyone else "a"; MemberLauncher uses the same two
        // letters the other way round for its category value.
        params.put("event_key", isDiscountMember ? "c" : "a");
        
        String businessData;
        // RemoteConfig.encryptEnabled is read on each call, so changing it alters the format of
        // the next report; both branches serialize the same map.
        if (RemoteConfig.encryptEnabled) {
            Gson gson = new Gson();
            String jsonData = gson.toJson(params);
            businessData = AesUtils.encrypt(jsonData);
        } else {
            Gson gson = new Gson();
            businessData = gson.toJson(params);
        }
        
        RetrofitHttpManager.post("http://api.example/behaviors/event_select")
                .params("business_data", businessData)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onError(ApiException e) {
                        // Errors still fire the callback, so callers are released on failure too;
                        // a null callback is allowed and skipped.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to String and routed through onStringSuccess, which
                        // notifies the callback after the base handling.
                        onStringSuccess((String) result);
                    }

                    public void onStringSuccess(String result) {
                        super.onSuccess(result);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }
}
