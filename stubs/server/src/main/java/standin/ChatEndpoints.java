/*
 * Stand-in server endpoints of the AI chat area (tests and start runner only): the role list
 * (tab_info role_list, from chat_roles.json), talk history per user and role (code 0, only rows
 * newer than talk_id), usage time, and the chat SSE /ai/chat. The replies are built from the words
 * of the request, a plain stand-in for the language model. Each answer to the user's words counts in
 * use_cn and, for a user who is not super VIP, uses one of surplus_free_count (user_defaults.json);
 * none left: code 995. The app reports use_time once a minute while a chat, exam or lesson is open:
 * use_hour is the whole hours reported, pt_list the days. A request without a known yid gets -1000
 * (login).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatEndpoints {
    static final String QUOTA_TEXT = "免费次数已用完，请开通会员";
    static final String[][] DICT = {{"hello", "你好"}, {"thank you", "谢谢"}, {"i", "我"}, {"you", "你"}, {"we", "我们"},
            {"like", "喜欢"}, {"is", "是"}, {"good", "好"}, {"today", "今天"}, {"weather", "天气"}, {"go", "去"},
            {"school", "学校"}, {"eat", "吃"}, {"food", "食物"}, {"want", "想"}, {"study", "学习"}, {"English", "英语"},
            {"friend", "朋友"}, {"weekend", "周末"}, {"park", "公园"}, {"very", "很"}, {"what", "什么"}, {"how", "怎么"},
            {"day", "天"}, {"work", "工作"}, {"travel", "旅行"}, {"music", "音乐"}, {"book", "书"}, {"family", "家人"},
            {"happy", "开心"}, {"my", "我的"}, {"your", "你的"}, {"and", "和"}, {"favourite", "最喜欢的"}};
    static final Set<String> STOP = new HashSet<>(Arrays.asList("what", "about", "would", "could", "should", "there",
            "their", "which", "where", "when", "that", "this", "with", "have", "your", "from", "they", "were", "been",
            "really", "think", "tell", "like", "some", "very", "will", "just", "please"));

    static void register(StandInServer s) {
        JsonArray roles = JsonParser.parseString(StandInServer.resource("chat_roles.json")).getAsJsonArray();
        Map<String, JsonArray> history = new ConcurrentHashMap<>(); // yid|item_id -> rows
        Map<String, Integer> openers = new ConcurrentHashMap<>();   // yid|item_id -> openers given
        AtomicInteger sessions = new AtomicInteger();
        s.registerTab("role_list", r -> {
            JsonObject d = new JsonObject();
            d.add("info", roles.deepCopy());
            return StandInServer.ok(d);
        });
        s.register("/ai/get_talk_history", r -> {
            long after = toLong(r.str("talk_id"));
            JsonArray rows = new JsonArray();
            JsonArray all = history.getOrDefault(r.str("yid") + "|" + r.str("item_id"), new JsonArray());
            synchronized (all) {
                for (JsonElement e : all) if (e.getAsJsonObject().get("talk_id").getAsLong() > after) rows.add(e);
            }
            JsonObject d = new JsonObject();
            d.add("history_talk", rows);
            return StandInServer.env(0, "ok", d);
        });
        Map<String, Integer> minutes = new ConcurrentHashMap<>();   // yid -> use_time reports
        s.register("/ai/use_time", r -> {
            JsonObject user = r.yid == null ? null : s.users.get(r.yid);
            if (user != null) synchronized (user) {
                user.addProperty("use_hour", minutes.merge(r.yid, 1, Integer::sum) / 60);
                JsonPrimitive today = new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                if (!user.getAsJsonArray("pt_list").contains(today)) user.getAsJsonArray("pt_list").add(today);
            }
            return StandInServer.ok(null);
        });
        s.register("/ai/chat", r -> {
            JsonObject user = r.yid == null || r.yid.isEmpty() ? null : s.users.get(r.yid);
            String session = r.str("dialogue_session_id");
            if (session == null || session.isEmpty()) session = "chat_" + sessions.incrementAndGet();
            List<JsonObject> events = new ArrayList<>();
            if (user == null) {
                events.add(event(-1000, "请先登录", session, 0, false));
                r.sse(events);
                return null;
            }
            int left = user.has("surplus_free_count") ? user.get("surplus_free_count").getAsInt() : 0;
            if (left == 0) {
                events.add(event(995, QUOTA_TEXT, session, 0, false));
                r.sse(events);
                return null;
            }
            String raw = String.valueOf(r.str("input_list")).replaceAll("\\s", "");
            JsonElement input = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(raw), StandardCharsets.UTF_8));
            String action = String.valueOf(r.str("action_type")), prompt = String.valueOf(r.str("prompt_id"));
            String key = r.yid + "|" + r.str("item_id");
            JsonObject role = null;
            for (JsonElement e : roles) if (e.getAsJsonObject().get("id").getAsString().equals(r.str("item_id"))) role = e.getAsJsonObject();
            String said = input.isJsonObject() && input.getAsJsonObject().has("text") ? input.getAsJsonObject().get("text").getAsString() : "";
            boolean example = false, keep = false;
            String reply;
            if (input.isJsonArray()) {
                reply = compose(r.str("summary"), input.getAsJsonArray());
            } else if ("2".equals(action)) {
                String[] lines = said.split("\\|");
                int n = openers.merge(key, 1, Integer::sum) - 1;
                reply = lines[n % lines.length].trim();
                keep = true;
            } else if ("1".equals(action)) {
                reply = exampleAnswer(said);
                example = true;
            } else if (role != null && prompt.equals(role.get("to_chinese_prompt_id").getAsString())) {
                reply = "译文：" + toChinese(said);
            } else if (role != null && prompt.equals(role.get("from_chinese_prompt_id").getAsString())) {
                reply = fromChinese(said);
            } else if (role != null && prompt.equals(role.get("syntax_check_prompt_id").getAsString())) {
                reply = grammar(said);
            } else if (role != null && prompt.equals(role.get("polish_prompt_id").getAsString())) {
                String better = polish(said);
                reply = better.equals(said.trim()) ? "Your sentence already sounds natural: " + better : "Polished: " + better;
            } else {
                reply = answer(said);
                keep = true;
                left = answered(user);
                long stamp = toLong(r.str("effect_id"));
                remember(history, key, 1, said, stamp > 0 ? stamp : System.currentTimeMillis());
            }
            if (keep) remember(history, key, 0, reply, System.currentTimeMillis() + 1);
            for (String chunk : chunks(reply)) events.add(event(0, chunk, session, left, example));
            events.add(event(0, "stream_finish", session, left, example));
            r.sse(events);
            return null;
        });
    }

    /** One answer of the user's: counted in use_cn, and one free use fewer unless super VIP. Returns the free uses left. */
    static int answered(JsonObject user) {
        synchronized (user) {
            user.addProperty("use_cn", user.get("use_cn").getAsInt() + 1);
            int left = user.get("surplus_free_count").getAsInt();
            if (left > 0 && user.get("super_vip").getAsInt() == 0) user.addProperty("surplus_free_count", --left);
            return left;
        }
    }

    static JsonObject event(int code, String msg, String session, int left, boolean example) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("session_id", session);
        o.addProperty("surplus_free_count", left);
        o.addProperty("is_example", example);
        return o;
    }

    static void remember(Map<String, JsonArray> history, String key, int type, String content, long stamp) {
        JsonArray rows = history.computeIfAbsent(key, k -> new JsonArray());
        JsonObject row = new JsonObject();
        row.addProperty("content", content);
        row.addProperty("item_id", key.substring(key.indexOf('|') + 1));
        row.addProperty("talk_id", stamp);
        row.addProperty("talk_type", type);
        synchronized (rows) {
            rows.add(row);
        }
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The longest word of four letters or more that is not a stop word, or "" when none. */
    static String keyword(String text) {
        String best = "";
        for (String w : text.toLowerCase().split("[^a-z']+")) {
            if (w.length() >= 4 && !STOP.contains(w) && w.length() > best.length()) best = w;
        }
        return best;
    }

    /** The user's first sentence told back from the other side: I -> you, my -> your. */
    static String reflect(String text) {
        String first = text.trim().split("(?<=[.!?])\\s+")[0].replaceAll("[.!?]+$", "");
        StringBuilder b = new StringBuilder();
        for (String w : first.split(" ")) {
            String l = w.toLowerCase();
            String m = l.equals("i") || l.equals("me") ? "you" : l.equals("my") ? "your" : l.equals("am") ? "are"
                    : l.equals("i'm") ? "you're" : l.equals("mine") ? "yours" : l.equals("myself") ? "yourself"
                    : l.equals("we") || l.equals("us") ? "you" : l.equals("our") ? "your" : w;
            b.append(b.length() > 0 ? " " : "").append(m);
        }
        return b.toString();
    }

    static String answer(String said) {
        String t = said.trim();
        if (!t.matches("(?s).*[A-Za-z].*")) return "Let's practise in English! Could you say \"" + t + "\" in English?";
        String key = keyword(t);
        if (t.endsWith("?")) {
            return "You asked: \"" + t + "\" What do you think yourself" + (key.isEmpty() ? "?" : " about " + key + "?");
        }
        return "So " + reflect(t) + "? That sounds interesting." + (key.isEmpty() ? " Can you tell me more?" : " What else can you tell me about " + key + "?");
    }

    static String exampleAnswer(String botText) {
        String[] sentences = botText.trim().split("(?<=[.!?])\\s+");
        String key = keyword(sentences[sentences.length - 1]);
        if (key.isEmpty()) key = keyword(botText);
        return key.isEmpty() ? "That's a good question. Let me think about it for a moment."
                : "Well, when it comes to " + key + ", I would say it is one of my favourite topics.";
    }

    static String fix(String text) {
        String t = text.trim().replaceAll(" {2,}", " ").replaceAll("(?i)\\b(\\w+) \\1\\b", "$1").replaceAll("\\bi\\b", "I");
        if (t.isEmpty()) return t;
        t = Character.toUpperCase(t.charAt(0)) + t.substring(1);
        return t.matches("(?s).*[.!?]$") ? t : t + ".";
    }

    static String grammar(String said) {
        String t = said.trim(), fixed = fix(t);
        if (fixed.equals(t)) return "No grammar mistakes found in: \"" + t + "\"";
        List<String> notes = new ArrayList<>();
        if (t.matches(".*\\bi\\b.*")) notes.add("\"I\" is always a capital letter.");
        if (!t.isEmpty() && Character.isLowerCase(t.charAt(0))) notes.add("Begin the sentence with a capital letter.");
        if (!t.matches("(?s).*[.!?]$")) notes.add("End the sentence with a full stop or question mark.");
        if (t.matches("(?i).*\\b(\\w+) \\1\\b.*")) notes.add("A word is repeated.");
        if (t.contains("  ")) notes.add("Use one space between words.");
        StringBuilder b = new StringBuilder("Corrections:");
        for (int i = 0; i < notes.size(); i++) b.append("\n").append(i + 1).append(". ").append(notes.get(i));
        return b.append("\nCorrected: ").append(fixed).toString();
    }

    static String polish(String said) {
        String[][] better = {{"very good", "excellent"}, {"good", "great"}, {"very", "really"}, {"like", "enjoy"},
                {"big", "huge"}, {"bad", "awful"}, {"nice", "lovely"}, {"want to", "would like to"}, {"happy", "delighted"}};
        String t = fix(said);
        for (String[] p : better) t = t.replaceAll("\\b" + p[0] + "\\b", p[1]);
        return t;
    }

    /** A word-by-word gloss: known words in Chinese, the others kept. */
    static String toChinese(String text) {
        StringBuilder b = new StringBuilder();
        for (String w : text.toLowerCase().split("[^a-z']+")) {
            String zh = null;
            for (String[] p : DICT) if (p[0].equalsIgnoreCase(w)) zh = p[1];
            b.append(zh != null ? zh : " " + w + " ");
        }
        return b.toString().trim().replaceAll(" {2,}", " ");
    }

    /** Known Chinese words (longest first) in English, the other text kept. */
    static String fromChinese(String text) {
        StringBuilder b = new StringBuilder();
        String t = text.trim();
        for (int i = 0; i < t.length(); ) {
            String[] hit = null;
            for (String[] p : DICT) if (t.startsWith(p[1], i) && (hit == null || p[1].length() > hit[1].length())) hit = p;
            b.append(hit != null ? " " + hit[0] + " " : String.valueOf(t.charAt(i)));
            i += hit != null ? hit[1].length() : 1;
        }
        return fix(b.toString().replaceAll("[，。？！]", " ").replaceAll("\\s+", " "));
    }

    /** Pieces of a reply as streamed: a word with its space, long runs cut at 8 characters. */
    static List<String> chunks(String reply) {
        List<String> out = new ArrayList<>();
        for (String w : reply.split("(?<=[ \\n])")) {
            for (int i = 0; i < w.length(); i += 8) out.add(w.substring(i, Math.min(w.length(), i + 8)));
        }
        return out;
    }

    static String compose(String title, JsonArray tags) {
        StringBuilder b = new StringBuilder(title == null ? "" : title);
        for (JsonElement tag : tags) {
            String t = tag.getAsString();
            b.append("\n\n").append(t).append(": this part is about ").append(t.toLowerCase()).append(", told in a few clear sentences about \"").append(title).append("\".");
        }
        return b.toString();
    }
}
