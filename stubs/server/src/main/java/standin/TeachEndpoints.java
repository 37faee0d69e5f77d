/*
 * Stand-in server endpoints of the exam teach screen (tests and start runner only): the questions of
 * a topic one at a time (/ai/teach_question, from exam_data.json: start gives the first, next the
 * one after the number sent, retry the same one again) and the teacher's judgement of an answer on
 * the chat stream /ai/chat, asked with an exam type's teach_exam_prompt_id, whose text reads
 * "题目：<question>用户回答：<answer>". The judgement is built from the words of the question and the
 * answer. Every other /ai/chat request goes on to the chat's own handler (registered before this one).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TeachEndpoints {
    private static final Pattern ANSWER = Pattern.compile("(?s)题目：(.*)用户回答：(.*)");

    static void register(StandInServer s) {
        JsonObject data = JsonParser.parseString(StandInServer.resource("exam_data.json")).getAsJsonObject();
        JsonObject questions = data.getAsJsonObject("questions");
        Set<String> prompts = new HashSet<>();
        for (JsonElement e : data.getAsJsonObject("exams_type").getAsJsonArray("info")) prompts.add(e.getAsJsonObject().get("teach_exam_prompt_id").getAsString());
        AtomicInteger sessions = new AtomicInteger();
        s.register("/ai/teach_question", r -> {
            JsonElement list = questions.get(String.valueOf(r.str("topic")));
            if (list == null) return StandInServer.env(0, "没有这个话题的题目", null);
            JsonArray qs = list.getAsJsonArray();
            int n = (int) ChatEndpoints.toLong(r.str("question_id"));
            String action = String.valueOf(r.str("action"));
            int id = Math.max(1, Math.min(qs.size(), "next".equals(action) ? n + 1 : "retry".equals(action) ? n : 1));
            JsonObject d = new JsonObject();
            d.addProperty("question", qs.get(id - 1).getAsJsonObject().get("text").getAsString());
            d.addProperty("question_id", id);
            d.addProperty("questions_cn", qs.size());
            return StandInServer.ok(d);
        });
        StandInServer.Handler chat = s.routes.get("/ai/chat");
        s.register("/ai/chat", r -> {
            String raw = String.valueOf(r.str("input_list")).replaceAll("\\s", "");
            JsonElement input = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(raw), StandardCharsets.UTF_8));
            String said = input.isJsonObject() && input.getAsJsonObject().has("text") ? input.getAsJsonObject().get("text").getAsString() : "";
            Matcher m = ANSWER.matcher(said);
            if (!prompts.contains(r.str("prompt_id")) || !m.matches()) return chat.handle(r);
            JsonObject user = r.yid == null || r.yid.isEmpty() ? null : s.users.get(r.yid);
            int left = user != null && user.has("surplus_free_count") ? user.get("surplus_free_count").getAsInt() : 0;
            String session = "teach_" + sessions.incrementAndGet();
            List<JsonObject> events = new ArrayList<>();
            if (user == null) {
                events.add(ChatEndpoints.event(-1000, "请先登录", session, 0, false));
            } else if (left == 0) {
                events.add(ChatEndpoints.event(995, ChatEndpoints.QUOTA_TEXT, session, 0, false));
            } else {
                left = ChatEndpoints.answered(user);
                for (String chunk : ChatEndpoints.chunks(judge(m.group(1).trim(), m.group(2).trim()))) {
                    events.add(ChatEndpoints.event(0, chunk, session, left, false));
                }
                events.add(ChatEndpoints.event(0, "stream_finish", session, left, false));
            }
            r.sse(events);
            return null;
        });
    }

    /** Whether the answer takes up the question's words (or their stems), how long it is, and a polished version. */
    static String judge(String question, String answer) {
        if (!answer.matches("(?s).*[A-Za-z].*")) return "Please answer in English: " + question;
        Set<String> said = new LinkedHashSet<>(words(answer, 1));
        List<String> asked = words(question, 4), hit = new ArrayList<>();
        String ending = "(ing|ed|es|s)$"; // a word of the answer that shares its stem with one of the question: read/reading, book/books
        for (String w : asked) if (said.stream().anyMatch(a -> a.replaceAll(ending, "").equals(w.replaceAll(ending, ""))) && !hit.contains(w)) hit.add(w);
        int n = words(answer, 1).size();
        StringBuilder b = new StringBuilder(hit.isEmpty()
                ? "Your answer does not take up the question yet" + (asked.isEmpty() ? "." : ": say something about \"" + asked.get(asked.size() - 1) + "\".")
                : "Good, you answered about " + String.join(", ", hit) + ".");
        b.append(n < 10 ? " It has only " + n + " words: add a reason or an example." : " " + n + " words, a good length.");
        String better = ChatEndpoints.polish(answer);
        if (!better.equals(answer)) b.append("\nA better way to say it: ").append(better);
        return b.toString();
    }

    /** The lower-case words of text with at least min letters, stop words left out from 4 letters on. */
    private static List<String> words(String text, int min) {
        List<String> out = new ArrayList<>();
        for (String w : text.toLowerCase().split("[^a-z']+")) {
            if (w.length() >= min && !(min >= 4 && ChatEndpoints.STOP.contains(w))) out.add(w);
        }
        return out;
    }
}
