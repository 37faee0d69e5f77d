/*
 * Stand-in endpoints of the mock exam: the tabs exams_type, topic, question and analysis from
 * exam_data.json, the examiner stream /ai/exam (SSE), and the scoring /ai/practice_rate and
 * /ai/result_score. The examiner asks the questions of the topic one by one and comments on each
 * answer from the user's own words; is_over brings the closing. Scores and remarks are computed from
 * what the user said in that exam (by exam_id: the exam chat's or the digital-human exam's, kept by
 * DigitalHumanEndpoints) and the pronunciation average the app sends.
 * Analysis of a paid topic (show_free 0) answers 995 to a user who is not super VIP.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExamEndpoints {
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList("about", "because", "there", "their", "which",
            "would", "could", "should", "really", "think", "these", "those", "where", "when", "what", "very", "maybe"));

    /** One exam in progress: its questions, how far it got and the user's answers. */
    static class Exam {
        String sessionId, topic, part;
        JsonArray questions;
        int asked = -1;
        final List<String> answers = new ArrayList<>();
        double videoScore;
    }

    static void register(StandInServer s) {
        JsonObject data = JsonParser.parseString(StandInServer.resource("exam_data.json")).getAsJsonObject();
        Map<String, Exam> exams = s.exams;
        Map<String, JsonArray> history = new ConcurrentHashMap<>(); // yid + topic -> score_list
        AtomicInteger sessions = new AtomicInteger(500);

        s.registerTab("exams_type", r -> StandInServer.ok(data.get("exams_type").deepCopy()));
        s.registerTab("topic", r -> StandInServer.ok(data.get("parts").deepCopy()));
        s.registerTab("question", r -> {
            JsonObject d = new JsonObject();
            JsonArray info = new JsonArray();
            for (JsonElement e : questions(data, r.str("topic"))) {
                JsonObject q = new JsonObject();
                for (String k : new String[]{"id", "text", "part_section"}) q.add(k, e.getAsJsonObject().get(k));
                info.add(q);
            }
            d.add("info", info);
            JsonArray list = history.get(r.yid + "/" + r.str("topic"));
            d.add("score_list", list == null ? new JsonArray() : list.deepCopy());
            return StandInServer.ok(d);
        });
        s.registerTab("analysis", r -> {
            for (Map.Entry<String, JsonElement> t : data.getAsJsonObject("questions").entrySet()) {
                for (JsonElement e : t.getValue().getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    if (!q.get("id").getAsString().equals(r.str("item_id"))) continue;
                    JsonObject part = part(data, t.getKey());
                    boolean vip = r.yid != null && s.user(r.yid).get("super_vip").getAsInt() != 0;
                    if (part != null && part.get("show_free").getAsInt() == 0 && !vip) {
                        return StandInServer.env(995, "开通会员即可查看题目解析", null);
                    }
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"analysis", "example", "to_chinese"}) d.add(k, q.get(k));
                    return StandInServer.ok(d);
                }
            }
            return StandInServer.env(0, "题目不存在", null);
        });

        s.register("/ai/exam", r -> {
            JsonObject input = decodeInput(r.str("input_list"));
            String text = input.has("text") ? input.get("text").getAsString().trim() : "";
            Exam exam = exams.computeIfAbsent(String.valueOf(r.str("exam_id")), k -> {
                Exam x = new Exam();
                x.topic = String.valueOf(r.str("topic"));
                x.questions = questions(data, x.topic);
                JsonObject part = part(data, x.topic);
                x.part = part == null ? "1" : part.get("part").getAsString();
                x.sessionId = "exam_session_" + sessions.incrementAndGet();
                return x;
            });
            String reply;
            if ("1".equals(r.str("is_over"))) {
                reply = closing(exam);
            } else if (text.isEmpty() && exam.asked < 0) {
                exam.asked = 0;
                reply = "Good day. This is Part " + exam.part + " of the speaking test, and the topic is " + exam.topic + ". "
                        + question(exam);
            } else if (text.isEmpty()) {
                reply = question(exam);
            } else {
                exam.answers.add(text);
                reply = comment(text);
                if (exam.asked + 1 < exam.questions.size()) {
                    exam.asked++;
                    reply += " " + question(exam);
                } else {
                    reply += " That was the last question of this part. Tap 结束作答 to hand in and see your score.";
                }
            }
            String qid = exam.asked >= 0 && exam.asked < exam.questions.size()
                    ? exam.questions.get(exam.asked).getAsJsonObject().get("id").getAsString() : "";
            int free = r.yid == null ? 0 : s.user(r.yid).get("surplus_free_count").getAsInt();
            List<Object> events = new ArrayList<>();
            String[] words = reply.split("(?<= )");
            for (int i = 0; i < words.length; i += 3) {
                events.add(event(0, String.join("", Arrays.copyOfRange(words, i, Math.min(words.length, i + 3))), exam, qid, free));
            }
            events.add(event(0, "stream_finish", exam, qid, free));
            events.add(event(1001, "", exam, qid, free));
            r.sse(events);
            return null;
        });

        s.register("/ai/practice_rate", r -> {
            Exam exam = exams.get(String.valueOf(r.str("exam_id")));
            JsonObject d = new JsonObject();
            double fluency = 0, vocabulary = 0, applicability = 0, video = 0;
            if (exam != null) {
                exam.videoScore = r.str("video_score") == null ? 0 : Double.parseDouble(r.str("video_score"));
                int words = 0;
                for (String a : exam.answers) words += words(a).size();
                if (!exam.answers.isEmpty()) {
                    fluency = band(3 + Math.min(6, words / (double) exam.answers.size() / 5));
                    vocabulary = band(3 + Math.min(6, keywords(exam.answers, 100).size() / 3.0));
                    applicability = band(9.0 * exam.answers.size() / Math.max(1, exam.questions.size()));
                }
                video = band(exam.videoScore * 9 / 100);
                JsonObject item = new JsonObject();
                item.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                item.addProperty("state", "已完成");
                item.addProperty("score", String.valueOf(band((fluency + vocabulary + applicability + video) / 4)));
                history.computeIfAbsent(r.yid + "/" + exam.topic, k -> new JsonArray()).add(item);
            }
            d.addProperty("fluency", fluency);
            d.addProperty("vocabulary", vocabulary);
            d.addProperty("applicability", applicability);
            d.addProperty("video", video);
            d.addProperty("all", band((fluency + vocabulary + applicability + video) / 4));
            return StandInServer.env(0, "ok", d);
        });

        s.register("/ai/result_score", r -> {
            Exam exam = exams.get(String.valueOf(r.str("exam_id")));
            List<String> answers = exam == null ? new ArrayList<>() : exam.answers;
            int words = 0;
            for (String a : answers) words += words(a).size();
            int avg = answers.isEmpty() ? 0 : words / answers.size();
            List<String> keys = keywords(answers, 3);
            JsonObject d = new JsonObject();
            d.addProperty("fluency", "你共回答了" + answers.size() + "题，平均每题" + avg + "个词。"
                    + (avg < 12 ? "回答偏短，可以多加理由和例子。" : "回答较充分，表达连贯。"));
            d.addProperty("vocabulary", "用到了" + keywords(answers, 100).size() + "个有分量的词"
                    + (keys.isEmpty() ? "" : "，如 " + String.join("、", keys)) + "。");
            d.addProperty("applicability", "回答了" + answers.size() + "/" + (exam == null ? 0 : exam.questions.size()) + "个问题。");
            d.addProperty("video", exam == null || exam.videoScore <= 0 ? "本次没有语音作答，未评测发音。"
                    : "发音平均得分" + (int) exam.videoScore + "分（满分100）。");
            return StandInServer.env(0, "ok", d);
        });
    }

    private static JsonArray questions(JsonObject data, String topic) {
        JsonElement e = topic == null ? null : data.getAsJsonObject("questions").get(topic);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private static JsonObject part(JsonObject data, String topic) {
        for (Map.Entry<String, JsonElement> tab : data.getAsJsonObject("parts").entrySet()) {
            for (JsonElement e : tab.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("topic").getAsString().equals(topic)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** input_list: URL-safe Base64 of JSON, with line breaks and padding. */
    private static JsonObject decodeInput(String s) {
        if (s == null || s.isEmpty()) return new JsonObject();
        try {
            String json = new String(Base64.getUrlDecoder().decode(s.replaceAll("\\s", "")), StandardCharsets.UTF_8);
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String question(Exam exam) {
        return exam.asked < exam.questions.size() ? exam.questions.get(exam.asked).getAsJsonObject().get("text").getAsString()
                : "There are no more questions in this part.";
    }

    private static List<String> words(String text) {
        List<String> list = new ArrayList<>();
        for (String w : text.toLowerCase().split("[^a-z']+")) if (!w.isEmpty()) list.add(w);
        return list;
    }

    /** Distinct longer words of the answers, in the order said, at most max. */
    private static List<String> keywords(List<String> answers, int max) {
        Set<String> keys = new LinkedHashSet<>();
        for (String a : answers) for (String w : words(a)) if (w.length() >= 5 && !COMMON.contains(w) && keys.size() < max) keys.add(w);
        return new ArrayList<>(keys);
    }

    private static String comment(String answer) {
        List<String> words = words(answer);
        List<String> keys = keywords(java.util.Collections.singletonList(answer), 3);
        String c = keys.isEmpty() ? "Thank you. You said \"" + String.join(" ", words.subList(0, Math.min(8, words.size()))) + "\"."
                : "Thank you. You talked about " + String.join(", ", keys) + ".";
        return c + (words.size() < 12 ? " That answer had only " + words.size() + " words; try to add a reason or an example." : "");
    }

    private static String closing(Exam exam) {
        int words = 0;
        for (String a : exam.answers) words += words(a).size();
        List<String> keys = keywords(exam.answers, 3);
        return "That is the end of the speaking test. You answered " + exam.answers.size() + " of " + exam.questions.size()
                + " questions with " + words + " words in total" + (keys.isEmpty() ? "" : ", using words such as " + String.join(", ", keys))
                + ". Thank you.";
    }

    private static double band(double v) {
        return Math.max(0, Math.min(9, Math.round(v * 2) / 2.0));
    }

    private static JsonObject event(int code, String msg, Exam exam, String questionId, int free) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        e.addProperty("session_id", exam.sessionId);
        e.addProperty("question_id", questionId);
        e.addProperty("part_id", exam.part);
        e.addProperty("is_example", false);
        e.addProperty("surplus_free_count", free);
        return e;
    }
}
