/*
 * Wraps each digital-human exam call as a POST whose single "business_data" form field carries the
 * request map as JSON, AES-encrypted when remote config asks for it. requestStart opens the
 * examiner video and hands its session data to the screen. pollStatus and fetchSubtitle are then
 * called with the returned chat video id, submitAnswer drives the question-and-answer loop,
 * uploadAudio sends recordings, and stopVideo ends the video. The static startCallback, shared by
 * requestStart, showStartError and release, decides whether a start reply still has a screen to go
 * to. Replies whose code isn't 1 count as failures.
 */
package com.dalnora.pack.fragment.mockexam.examdigalhuman.helper;

import android.text.TextUtils;
import android.widget.Toast;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.database.SessionDao;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.vo.StartVideoResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.g.is.DeviceInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * The requests of the digital-human exam: the examiner's live video (start, status, subtitle, stop) and the
 * exam itself (questions and answers, recordings). Callbacks run on the main thread.
 */
public class DigitalHumanRequests {
    private static final String HOST = "http://exam-api.example/ai/";
    /** The exam's start reply goes here until the video plays (release). */
    private static Consumer<StartVideoResponseVo.DataDTO.MsgDTO> startCallback;

    /**
     * Events reported by pollStatus: onStatusChanged comes first on every successful poll, then at
     * most one of the other three, chosen by the reply's "event".
     */
    public interface StatusCallback {
        void onVideoReady();

        void onQuestionRequested();

        void onSessionReady();

        void onStatusChanged(String status);
    }

    /**
     * Outcome of submitAnswer; the numeric fields read as 0 when the reply lacks them.
     */
    public interface ChatResultCallback {
        void onResult(int result, String question, String topic, int questionId, int uploadAudio);

        void onError(String message);
    }

    /**
     * Receives only non-empty subtitle text.
     */
    public interface SubtitleCallback {
        void onSubtitle(String content);
    }

    /**
     * Every request goes through here, so encryption is decided per call from the current
     * RemoteConfig flag. Gson turns the whole map, including a nested map such as submitAnswer's
     * content, into one JSON string.
     */
    private static void post(String path, HashMap<String, Object> vd, SimpleCallBack<String> callBack) {
        String business_data = new Gson().toJson(vd);
        if (RemoteConfig.encryptEnabled) {
            business_data = AesUtils.encrypt(business_data);
        }
        RetrofitHttpManager.post(HOST + path).params("business_data", business_data).execute(callBack);
    }

