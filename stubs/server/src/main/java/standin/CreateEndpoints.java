/*
 * Stand-in server endpoints of the AI creation area (tests and start runner only): the creation
 * tabs (tab_info creation_type), each tab's templates (tab_info creation_list: a flat list, or
 * {star, used}), a template's form (creation_page type 2) and its example (type 3), all from
 * creation_data.json; and the user's creations: a creation stream (/ai/chat with a_type
 * "creation", answered by the chat stand-in) is kept as a creation of its user, listed by GET
 * /creation/creation (newest first) and deleted by /creation/creation_delete. Register it after
 * ChatEndpoints, whose /ai/chat it wraps.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CreateEndpoints {
    /** The creations of each user (yid), oldest first. */
    public static final Map<String, JsonArray> creations = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    static void register(StandInServer s) {
        JsonObject data = JsonParser.parseString(StandInServer.resource("creation_data.json")).getAsJsonObject();
        s.registerTab("creation_type", r -> StandInServer.ok(info(data.get("types"))));
        s.registerTab("creation_list", r -> {
            JsonElement list = data.getAsJsonObject("lists").get(String.valueOf(r.str("creation_type")));
            return list == null ? StandInServer.env(0, "没有这个分类", null) : StandInServer.ok(info(list));
        });
        s.register("/behaviors/creation_page", r -> {
            JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(String.valueOf(r.str("key")));
            if (page == null) return StandInServer.env(0, "模板不存在", null);
            if (!"3".equals(r.str("type"))) return StandInServer.ok(info(page.get("rows")));
            JsonObject result = new JsonObject();
            result.add("result", page.get("example"));
            return StandInServer.ok(info(result));
        });
        s.register("/creation/creation", r -> {
            if (r.yid == null || !s.users.containsKey(r.yid)) return StandInServer.env(-1, "请先登录", null);
            JsonArray newestFirst = new JsonArray();
            JsonArray all = creations.getOrDefault(r.yid, new JsonArray());
            synchronized (all) {
                for (int i = all.size() - 1; i >= 0; i--) newestFirst.add(all.get(i).deepCopy());
            }
            return StandInServer.ok(newestFirst);
        });
        s.register("/creation/creation_delete", r -> {
            if (r.yid == null || !s.users.containsKey(r.yid)) return StandInServer.env(-1, "请先登录", null);
            JsonArray gone = r.data.getAsJsonArray("creation_ids"), all = creations.getOrDefault(r.yid, new JsonArray());
            synchronized (all) {
                for (int i = all.size() - 1; i >= 0; i--) if (gone != null && gone.contains(all.get(i).getAsJsonObject().get("id"))) all.remove(i);
            }
            return StandInServer.env(1, "删除成功", null);
        });
        StandInServer.Handler chat = s.routes.get("/ai/chat");
        s.register("/ai/chat", r -> {
            JsonObject user = r.yid == null ? null : s.users.get(r.yid);
            boolean answered = user != null && user.has("surplus_free_count") && user.get("surplus_free_count").getAsInt() != 0;
            if ("creation".equals(r.str("a_type")) && answered) {
                String raw = String.valueOf(r.str("input_list")).replaceAll("\\s", "");
                JsonArray tags = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(raw), StandardCharsets.UTF_8)).getAsJsonArray();
                keep(r.yid, r.str("summary"), ChatEndpoints.compose(r.str("summary"), tags), tags);
            }
            return chat.handle(r);
        });
    }

    /** Keeps a creation of the user yid, as the creation stream does. */
    public static JsonObject keep(String yid, String title, String content, JsonArray tags) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject c = new JsonObject();
        c.addProperty("id", "cr" + ids.incrementAndGet());
        c.addProperty("user_id", yid);
        c.addProperty("title", title);
        c.addProperty("content", content);
        StringBuilder input = new StringBuilder();
        for (JsonElement t : tags) input.append(input.length() > 0 ? "\n" : "").append(t.getAsString());
        c.addProperty("input_list", input.toString());
        c.addProperty("role", "creation");
        c.addProperty("create_time", now);
        c.addProperty("data", "");
        c.addProperty("last_update_time", now);
        JsonArray all = creations.computeIfAbsent(yid, k -> new JsonArray());
        synchronized (all) {
            all.add(c);
        }
        return c;
    }

    private static JsonObject info(JsonElement e) {
        JsonObject d = new JsonObject();
        d.add("info", e.deepCopy());
        return d;
    }
}
