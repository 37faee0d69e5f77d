/*
 * Starts a payment with the Alipay SDK on a new background thread and notifies the caller when the
 * result status is "9000". Every completed attempt is tracked whatever its result. On success a
 * shared counter, SharedValues.storedCount, decides whether a payment event is also reported. The
 * callback runs on that background thread, not on the caller's thread.
 */
package com.dalnora.pack.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.EventReporter;
import com.dalnora.pack.report.PageTracker;

import java.util.HashMap;
import java.util.Map;

public class AliPayUtil {
    public static void pay(Activity activity, String orderInfo, PayCallback callback, HashMap<String, String> params) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The result map is read only after payV2 returns, which is why the whole flow
                // runs inside the runnable.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Tracked after payV2 returns, for every status, with the caller's parameters.
                PageTracker.trackEvent("u_show_ali_pay_app", params);
                // Any status other than "9000" ends the run silently and the callback is not
                // invoked.
                if(result.get("resultStatus").equals("9000")) { //成功
                    // With a null callback the shared counter is neither checked nor changed, even
                    // on success.
                    if (callback != null)  {
                        // A counter of 3 reports the payment, 0 becomes 1, and any other value is
                        // left as it is.
                        if (SharedValues.storedCount == 3) {
                            HashMap<String, String> simpleParam = new HashMap<>();
                            simpleParam.put("toast_flag", String.valueOf(UserAccountManager.getInstance().toastFlag));
                            simpleParam.put("type", "alipay");
                            PageTracker.trackEvent("u_loop_recharge_pay", simpleParam);
                            EventReporter.reportPayment(simpleParam);
                        }  else if (SharedValues.storedCount == 0) {
                            SharedValues.storedCount = 1;
                        }
                        // Runs on the worker thread, so UI work in the callback must be posted to
                        // the main thread.
                        callback.onPaySuccess();
                    }

                }
            }
        };

        new Thread(payRunnable).start();
    }

    public interface PayCallback {
         void onPaySuccess();
     }
}
