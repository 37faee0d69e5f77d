package com.dalnora.pack.fragment.mockexam.api;

import com.melneza.baseutils.AesUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.mockexam.teach.vo.TeachQuestionVo;
import com.dalnora.pack.login.UserAccountManager;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Requests of the exam teach screen: the question of a topic to work on (action "start", "next" or
 * "retry" from the question number given) and the minute-by-minute use time. The question arrives
 * on the main thread, null when the request fails.
 */
public class ExamQuestionApi {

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
        post("http://api.app-backend.example/ai/use_time", params, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }
        });
    }

    private static void post(String url, HashMap<String, String> params, SimpleCallBack<String> callBack) {
        String json = new Gson().toJson(params);
        RetrofitHttpManager.post(url).params("business_data", RemoteConfig.encryptEnabled ? AesUtils.encrypt(json) : json).execute(callBack);
    }
}
