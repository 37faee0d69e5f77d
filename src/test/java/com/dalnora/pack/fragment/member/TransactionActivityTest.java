/*
 * Tests the payment-records screen reached from the member page. The first test sees the empty
 * view, then creates one unpaid order through the member page's open button and checks the order's
 * lines. The second test puts its own paid records into the user JSON and checks that they show
 * their term. Both tests reach the screen through records(), which taps the recharge view, takes
 * the activity it starts and waits until that screen has loaded.
 */
package com.dalnora.pack.fragment.member;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalnora.pack.AppHost;
import com.google.gson.JsonObject;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The pay records, opened from the member page. */
@RunWith(RobolectricTestRunner.class)
public class TransactionActivityTest extends NetQuiet {
    /**
     * The wait allows up to 5000 ms. Because && binds tighter than ||, the list branch holds only
     * when the list is visible and the window also shows at least one text. Without this wait the
     * callers would assert before the records reply has been drawn.
     */
    private static Activity records(MemberActivity m) {
        Members.tap(m.binding.rechargeTv);
        Activity t = AppHost.next(m);
        assertTrue(t instanceof TransactionActivity);
        AppHost.waitFor(() -> t.findViewById(R.id.no_cashing_record).getVisibility() == View.VISIBLE
                || t.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE && AppHost.texts(t.getWindow().getDecorView()).size() > 0, 5000);
        return t;
    }

    @Test
    public void recordsListTheUsersOrders() {
        MemberActivity m = Members.memberPage();
        Activity empty = records(m);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_cashing_record).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view).getVisibility());
        empty.findViewById(R.id.back_iv).performClick();
        assertTrue(empty.isFinishing());

        // Tapping the open view is expected to create an order on the server. The wait ends once
        // the user JSON has gained a payment_list.
        Members.tap(m.binding.memberOpenLl);
        assertTrue(AppHost.waitFor(() -> Members.user().has("payment_list"), 5000));
        // The first order's _id is read back from the server's JSON so the order-number line can
        // be matched exactly.
        String id = Members.user().getAsJsonArray("payment_list").get(0).getAsJsonObject().get("_id").getAsString();
        List<String> t = AppHost.texts(records(m).getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("年度会员") && t.contains("待支付") && t.contains("订单编号：" + id));
        // The three price lines are consistent: 398 - 200 = 198.
        assertTrue(t.contains("商品原价：¥398") && t.contains("优惠金额：¥200") && t.contains("实付金额：¥198"));
        assertTrue(t.toString(), t.stream().noneMatch(s -> s.startsWith("会员有效期"))); // no term before it is paid
    }

    @Test
    public void paidRecordsShowTheirTerm() {
        MemberActivity m = Members.memberPage();
        // Both records have status 1 and differ only in lifetime_vip. o1 (0) is expected to show
        // its begin and end dates, and o2 (1) the lifetime label in their place.
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(record("o1", 1, 0));
        list.add(record("o2", 1, 1));
        // The list replaces payment_list before the screen opens, so its first load reads these
        // two records.
        Members.user().add("payment_list", list);
        Activity r = records(m);
        List<String> t = AppHost.texts(r.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("会员有效期：2024-01-01 至 2025-01-01") && t.contains("永久会员"));
        assertTrue(!t.contains("待支付"));
        assertEquals(View.VISIBLE, r.findViewById(R.id.pay_status_iv).getVisibility());
    }

    /**
     * Builds one record with the fields the screen is expected to read. Only the id, status and
     * lifetime_vip vary, and the dates and amount are fixed.
     */
    private static JsonObject record(String id, int status, int lifetime) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", id);
        o.addProperty("subject", "年度会员");
        o.addProperty("amount", "198");
        o.addProperty("status", status);
        o.addProperty("lifetime_vip", lifetime);
        o.addProperty("vip_begin_data", "2024-01-01");
        o.addProperty("vip_end_data", "2025-01-01");
        return o;
    }
}
