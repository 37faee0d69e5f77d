/*
 * Sends the exam screens' requests to the backend through one shared post helper, which packs
 * every parameter map into a single JSON form field. fetchQuestion turns the reply into a question
 * or null, reportTime fires and forgets, and submitExam shows a loading dialog, sends the session
 * and its scores, and passes the parsed report on. Results come back only through the callbacks
 * given.
 */
package com.dalnora.pack.fragment.mockexam.api;

import android.content.Context;

import com.melneza.baseutils.AesUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.mockexam.LoadingDialog;
import com.dalnora.pack.fragment.mockexam.teach.vo.TeachQuestionVo;
import com.dalnora.pack.fragment.mockexam.utils.VoiceScoreUtils;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.ScoreResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.g.is.DeviceInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Requests of the exam screens: the teach screen's question of a topic to work on (action "start",
 * "next" or "retry" from the question number given), the minute-by-minute use time, and handing in
 * an exam for its scores. The question arrives on the main thread, null when the request fails.
 */
public class ExamQuestionApi {

    /**
     * The user id is read from the account manager at call time. A reply counts only when its code
     * is 1, and the question is read from its data object.
     */
    public static void fetchQuestion(String topic, String action, String questionId, Consumer<TeachQuestionVo> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("yid", UserAccountManager.getInstance().getYid());
        params.put("topic", topic);
        params.put("action", action);
        params.put("question_id", questionId);
        post("http://exam-api.example/ai/teach_question", params, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callback.accept(null);
            }

            @Override
            public void onSuccess(String s) {
                TeachQuestionVo vo = null;
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.optInt("code") == 1) {
                        // A missing data object makes toString throw, and the catch turns that
                        // into a null question, as it does for an unreadable reply. Any other code
                        // also gives null.
                        vo = GsonUtils.getGson().fromJson(json.optJSONObject("data").toString(), TeachQuestionVo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.accept(vo);
            }
        });
    }

    public static void reportTime(String yid, String aType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("yid", yid);
        params.put("a_type", aType);
        // Failures are ignored and nothing is reported back to the caller.
        post("http://api.app-backend.example/ai/use_time", params, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Hands in an exam with the average pronunciation score, under a loading dialog that both
     * outcomes dismiss. Only a reply with code 0 and a data block reaches onScore; parse failures
     * are swallowed and no report is shown.
     */
    public static void submitExam(Context context, String sessionId, ExamTypeResponseVo.DataDTO.InfoDTO examType, String topic,
                                  String examId, Consumer<ScoreResponseVo.DataDTO> onScore) {
        LoadingDialog loadingDialog = new LoadingDialog(context, "交卷中...", false);
        loadingDialog.show();
        // Values are Objects here, unlike in the other requests, so the average score keeps its
        // own type when Gson writes it out.
        HashMap<String, Object> params = new HashMap<>();
        params.put("yid", UserAccountManager.getInstance().getYid());
        params.put("dialogue_session_id", sessionId);
        params.put("device_id", DeviceInfo.getDeviceId());
        params.put("role", examType.getRole());
        params.put("topic", topic);
        params.put("exam_id", examId);
        params.put("video_score", VoiceScoreUtils.getInstance().getAverageScore());
        params.put("a_type", examType.getaType());
        post("http://exam-api.example/ai/practice_rate", params, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The dialog is closed before parsing, so it goes away even when the reply cannot
                // be read.
                loadingDialog.dismiss();
                try {
                    ScoreResponseVo vo = GsonUtils.getGson().fromJson(response, ScoreResponseVo.class);
                    // Here success is code 0, whereas fetchQuestion accepts code 1.
                    if (new JSONObject(response).optInt("code") == 0 && vo != null && vo.getData() != null) {
                        onScore.accept(vo.getData());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Every request goes out as one form field, business_data, holding the parameters as JSON. The
     * JSON is passed through AesUtils.encrypt when RemoteConfig.encryptEnabled is on at send time.
     */
    private static void post(String url, HashMap<String, ?> params, SimpleCallBack<String> callBack) {
        String json = new Gson().toJson(params);
        RetrofitHttpManager.post(url).params("business_data", RemoteConfig.encryptEnabled ? AesUtils.encrypt(json) : json).execute(callBack);
    }
}
