/*
 * Opens a server-sent-event stream for one exam dialogue turn and turns each streamed JSON message
 * into calls on an ExamSseListener. postExamStream packs the input map as Base64 JSON, together
 * with session, device, user and exam identifiers, into the query string of a GET request, then
 * starts an event source on a freshly built OkHttp client. Each event is parsed as an AIChatBean
 * and routed by its numeric code. A failed connection whose body still parses with code 10 or 11
 * is delivered as a last chunk followed by completion. While a listener is present, non-negative
 * codes also update the remaining free count held by UserAccountManager.
 */
package com.dalnora.pack.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.fragment.chat.AIChatBean;
import com.g.is.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public class ExamSseRequester {

    public static void postExamStream(
            HashMap<String, String> input_list,
            String dialogue_session_id,
            String role,
            String a_type,
            String exam_id,
            String topic,
            String question_id,
            String part_id,
            String is_over,
            ExamSseListener listener
    ) {
        // A new client is built on every call. The 30-second read timeout also covers the open
        // stream, so a gap of more than 30 seconds between events ends in onFailure rather than
        // onClosed.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new com.melneza.retrofithttp.interceptors.LocalServerInterceptor())
                .build();

        // A null or empty map is still sent, as the Base64 form of "{}", so the input_list
        // parameter is always present.
        String json = "{}";
        if (input_list != null && input_list.size() > 0) {
            json = new Gson().toJson(input_list);
        }
        Logger.log("debuginfo",json);
        HttpUrl.Builder httpUrlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("api.backend.example")
                .encodedPath("/ai/exam")
                .addQueryParameter("input_list", Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE))
                .addQueryParameter("dialogue_session_id", dialogue_session_id) // 会话ID
                .addQueryParameter("device_id", DeviceInfo.getDeviceId()) // 设备ID
                .addQueryParameter("role", role) // 聊天角色
                .addQueryParameter("a_type", a_type)
                .addQueryParameter("yid", UserAccountManager.getInstance().getYid()) // 用户ID
                .addQueryParameter("exam_id", exam_id)
                .addQueryParameter("topic", topic);

        // 按需添加可选参数
        if (!TextUtils.isEmpty(question_id)) {
            // TextUtils.isEmpty treats null and "" alike, so a blank optional value leaves its
            // parameter out of the URL entirely instead of sending it empty.
            httpUrlBuilder.addQueryParameter("question_id", question_id);
        }
        if (!TextUtils.isEmpty(part_id)) {
            httpUrlBuilder.addQueryParameter("part_id", part_id);
        }
        if (!TextUtils.isEmpty(is_over)) {
            httpUrlBuilder.addQueryParameter("is_over", is_over);
        }

        Request request = new Request.Builder()
                .url(httpUrlBuilder.build())
                .build();

        // 建立 SSE 连接
        EventSource.Factory factory = EventSources.createFactory(okHttpClient);
        // OkHttp calls these callbacks on its own background thread, not the main thread, so any
        // UI work a listener does has to be moved to the main thread.
        EventSource eventSource = factory.newEventSource(request, new EventSourceListener() {
            @Override
            public void onClosed(@NotNull EventSource eventSource) {
                Log.e("ExamSSEUtil", "onClose: ");
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onEvent(@NotNull EventSource eventSource, @androidx.annotation.Nullable String id, @androidx.annotation.Nullable String type, @NotNull String data) {
                // Every event body must be a single AIChatBean JSON object.
                Type type1 = new TypeToken<AIChatBean>() {
                }.getType();
                AIChatBean result = new Gson().fromJson(data, type1);
                if (listener != null) {
                    // All of the dispatch below, including the update to the shared free count,
                    // happens only when a listener was supplied. Codes not matched by any branch
                    // are dropped without a callback.
                    int code = result.getCode();
                    Logger.log("devtrace", "" + code);
                    // Any non-negative code carries a usable surplus_free_count. For example,
                    // codes 0, 11 and 1000 all overwrite the shared counter, while -2 leaves it
                    // unchanged.
                    if (code >= 0) {
                        UserAccountManager.getInstance().surplusFreeCount = result.getSurplus_free_count();
                    }
                    if (code == 1000) {
                        listener.onResult(result);
                    } else if (code == 0 || code == 1003 || code == 11) {
                        // Codes 0, 1003 and 11 share one path. A message text of exactly
                        // "stream_finish" marks the end of the stream; any other text is a partial
                        // chunk.
                        if ("stream_finish".equals(result.getMsg())) {
                            listener.onFinished(result);
                        } else {
                            // The event source is passed along so the receiver can cancel the
                            // stream in the middle of a chunk.
                            listener.onChunk(result, eventSource);
                        }
                    } else if (code == 1001) {
                        listener.onFinished(result);
                    } else if (code == -3 || code == 995) {
                        listener.onMessage(result.getMsg());
                        // After forwarding the message, the user info is refreshed with no
                        // callback, which updates account state for later requests.
                        UserAccountManager.getInstance().getUserInfo(null);
                    } else if (code == -2) {
                        listener.onSessionExpired();
                    } else if (code == -1) {
                        ToastUtils.show(BaseApplication.getContext(), result.getMsg(), 0);
                    } else if (code == -1000) {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onOpen(@NotNull EventSource eventSource, @NotNull Response response) {
                Log.e("ExamSSEUtil", "onOpen: ");
            }

            @Override
            public void onFailure(@NotNull EventSource eventSource, @androidx.annotation.Nullable Throwable t, @androidx.annotation.Nullable Response response) {
                super.onFailure(eventSource, t, response);
                // A null response means no HTTP response was received at all, for example a
                // connection error, so there is no body to inspect.
                if (response == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                if (response.body() != null) {
                    try {
                        String string = response.body().string();
                        Type type1 = new TypeToken<AIChatBean>() {
                        }.getType();
                        // The raw body may still contain SSE framing, so each "data: " prefix is
                        // removed before the remaining text is parsed as one AIChatBean.
                        AIChatBean result = new Gson().fromJson(string.replace("data: ", ""), type1);
                        if (result != null) {
                            // Codes 10 and 11 found in a failure body are treated as a normal
                            // ending: the payload is delivered as a chunk and then onComplete
                            // fires. Any other code, or a body that does not parse, ends in
                            // onError.
                            if (result.getCode() == 10) {
                                listener.onChunk(result, eventSource);
                                listener.onComplete();
                                return;
                            } else if (result.getCode() == 11) {
                                listener.onChunk(result, eventSource);
                                listener.onComplete();
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.onError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }

            }
        });
        eventSource.request();
    }

    // SSE 数据回调接口
    public interface ExamSseListener {
        /**
         * Called for each partial chunk, including the last chunk recovered from a failure body.
         */
        void onChunk(AIChatBean chunk, EventSource eventSource);

        /**
         * Fires when the server closes the stream normally, and also after the last chunk
         * recovered from a failure body.
         */
        void onComplete();

        void onResult(AIChatBean result);

        void onError();

        void onMessage(String toast);

        void onSessionExpired();

        /**
         * Fires for code 1001, or for codes 0, 1003 and 11 when the message is "stream_finish"; it
         * is not followed by onComplete from this dispatch.
         */
        void onFinished(AIChatBean result);
    }
}
