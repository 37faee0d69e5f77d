/*
 * Builds a GET URL for the AI chat endpoint from the caller's inputs and opens a server-sent-event
 * stream on it with OkHttp, parsing each event into an AIChatBean and routing it by code to one
 * SseChatCallback method. Both stream methods share chatUrl, which encodes the input JSON and
 * appends device and user ids, and open, which makes a new client per call. surplusFreeCount on
 * UserAccountManager is refreshed from every event with a non-negative code.
 */
package com.dalnora.pack.utils;

import android.util.Base64;
import android.util.Log;

import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.interceptors.LocalServerInterceptor;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.fragment.chat.AIChatBean;
import com.g.is.DeviceInfo;
import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * SSE client of the AI chat (GET /ai/chat), in the style of ExamSseRequester. Callbacks arrive on
 * OkHttp's thread.
 */
public class SseChatClient {

    public static void streamDialogue(HashMap<String, String> input_list, String item_id, String dialogue_session_id, String a_type,
                                      String challenge_id, String prompt_id, String role, String action_type, String effect_id, SseChatCallback callback) {
        // A null or empty map is sent as {}, so input_list is always present.
        String json = input_list != null && input_list.size() > 0 ? new Gson().toJson(input_list) : "{}";
        HttpUrl.Builder builder = chatUrl(json)
                .addQueryParameter("item_id", item_id)
                .addQueryParameter("dialogue_session_id", dialogue_session_id)
                .addQueryParameter("a_type", a_type)
                .addQueryParameter("challenge_id", challenge_id)
                .addQueryParameter("prompt_id", prompt_id)
                .addQueryParameter("role", role)
                .addQueryParameter("action_type", action_type)
                .addQueryParameter("effect_id", effect_id);
        open(builder.build(), callback);
    }

    public static void streamDialogueList(ArrayList<String> input_list, String dialogue_session_id, String prompt_id, String summary,
                                          String a_type, String role, String challenge_id, SseChatCallback callback) {
        // A null list becomes [], so the encoded JSON is never null.
        String json = new Gson().toJson(input_list != null ? input_list : new ArrayList<String>());
        HttpUrl.Builder builder = chatUrl(json)
                .addQueryParameter("dialogue_session_id", dialogue_session_id)
                .addQueryParameter("prompt_id", prompt_id)
                .addQueryParameter("summary", summary)
                .addQueryParameter("a_type", a_type)
                .addQueryParameter("role", role)
                .addQueryParameter("challenge_id", challenge_id);
        open(builder.build(), callback);
    }

    private static HttpUrl.Builder chatUrl(String json) {
        // Logs the plain JSON before it is encoded.
        Logger.log("debuginfo", json);
        // The input JSON travels as UTF-8 in URL-safe Base64 in input_list, beside device_id and
        // yid read at call time.
        return new HttpUrl.Builder()
                .scheme("https")
                .host("api.backend.example")
                .encodedPath("/ai/chat")
                .addQueryParameter("input_list", Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE))
                .addQueryParameter("device_id", DeviceInfo.getDeviceId())
                .addQueryParameter("yid", UserAccountManager.getInstance().getYid());
    }

    /**
     * Codes 0, 1003 and 11 are chunks ("stream_finish" ends them), 1000 the whole reply, -3 and 995
     * the quota text, -2 and -1000 need a login, -1 is a toast. A failure without a reply is a
     * connection failure.
     */
    private static void open(HttpUrl url, SseChatCallback callback) {
        // A fresh client per stream, each with 30 s timeouts; the read timeout also bounds the
        // wait between two events.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LocalServerInterceptor())
                .build();
        Request request = new Request.Builder().url(url).build();
        EventSources.createFactory(client).newEventSource(request, new EventSourceListener() {
            @Override
            public void onEvent(@NotNull EventSource eventSource, String id, String type, @NotNull String data) {
                AIChatBean result = new Gson().fromJson(data, AIChatBean.class);
                int code = result.getCode();
                // Only non-negative codes update surplusFreeCount; e.g. code 0 with a count of 3
                // sets it to 3, while -3 leaves it unchanged.
                if (code >= 0) {
                    UserAccountManager.getInstance().surplusFreeCount = result.getSurplus_free_count();
                }
                if (code == 1000) {
                    callback.onSuccess(result);
                } else if (code == 0 || code == 1003 || code == 11) {
                    // Within the chunk codes, msg stream_finish marks the end and goes to
                    // onWarning instead of onChunk.
                    if ("stream_finish".equals(result.getMsg())) {
                        callback.onWarning(result);
                    } else {
                        callback.onChunk(result, eventSource);
                    }
                } else if (code == 1001) {
                    // Code 1001 also goes to onWarning.
                    callback.onWarning(result);
                } else if (code == -3 || code == 995) {
                    // Quota codes hand over the server text, then refresh the user info.
                    callback.onServerMessage(result.getMsg());
                    UserAccountManager.getInstance().getUserInfo(null);
                } else if (code == -2 || code == -1000) {
                    // Login codes become a plain onError with no message.
                    callback.onError();
                } else if (code == -1) {
                    // -1 only shows a toast and the callback hears nothing; codes not listed here
                    // are dropped.
                    ToastUtils.show(BaseApplication.getContext(), result.getMsg(), 0);
                }
            }

            @Override
            public void onClosed(@NotNull EventSource eventSource) {
                Log.e("SseChatClient", "onClose: ");
                // The stream ended normally.
                callback.onClosed();
            }

            @Override
            public void onFailure(@NotNull EventSource eventSource, Throwable t, Response response) {
                // No response or no body means the connection itself failed.
                if (response == null || response.body() == null) {
                    callback.onConnectionFailed();
                    return;
                }
                try {
                    // A failed response body may hold one SSE line; stripping data: lets it parse
                    // as a bean, and codes 10 and 11 are then handled as a last chunk followed by
                    // close.
                    AIChatBean result = new Gson().fromJson(response.body().string().replace("data: ", ""), AIChatBean.class);
                    if (result != null && (result.getCode() == 10 || result.getCode() == 11)) {
                        callback.onChunk(result, eventSource);
                        callback.onClosed();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parse errors and any other code end in onError.
                callback.onError();
            }
        });
    }

    /**
     * Every method is called on OkHttp's thread, so implementations must move to the UI thread
     * before touching views.
     */
    public interface SseChatCallback {
        void onChunk(AIChatBean chunk, EventSource eventSource);

        void onSuccess(AIChatBean result);

        void onWarning(AIChatBean result);

        void onServerMessage(String message);

        void onError();

        void onClosed();

        void onConnectionFailed();
    }
}
