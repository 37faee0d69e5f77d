/*
 * Stand-in endpoints of the membership and mine area: the plans (tabs subscribe_c and subscribe_a)
 * and buyers' marquee (tab pay_user) from member_plans.json, /recharge/prepayment, the red-packet
 * choice, the recommendation switch and the pay records. It never grants VIP: an order is answered
 * with an order string that the billing SDKs here can't pay, and is kept unpaid (status 0) in the
 * user's "payment_list", which the pay records list.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class MemberEndpoints {
    static void register(StandInServer s) {
        JsonObject plans = JsonParser.parseString(StandInServer.resource("member_plans.json")).getAsJsonObject();
        for (String tab : new String[]{"subscribe_c", "subscribe_a", "pay_user"}) {
            s.registerTab(tab, r -> StandInServer.ok(plans.get(tab).deepCopy()));
        }
        // -2: no known user (the app then opens the login page)
        s.register("/recharge/prepayment", r -> {
            JsonObject u = r.yid == null ? null : s.users.get(r.yid);
            if (u == null) return StandInServer.env(-2, "请先登录", null);
            JsonObject plan = plan(plans, r.str("recharge_id"));
            if (plan == null) return StandInServer.env(0, "套餐不存在", null);
            String order = Long.toHexString(System.nanoTime());
            String orderStr;
            if ("wechat".equals(r.str("channel"))) {
                JsonObject o = new JsonObject();
                o.addProperty("partnerid", "standin");
                o.addProperty("prepayid", "wx" + order);
                o.addProperty("package", "Sign=WXPay");
                o.addProperty("noncestr", order);
                o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                o.addProperty("sign", "standin");
                orderStr = o.toString();
            } else {
                orderStr = "out_trade_no=" + order + "&total_amount=" + plan.get("price_pay").getAsString()
                        + "&subject=" + plan.get("description").getAsString();
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("_id", order);
            rec.addProperty("recharge_id", plan.get("key").getAsInt());
            rec.addProperty("subject", plan.get("description").getAsString());
            rec.addProperty("channel", r.str("channel"));
            java.math.BigDecimal pay = plan.get("price_pay").getAsBigDecimal(), show = plan.get("price_show").getAsBigDecimal();
            rec.addProperty("amount", pay.stripTrailingZeros().toPlainString());
            rec.addProperty("price_show", show.stripTrailingZeros().toPlainString());
            rec.addProperty("price_preferential", show.subtract(pay).stripTrailingZeros().toPlainString());
            rec.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            rec.addProperty("status", 0);
            rec.addProperty("lifetime_vip", 0);
            rec.addProperty("order_str", orderStr);
            if (!u.has("payment_list")) u.add("payment_list", new JsonArray());
            u.getAsJsonArray("payment_list").add(rec);
            JsonObject d = new JsonObject();
            d.addProperty("order_str", orderStr);
            return StandInServer.ok(d);
        });
        // "a": the user took the red packet, so the discount page (subscribe_type "a") opens for a day
        s.register("/behaviors/event_select", r -> {
            JsonObject u = r.yid == null ? null : s.users.get(r.yid);
            if (u != null && "a".equals(r.str("event_key"))) {
                u.addProperty("subscribe_type", "a");
                u.addProperty("last_time", System.currentTimeMillis() / 1000 + 24 * 3600);
            }
            return StandInServer.ok(null);
        });
        s.register("/behaviors/reco_switch", r -> {
            JsonObject u = r.yid == null ? null : s.users.get(r.yid);
            if (u != null && r.str("reco_switch") != null) u.addProperty("reco_switch", Integer.parseInt(r.str("reco_switch")));
            return StandInServer.ok(null);
        });
        s.register("/recharge/payment_list", r -> {
            JsonObject u = r.yid == null ? null : s.users.get(r.yid);
            JsonObject d = new JsonObject();
            d.add("payment_list", u != null && u.has("payment_list") ? u.get("payment_list").deepCopy() : new JsonArray());
            return StandInServer.ok(d);
        });
    }

    private static JsonObject plan(JsonObject plans, String key) {
        for (String tab : new String[]{"subscribe_c", "subscribe_a"}) {
            for (JsonElement e : plans.getAsJsonObject(tab).getAsJsonArray("info")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("key").getAsString().equals(key) && p.get("key").getAsInt() >= 0) return p;
            }
        }
        return null;
    }
}
