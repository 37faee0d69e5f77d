/*
 * Chooses between the discount and the regular membership purchase screen from the cached
 * account's subscription type and deadline, and opens it. It then records a page-open tracking
 * event naming which screen was chosen and the caller's type.
 */
package com.dalnora.pack.fragment.member.helper;

import android.content.Context;

import com.dalnora.pack.fragment.member.DiscountMemberActivity;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;

import java.util.HashMap;

public class MemberLauncher {

    /**
     * 打开会员购买页（统一入口）
     * @param context 上下文
     * @param type 埋点类型
     */
    public static void openMemberPage(Context context, String from, String promptId, int requestCode, int type) {
        // A null context returns before anything is opened or tracked.
        if (context == null) {
            return;
        }

        // 折扣活动未过期时打开折扣会员页
        HashMap<String, String> eventParams;
        // The deadline is compared in whole seconds and inclusively: with lastTime 1000, a clock
        // of 1000999 ms gives 1000 and still picks the discount page, while 1001000 ms gives 1001
        // and does not.
        if ("a".equals(UserAccountManager.getInstance().subscribeType)
                && (System.currentTimeMillis() / 1000) <= UserAccountManager.getInstance().lastTime) {
            DiscountMemberActivity.launch(context, from, promptId, requestCode);
            eventParams = new HashMap<>();
            eventParams.put("category", "a");
        } else {
            MemberActivity.launch(context, from, promptId, requestCode);
            eventParams = new HashMap<>();
            eventParams.put("category", "c");
        }
        // type is sent as text, so the -1 passed by MineActivity is tracked as "-1".
        eventParams.put("type", String.valueOf(type));
        PageTracker.trackEvent("b_member_page_open", eventParams);
    }
}
