/*
 * Requests the creation tab's data from the app server and passes the parsed results to caller
 * callbacks. Both loaders build a small JSON map, run it through AesUtils.encrypt when
 * RemoteConfig.encryptEnabled is set, and post it as business_data to the same tab_info endpoint.
 * They read the reply only when its code field is 1. loadCreationTypes yields a list of type
 * entries, while loadCreationList picks one of two response models depending on whether data.info
 * is an array or an object. Network errors, other codes and parse exceptions are only logged, so a
 * callback may never fire.
 */
package com.dalnora.pack.fragment.create.fetch;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.Logger;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.create.vo.CreationNormalListResponseVo;
import com.dalnora.pack.fragment.create.vo.CreationStartListResponseVo;
import com.dalnora.pack.fragment.create.vo.CreationTypeResponseVo;
import com.dalnora.pack.fragment.create.vo.InfoItemDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateDataUtils {

    /**
     * Shared by every caller in the process. cacheInfoItems empties and refills this same list
     * object, so a reference taken earlier sees the new contents rather than a copy.
     */
    public static ArrayList<InfoItemDTO> infoItems = new ArrayList<>();

    public interface CreationTypeCallback {
        void onCreationTypes(ArrayList<CreationTypeResponseVo.DataDTO.InfoDTO> creationTypes);
    }

    /**
     * Returns as soon as the request is queued, and the outcome arrives later through the
     * SimpleCallBack below. The posted body is {"page_type":"creation_type"}, encrypted first when
     * the flag is on.
     */
    public static void loadCreationTypes(CreationTypeCallback callback) {
        Map<String, String> keyMap = new HashMap<>();
        keyMap.put("page_type", "creation_type");
        String json = new Gson().toJson(keyMap);
        if (RemoteConfig.encryptEnabled) json = AesUtils.encrypt(json);
        RetrofitHttpManager.post("http://app-server.example/behaviors/tab_info")
                .params("business_data", json)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onError(ApiException e) {
                        // The error is only logged and the callback is not called, so the caller
                        // gets no failure signal.
                        Logger.log("CreateDataUtils", "loadData onError e=" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The cast assumes the body is delivered as a String. It runs outside the
                        // try block, so a different type would throw here instead of being logged.
                        parseTypeResponse((String) o);
                    }

                    public void parseTypeResponse(String result) {
                        super.onSuccess(result);
                        Logger.log("CreateDataUtils", "loadData onSuccess result=" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt throws when code is missing or not numeric, and that lands in
                            // the catch below. Any code other than 1 ends the call with nothing
                            // delivered.
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                CreationTypeResponseVo response = GsonUtils.getGson().fromJson(result, CreationTypeResponseVo.class);
                                if (response != null && response.getData() != null && response.getData().getInfo() != null && callback != null) {
                                    ArrayList<CreationTypeResponseVo.DataDTO.InfoDTO> items = (ArrayList<CreationTypeResponseVo.DataDTO.InfoDTO>) response.getData().getInfo();
                                    callback.onCreationTypes(items);
                                }
                            }
                        } catch (Exception e) {
                            Logger.log("CreateDataUtils", "loadData Exception" + e);
                            Logger.logException(e);
                        }
                    }
                });
    }

    /**
     * Receives either the list form or the single start entry, and the loader passes null for the
     * other argument.
     */
    public interface CreationListCallback {
        void onGetCreationList(ArrayList<InfoItemDTO> creationList, CreationStartListResponseVo.DataDTO.InfoDTO startCreation);
    }

    /**
     * Uses the same request path as loadCreationTypes with creation_type added. For creationType
     * "2" the map holds page_type "creation_list" and creation_type "2".
     */
    public static void loadCreationList(String creationType, CreationListCallback callback) {
        Map<String, String> keyMap = new HashMap<>();
        keyMap.put("page_type", "creation_list");
        keyMap.put("creation_type", creationType);
        String json = new Gson().toJson(keyMap);
        if (RemoteConfig.encryptEnabled) json = AesUtils.encrypt(json);
        RetrofitHttpManager.post("http://app-server.example/behaviors/tab_info")
                .params("business_data", json)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.log("CreateDataUtils", "loadData onError e=" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        parseListResponse((String) o);
                    }

                    public void parseListResponse(String result) {
                        super.onSuccess(result);
                        Logger.log("CreateDataUtils", "loadData onSuccess result=" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                if (dataJson != null) {
                                    // get throws if info is absent. Otherwise the runtime type of
                                    // info decides which model parses the whole body.
                                    Object info = dataJson.get("info");
                                    // An array selects CreationNormalListResponseVo. An object, or
                                    // any other non-array value, goes to the start branch.
                                    if (info instanceof JSONArray) {
                                        CreationNormalListResponseVo response = GsonUtils.getGson().fromJson(result, CreationNormalListResponseVo.class);
                                        if (response != null && response.getData() != null && response.getData().getInfo() != null && callback != null) {
                                            callback.onGetCreationList((ArrayList<InfoItemDTO>) response.getData().getInfo(), null);
                                        }
                                    } else {
                                        // info is a single object rather than a list
                                        CreationStartListResponseVo response = GsonUtils.getGson().fromJson(result, CreationStartListResponseVo.class);
                                        // Only data is checked here, so info may still be null and
                                        // the callback can then receive null for both arguments.
                                        if (response != null && response.getData() != null && callback != null) {
                                            callback.onGetCreationList(null, response.getData().getInfo());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.log("CreateDataUtils", "loadData Exception" + e);
                            Logger.logException(e);
                        }
                    }
                });
    }

    /**
     * Clears before adding, so the cache ends up equal to info. A null info throws from addAll
     * after the old items are already gone.
     */
    public static void cacheInfoItems(ArrayList<InfoItemDTO> info) {
        infoItems.clear();
        infoItems.addAll(info);
    }
}
