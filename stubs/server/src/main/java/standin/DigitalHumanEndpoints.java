/*
 * Stand-in endpoints of the digital-human exam and the exam record: the examiner's live video (start, status,
 * subtitle, stop) and its exam, which asks the questions of the topic (exam_data.json) one by one and keeps
 * the answers (scored by ExamEndpoints' practice_rate and result_score, as the exam chat's) and recordings;
 * the report track_video (use_time: ChatEndpoints); and examination_details, the user's latest digital-human
 * exam of a topic with scores computed from what was answered.
 * A status poll tells "pushing" (the examiner waits) or "speaking" (for two polls after each question) and one
 * event: session_ready first, then question (the exam may ask for its first question), video_ready when the
 * examiner starts to speak.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DigitalHumanEndpoints {
    static final String END = "That is the end of the speaking test. Thank you.";

    /** One examiner video and its exam; questions are numbered from 1. */
    static final class Video extends ExamEndpoints.Exam {
        String yid, examId = "", saying = "";
        int speaking;
        boolean ready, requested, stopped;
        final long time = System.currentTimeMillis();
        final Map<Integer, byte[]> audio = new ConcurrentHashMap<>();
    }

    static void register(StandInServer s) {
        JsonObject questions = JsonParser.parseString(StandInServer.resource("exam_data.json")).getAsJsonObject().getAsJsonObject("questions");
        Map<String, Video> videos = new ConcurrentHashMap<>();
        AtomicInteger ids = new AtomicInteger(700);

        s.register("/ai/digital_start", r -> {
            Video v = new Video();
            v.yid = r.yid;
            v.topic = String.valueOf(r.str("topic"));
            v.questions = questions.has(v.topic) ? questions.getAsJsonArray(v.topic) : new JsonArray();
            int n = ids.incrementAndGet();
            videos.put("video_" + n, v);
            JsonObject msg = new JsonObject();
            msg.addProperty("id", n);
            msg.addProperty("chat_video_id", "video_" + n);
            msg.addProperty("session_id", "digital_session_" + n);
            msg.addProperty("pull_url", "artc://live.example/exam/video_" + n);
            msg.addProperty("status", "pushing");
            JsonObject d = new JsonObject();
            d.add("msg", msg);
            return StandInServer.ok(d);
        });

        s.register("/ai/digital_status", r -> {
            Video v = videos.get(String.valueOf(r.str("chat_video_id")));
            if (v == null) return StandInServer.env(0, "no such video", null);
            JsonObject d = new JsonObject();
            String event = "";
            synchronized (v) {
                if (!v.ready) {
                    v.ready = true;
                    event = "session_ready";
                } else if (!v.requested) {
                    v.requested = true;
                    event = "question";
                }
                String status = "pushing";
                if (v.speaking > 0) {
                    status = "speaking";
                    if (v.speaking-- == 2) event = "video_ready";
                }
                d.addProperty("status", v.stopped ? "stopped" : status);
            }
            d.addProperty("event", event);
            return StandInServer.ok(d);
        });

        s.register("/ai/digital_chat", r -> {
            Video v = videos.get(String.valueOf(r.str("chat_video_id")));
            if (v == null) return StandInServer.env(0, "no such video", null);
            JsonElement content = r.data.get("content");
            String text = content != null && content.isJsonObject() && content.getAsJsonObject().has("text")
                    ? content.getAsJsonObject().get("text").getAsString().trim() : "";
            synchronized (v) {
                v.examId = String.valueOf(r.str("exam_id"));
                s.exams.put(v.examId, v);
                if (v.asked >= 0 && v.asked < v.questions.size() && !text.isEmpty()) v.answers.add(text);
                if (v.asked < 0) v.asked = 0;
                else if (!text.isEmpty() || "1".equals(r.str("next"))) v.asked++;
                v.speaking = 2;
                if (v.asked >= v.questions.size()) {
                    v.saying = END;
                    return StandInServer.env(0, END, null);
                }
                JsonObject q = v.questions.get(v.asked).getAsJsonObject();
                v.saying = q.get("text").getAsString();
                JsonObject d = new JsonObject();
                d.addProperty("result", q.get("part_section").getAsInt());
                d.addProperty("question", v.saying);
                d.addProperty("topic", v.saying);
                d.addProperty("question_id", v.asked + 1);
                d.addProperty("upload_audio", text.isEmpty() ? 0 : 1);
                return StandInServer.ok(d);
            }
        });

        s.register("/ai/digital_subtitle", r -> {
            Video v = videos.get(String.valueOf(r.str("chat_video_id")));
            if (v == null) return StandInServer.env(0, "no such video", null);
            JsonObject d = new JsonObject();
            // Part 2's task is read from its card, so it has no subtitle
            boolean part2 = v.asked >= 0 && v.asked < v.questions.size()
                    && v.questions.get(v.asked).getAsJsonObject().get("part_section").getAsInt() == 2;
            d.addProperty("content", part2 ? "" : v.saying);
            return StandInServer.ok(d);
        });

        s.register("/ai/digital_audio", r -> {
            for (Video v : videos.values()) {
                if (v.examId.equals(r.str("exam_id")) && r.str("audio") != null) {
                    v.audio.put(Integer.parseInt(r.str("question_id")), Base64.getDecoder().decode(r.str("audio")));
                    return StandInServer.ok(null);
                }
            }
            return StandInServer.env(0, "no such exam", null);
        });

        s.register("/ai/digital_audio_file", r -> {
            for (Video v : videos.values()) {
                byte[] b = v.examId.equals(r.str("exam_id")) ? v.audio.get(Integer.parseInt(r.str("question_id"))) : null;
                if (b == null) continue;
                r.exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                r.exchange.sendResponseHeaders(200, b.length);
                try (OutputStream os = r.exchange.getResponseBody()) {
                    os.write(b);
                }
                return null;
            }
            return StandInServer.env(-404, "no such recording", null);
        });

        s.register("/ai/digital_stop", r -> {
            Video v = videos.get(String.valueOf(r.str("chat_video_id")));
            if (v != null) v.stopped = true;
            return StandInServer.ok(null);
        });

        s.register("/ai/track_video", r -> StandInServer.ok(null));

        s.register("/behaviors/examination_details", r -> {
            Video v = null;
            for (Video x : videos.values()) {
                if (x.topic.equals(r.str("topic")) && x.yid != null && x.yid.equals(r.yid) && !x.answers.isEmpty()
                        && (v == null || x.time > v.time)) v = x;
            }
            if (v == null) return StandInServer.env(0, "暂无考试记录", null);
            int n = v.answers.size(), total = v.questions.size(), words = 0;
            Set<String> rich = new HashSet<>();
            for (String a : v.answers) {
                for (String w : a.toLowerCase().split("[^a-z']+")) {
                    if (w.isEmpty()) continue;
                    words++;
                    if (w.length() >= 7) rich.add(w);
                }
            }
            double fluency = band(3 + Math.min(6, words / (double) n / 5)), vocabulary = band(3 + Math.min(6, rich.size() / 3.0)),
                    applicability = band(9.0 * n / total), video = band(9.0 * v.audio.size() / total);
            JsonObject d = new JsonObject();
            d.addProperty("exam_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(v.time)));
            d.addProperty("all", String.valueOf(band((fluency + vocabulary + applicability + video) / 4)));
            d.addProperty("fluency", String.valueOf(fluency));
            d.addProperty("vocabulary", String.valueOf(vocabulary));
            d.addProperty("applicability", String.valueOf(applicability));
            d.addProperty("video", String.valueOf(video));
            JsonObject remarks = new JsonObject();
            remarks.addProperty("fluency", "你回答了" + n + "题，平均每题" + words / n + "个词。");
            remarks.addProperty("vocabulary", "用到了" + rich.size() + "个较长的词" + (rich.isEmpty() ? "" : "，如 " + rich.iterator().next()) + "。");
            remarks.addProperty("applicability", "回答了" + n + "/" + total + "个问题。");
            remarks.addProperty("video", "留下了" + v.audio.size() + "段录音。");
            d.add("result_score", remarks);
            JsonArray list = new JsonArray();
            for (int i = 0; i < total; i++) {
                JsonObject q = v.questions.get(i).getAsJsonObject(), item = new JsonObject();
                item.add("question", q.get("text"));
                item.addProperty("question_id", i + 1);
                item.add("to_chinese", q.get("to_chinese"));
                JsonArray audio = new JsonArray();
                if (v.audio.containsKey(i + 1)) audio.add("http://exam-api.example/ai/digital_audio_file?exam_id=" + v.examId + "&question_id=" + (i + 1));
                item.add("video_list", audio);
                list.add(item);
            }
            d.add("question_data", list);
            return StandInServer.ok(d);
        });
    }

    /** IELTS half bands. */
    private static double band(double v) {
        return Math.round(v * 2) / 2.0;
    }
}
