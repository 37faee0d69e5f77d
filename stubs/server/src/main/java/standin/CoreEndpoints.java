/*
 * Stand-in server endpoints of the start/account area (tests and start runner only): WeChat login
 * and binding a tourist to WeChat. The WeChat code is whatever the auth answer of a test carries;
 * one code stands for one WeChat account, kept on the user as "wechat_code".
 */
package standin;

import com.google.gson.JsonObject;

public class CoreEndpoints {

    static void register(StandInServer s) {
        s.register("/login/wechat_submit", r -> {
            String code = r.str("wechat_code");
            if (code == null || code.isEmpty()) return StandInServer.env(-1, "微信授权失败", null);
            JsonObject u = byWechat(s, code);
            boolean register = u == null;
            if (register) u = bind(s.tourist(""), code);
            JsonObject d = new JsonObject();
            d.addProperty("yid", u.get("yid").getAsString());
            d.addProperty("user_id", u.get("user_id").getAsString());
            d.addProperty("nickname", u.get("nickname").getAsString());
            d.addProperty("wechat_register", register);
            return StandInServer.ok(d);
        });
        s.register("/login/tourists_bind_wechat", r -> {
            String code = r.str("wechat_code");
            if (code == null || code.isEmpty()) return StandInServer.env(-1, "微信授权失败", null);
            JsonObject other = byWechat(s, code);
            if (other != null && !other.get("yid").getAsString().equals(r.yid)) {
                // The WeChat account belongs to another user: the app switches to that user.
                JsonObject user = new JsonObject(), d = new JsonObject();
                user.addProperty("yid", other.get("yid").getAsString());
                user.addProperty("_id", other.get("user_id").getAsString());
                user.addProperty("nick_name", other.get("nickname").getAsString());
                d.add("user", user);
                return StandInServer.env(8888, "该微信已绑定其他账号", d);
            }
            JsonObject u = r.yid == null ? null : s.users.get(r.yid);
            if (u == null) return StandInServer.env(-1, "user not found", null);
            bind(u, code);
            JsonObject d = new JsonObject();
            d.addProperty("yid", u.get("yid").getAsString());
            d.addProperty("user_id", u.get("user_id").getAsString());
            d.addProperty("nickname", u.get("nickname").getAsString());
            return StandInServer.ok(d);
        });
    }

    static JsonObject byWechat(StandInServer s, String code) {
        for (JsonObject u : s.users.values()) {
            if (u.has("wechat_code") && code.equals(u.get("wechat_code").getAsString())) return u;
        }
        return null;
    }

    static JsonObject bind(JsonObject u, String code) {
        u.addProperty("wechat_code", code);
        u.addProperty("is_tourists", false);
        u.addProperty("nickname", "wx_" + code);
        return u;
    }
}