    /**
     * An unparseable body becomes an empty object, so the callers' optInt and optString calls fall
     * back to 0 and "" instead of throwing.
     */
    private static JSONObject reply(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The data of a reply with code 1, else null. */
    private static JSONObject data(String response) {
        // The body is parsed twice, once for the code and once for the data. A code-1 reply
        // without a "data" object also yields null.
        return reply(response).optInt("code") == 1 ? reply(response).optJSONObject("data") : null;
    }

    /**
     * Fire-and-forget: transport errors are swallowed, so uploadAudio and stopVideo give the
     * caller no result.
     */
    private static void send(String path, HashMap<String, Object> vd) {
        post(path, vd, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /** The examiner's video is started; its session id is kept as the "digital_video" dialogue session. */
    public static void requestStart(String roleId, String role, String topic, Consumer<StartVideoResponseVo.DataDTO.MsgDTO> callback) {
        // Stored before the request goes out, so a later requestStart or release() can make this
        // call's reply stale.
        startCallback = callback;
        HashMap<String, Object> vd = new HashMap<>();
        vd.put("role_id", roleId);
        vd.put("role", role);
        vd.put("topic", topic);
        vd.put("yid", UserAccountManager.getInstance().getYid());
        vd.put("device_id", DeviceInfo.getDeviceId());
        post("digital_start", vd, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showStartError(callback, e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                StartVideoResponseVo vo = GsonUtils.getGson().fromJson(response, StartVideoResponseVo.class);
                // A non-1 code is shown as a toast and then reaches the return below.
                if (vo.getCode() != 1) {
                    showStartError(callback, vo.getMessage());
                }
                // startCallback != callback drops the reply when another start or release() came
                // in meanwhile, so a closed or restarted screen saves no session and gets no
                // callback.
                if (vo.getCode() != 1 || vo.getData() == null || vo.getData().getMsg() == null || startCallback != callback) {
                    return;
                }
                // The session id is written before the screen is called, so it can already be read
                // inside accept.
                new SessionDao(BaseApplication.getContext()).saveSession(vo.getData().getMsg().getSessionId(), "digital_video");
                callback.accept(vo.getData().getMsg());
            }
        });
    }

    /** A start that failed is told to the user while the screen still waits for it. */
    private static void showStartError(Consumer<StartVideoResponseVo.DataDTO.MsgDTO> callback, String message) {
        if (startCallback == callback) {
            ToastUtils.show(BaseApplication.getContext(), message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * After this, any start reply still in flight is ignored and its error isn't toasted.
     */
    public static void release() {
        startCallback = null;
    }

    /** status is "pushing" (waiting) or "speaking"; event names what else happened since the last poll. */
    public static void pollStatus(String chatVideoId, StatusCallback callback) {
        HashMap<String, Object> vd = new HashMap<>();
        vd.put("chat_video_id", chatVideoId);
        post("digital_status", vd, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String response) {
                // Failed requests and non-1 replies invoke none of the callback's methods.
                JSONObject data = data(response);
                if (data == null) {
                    return;
                }
                callback.onStatusChanged(data.optString("status"));
                // An empty or unknown event leaves only the status call made above.
                switch (data.optString("event")) {
                    case "session_ready":
                        callback.onSessionReady();
                        break;
                    case "question":
                        callback.onQuestionRequested();
                        break;
                    case "video_ready":
                        callback.onVideoReady();
                        break;
                }
            }
        });
    }

    /** An answer (content), a skip (next "1") or, with neither, a request for the question; the reply brings the next question. */
    public static void submitAnswer(String topic, String questionId, HashMap<String, String> content, String chatVideoId, String examId,
                                    String next, String part, ChatResultCallback callback) {
        // content is sent as a nested JSON object; "next" and "part" are passed through exactly as
        // given.
        HashMap<String, Object> vd = new HashMap<>();
        vd.put("topic", topic);
        vd.put("question_id", questionId);
        vd.put("content", content);
        vd.put("chat_video_id", chatVideoId);
        vd.put("exam_id", examId);
        vd.put("next", next);
        vd.put("part", part);
        vd.put("yid", UserAccountManager.getInstance().getYid());
        post("digital_chat", vd, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                JSONObject data = data(response);
                if (data == null) {
                    // The server's "message" becomes the error text; it is "" when the reply has
                    // none or couldn't be parsed.
                    callback.onError(reply(response).optString("message"));
                    return;
                }
                callback.onResult(data.optInt("result"), data.optString("question"), data.optString("topic"),
                        data.optInt("question_id"), data.optInt("upload_audio"));
            }
        });
    }

    /** The recording of one answer, when there is one. */
    public static void uploadAudio(String examId, String questionId, String path) {
        // A missing or non-file path sends nothing, so an answer without a recording can call this
        // unconditionally.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        HashMap<String, Object> vd = new HashMap<>();
        vd.put("exam_id", examId);
        vd.put("question_id", questionId);
        try {
            // The whole file is read into memory and Base64-encoded into the JSON. A read failure
            // drops the upload without notice.
            vd.put("audio", Base64.getEncoder().encodeToString(Files.readAllBytes(new File(path).toPath())));
        } catch (Exception e) {
            return;
        }
        send("digital_audio", vd);
    }

    /** What the examiner says now; nothing when there is no text to show. */
    public static void fetchSubtitle(String chatVideoId, String part, SubtitleCallback callback) {
        HashMap<String, Object> vd = new HashMap<>();
        vd.put("chat_video_id", chatVideoId);
        vd.put("part", part);
        post("digital_subtitle", vd, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String response) {
                JSONObject data = data(response);
                // Blank content and failed replies produce no callback, so the caller is never
                // told to show an empty line.
                if (data != null && !TextUtils.isEmpty(data.optString("content"))) {
                    callback.onSubtitle(data.optString("content"));
                }
            }
        });
    }

    public static void stopVideo(String chatVideoId) {
        // Without a video id there is nothing to stop.
        if (TextUtils.isEmpty(chatVideoId)) {
            return;
        }
        HashMap<String, Object> vd = new HashMap<>();
        vd.put("chat_video_id", chatVideoId);
        send("digital_stop", vd);
    }
}
