/*
 * Holds the app's single account state: the login id (yid), user id, user name and many profile,
 * wallet and feature flags copied from the server. Login requests (auto, wechat and tourist
 * binding) post their parameters as business_data, AES-encrypted when RemoteConfig.encryptEnabled
 * is set. On success they store the identity through setYid, which also sets the yid cookie, and
 * saveAccount, which writes SpUtils. They then call refreshUserInfo, which fetches the profile
 * with getUserInfo. Changes reach registered AccountListeners on the main thread, and also go out
 * over EventBus and a local broadcast. logout clears the identity and cookie, and can also clear
 * the stored copy.
 */
package com.dalnora.pack.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.SpUtils;
import com.melneza.retrofithttp.CookieUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.chat.PublicTabsEntry;
import com.dalnora.pack.fragment.mine.event.UserInfoUpdatedEvent;
import com.dalnora.pack.message.CodeHolder;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.message.PersonRefreshMessageEvent;
import com.dalnora.pack.report.EventReporter;
import com.dalnora.pack.report.PageTracker;
import com.google.gson.Gson;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountManager {
    /**
     * Set to true by refreshUserInfo before each profile fetch that a login triggers; nothing in
     * this class sets it back to false.
     */
    public boolean refreshRequested = false;

    public long lastTime;

    /**
     * Starts at 1, and getUserInfo also falls back to 1 when reco_switch is absent, so the value
     * is 1 unless the server says otherwise.
     */
    public int recoSwitch=1;
    /**
     * True only when super_vip is exactly 1, while superVip is true for any nonzero value; for
     * example, super_vip 2 gives superVip true and vip false.
     */
    public boolean vip;
    public String vipExpireDate;
    public double walletBalance=0;
    private String extraCashReward;
    public String subscribeType;
    /** What the user learns for, as the questionnaire found it: "exam" or "normal". */
    public String userType = "";
    public int toastFlag;

    /**
     * onLoginFailed has an empty default, so callers may implement only success; autoLogin passes
     * -1 with the error_unknown string on a network error, or the server's code and message
     * otherwise.
     */
    public interface LoginCallback {
        void onLoginSuccess(String msg);

        default void onLoginFailed(int errCode, String errMsg) {}
    }

    /**
     * getUserInfo reports true only after every field has been copied, and false on a network
     * error or a code other than 1; it makes no call at all when parsing throws.
     */
    public interface UserInfoCallback {
        void updateUserInforesult(boolean res);
    }

    /**
     * notifyListeners posts both callbacks to the main looper, so implementations run on the UI
     * thread.
     */
    public interface AccountListener {
        void onUserChanged();

        void onLoginStateChanged(boolean isLogin);
    }


    /**
     * A zero-length array used only as the monitor for creating the singleton.
     */
    private static final byte[] LOCK = new byte[0];

    private Context context = null;

    private static UserAccountManager instance = null;

    /**
     * The stored yid falls back to "yid_read_failed", which isUserLogin treats as logged out; the
     * cookie is set at once so that the first request already carries whatever yid was restored.
     */
    private UserAccountManager() {
        this.context = AppContextHolder.getContext();
        //获取保存的登录信息
        yid = SpUtils.getString("key_user_account_yid", "yid_read_failed");
        userName = SpUtils.getString("key_user_account_uname", "");
        userId = SpUtils.getString("key_user_account_uid", "");
        CookieUtils.addCookie("yid", getYid());
    }

    /**
     * Created lazily on first use with a double check under LOCK, so the SpUtils reads in the
     * constructor happen only once.
     */
    public static UserAccountManager getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Filled from login responses and from getUserInfo; logout clears headImgUrl but leaves this
     * value as it is.
     */
    private String nickname = "";

    private String headImgUrl = "";

    /**
     * Binds the current tourist to a wechat code. Codes 1 and 2 perform a full login. Code 8888
     * only stores the identity found under data.user, with no toast, refresh or listener call. Any
     * other code shows the server message unless it is -6666 or empty.
     */
    public void bindWechatForTourist(String code) {

        Map<String, Object> params = new HashMap<>();
        params.put("wechat_code", code);
        params.put("bd_did", BaseApplication.adTag);

        // When encryption is on, the same map is serialized again and the encrypted text replaces
        // the plain JSON as business_data.
        String jsonStr = new Gson().toJson(params);
        if (RemoteConfig.encryptEnabled) {
            jsonStr = AesUtils.encrypt(new Gson().toJson(params));
        }
        PostRequest p = RetrofitHttpManager.post("http://api.example/login/tourists_bind_wechat").params("business_data", jsonStr);
        p.execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
                // Network failures are tracked under the same event name as responses, using the
                // code "-1", so both outcomes appear together.
                Map<String, String> map = new HashMap<>();
                map.put("code", "-1");
                map.put("msg", e.getMessage());
                PageTracker.trackEvent("tourists_bind_wechat", map);
                Logger.d(LOG_TAG, "loginWithWechatByTourists onError e=" + e.getMessage());
                ToastUtils.show(AppContextHolder.getContext(), context.getString(R.string.error_unknown), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(Object onResponse) {
                handleResponse((String) onResponse);
            }

            public void handleResponse(String s) {
                super.onSuccess(s);
                Logger.d(LOG_TAG, "loginWithWechatByTourists onSuccess");
                try {
                    JSONObject resultObject = new JSONObject(s);
                    int code = resultObject.optInt("code");
                    Map<String, String> map = new HashMap<>();
                    map.put("code", "" + code);
                    PageTracker.trackEvent("tourists_bind_wechat", map);
                    String msg = resultObject.optString("message");
                    // Runs for every response code and reads userId before this response reassigns
                    // it, so the reported id is the one held before binding.
                    EventReporter.reportRegistrationComplete(userId, code);
                    if (code == 1 || code == 2) {
                        JSONObject dataObject = resultObject.optJSONObject("data");
                        // getString throws JSONException when yid is missing; that lands in the
                        // catch below before setYid, so no identity state changes.
                        String newYid = dataObject.getString("yid");
                        setYid(newYid);
                        userId = dataObject.getString("user_id");
                        nickname = dataObject.optString("nickname");
                        // Stores the nickname in the user-name slot, both in preferences and in
                        // userName.
                        saveAccount(newYid, nickname, userId);
                        ToastUtils.show(AppContextHolder.getContext(), "登录成功", Toast.LENGTH_SHORT);
                        refreshUserInfo();
                        // (true, false, true) only triggers onUserChanged, because the isLogin
                        // flag is false.
                        notifyListeners(true, false, true);
                        EventBus.getDefault().post(new CodeHolder(1));
                    } else if (code == 8888) {
                        Logger.d("loginWithWechatByTourists", "code ");
                        JSONObject data = resultObject.optJSONObject("data");
                        // User fields here use different keys ("_id", "nick_name") than the code
                        // 1/2 branch, and are read with opt calls, so a missing key stores an
                        // empty string.
                        JSONObject userInfo = data.optJSONObject("user");
                        String newYid = userInfo.optString("yid");
                        setYid(newYid);
                        userId = userInfo.optString("_id");
                        nickname = userInfo.optString("nick_name");
                        saveAccount(newYid, nickname, userId);
                    } else {
                        if (code != -6666 && !TextUtils.isEmpty(msg)) {
                            ToastUtils.show(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JSONException e) {
                    Logger.d("WxLogin OnFailed2", e.getMessage());
                }

            }
        });
    }

    /**
     * Same as the two-argument form, with notifyListener set to true.
     */
    public void getUserInfo(UserInfoCallback cb) {
        getUserInfo(cb, true);
    }

    public int showGpt4=0;
    /**
     * Starts at 30, but getUserInfo reads active_chat_time without a fallback, so a response that
     * omits the key sets it to 0.
     */
    public int activeChatTime=30;
    public int novicePayPage=0;
    public String hdPng;
    public int showHd;
    public long showHdTime;
    /**
     * Static, and read by reportUserProfile; it is set just before that call in getUserInfo.
     */
    public static String createTime = "";
    public int useCn;
    public int useHour;
    public String buyButtonPng;
    /**
     * These three counters default to 0 both here and in getUserInfo when their keys are missing.
     */
    public int surplusFreeCount = 0;
    public int surplusVideoCount = 0;
    public int videoFreeCount = 0;


    private String gender;
    private String levelPop;

    private String levelLow;
    private int taskStatus = 0;
    private int forceStatus = 0;

  /**
   * Starts at 1, but getUserInfo falls back to 0 when novice_flag is absent.
   */
  private int noviceFlag = 1;
    /**
     * Changes only when the response has an "ab" object; then a missing coin_test becomes "s0".
     * Without "ab", the previous group is kept.
     */
    private String coinTestGroup = "s1";
    public String newVersionFlag = "s1";

    private int extractStatus = 0;

    /**
     * optDouble without a fallback yields NaN when cash_balance is absent; logout resets this
     * value to 0.
     */
    private static double cashBalance = 0;
    /**
     * Declared double but filled through optInt, so a value such as 12.7 is stored as 12.0.
     */
    private static double goldCoinBalance = 0;
    private static int coinBalance = 0;
    private boolean touristFlag = false;

    public boolean superVip = false;

    /**
     * Fetches the profile and, on code 1, caches the raw response under "user_info_str" and copies
     * the data fields. It then reports the profile and re-saves the identity. Next it notifies
     * listeners, calls cb, and posts the EventBus event and the local broadcast, in that order.
     * Listeners always get onLoginStateChanged, with notifyListener passed as the state, so false
     * delivers onLoginStateChanged(false).
     */
    public void getUserInfo(final UserInfoCallback cb, final boolean notifyListener) {
        PostRequest p = RetrofitHttpManager.post("http://api.example/behaviors/info");
        p.execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
                Logger.d(LOG_TAG, "smsLogin onError e=" + e.getMessage());
                if (cb != null) {
                    cb.updateUserInforesult(false);
                }
            }

            @Override
            public void onSuccess(Object onResponse) {
                handleResponse((String) onResponse);
            }

            public void handleResponse(String s) {
                super.onSuccess(s);
                Logger.d(LOG_TAG, "updateUserInfo onSuccess result=" + s);
                try {
                    JSONObject resultObject = new JSONObject(s);
                    // getInt throws when code is missing; the catch below only logs, so cb is
                    // never called in that case.
                    int code = resultObject.getInt("code");
                    if (code == 1) {
                        JSONObject dataObject = resultObject.optJSONObject("data");
                        SpUtils.putString("user_info_str", s);
                        // The whole response, not just its data object, is mapped onto
                        // PublicTabsEntry.
                        userInfo = GsonUtils.getGson().fromJson(s, PublicTabsEntry.class);
                        // optInt defaults to 0, so a missing super_vip counts as not super VIP.
                        superVip = dataObject.optInt("super_vip")!=0;
                        hdPng=dataObject.optString("hd_png","");
                        lastTime=dataObject.optLong("last_time");
                        showHdTime=dataObject.optLong("show_hd_time");
                        subscribeType=dataObject.optString("subscribe_type");
                        showHd=dataObject.optInt("show_hd",0);
                        useCn=dataObject.optInt("use_cn",0);
                        useHour=dataObject.optInt("use_hour",0);
                        buyButtonPng=dataObject.optString("buy_button_png","");
                        // Runs before the later fields; it catches its own failures, so a bad
                        // pt_list never stops the rest of the copy.
                        parsePtList(dataObject);
                        createTime=dataObject.optString("create_time","");
                        SpUtils.putBoolean("is_vip", superVip);
                        novicePayPage=dataObject.optInt("novice_show_pay_page",0);
                        SpUtils.putInt("novice_show_pay_page", novicePayPage);
                        surplusFreeCount = dataObject.optInt("surplus_free_count", 0);
                        surplusVideoCount = dataObject.optInt("surplus_video_count", 0);
                       videoFreeCount = dataObject.optInt("video_free_count", 0);
                        showGpt4=dataObject.optInt("show_gpt4",0);
                        activeChatTime = dataObject.optInt("active_chat_time");
                        vip = dataObject.optInt("super_vip") == 1;
                        vipExpireDate = dataObject.optString("vip_expire_date");

                        toastFlag=dataObject.optInt("toast_flag",0);
                       recoSwitch=dataObject.optInt("reco_switch",1);
                        cashBalance = dataObject.optDouble("cash_balance");
                        touristFlag = dataObject.optBoolean("is_tourists", false);
                        headImgUrl = dataObject.optString("headimgurl");
                        nickname = dataObject.optString("nickname");
                        goldCoinBalance = dataObject.optInt("gold_coin_balance", 0);
                        coinBalance = dataObject.optInt("coin_balance", 0);


                        extractStatus = dataObject.optInt("extract_status", 0);
                        extraCashReward = dataObject.optString("extra_cash_reward", "");

                        gender = dataObject.optString("gender", "");
                        forceStatus = dataObject.optInt("force_status", 0);
                        levelPop = dataObject.optString("level_pop", "");
                        levelLow = dataObject.optString("level_low", "");
                        taskStatus = dataObject.optInt("task_status", 0);
                      noviceFlag = dataObject.optInt("novice_flag", 0);
                        JSONObject abObject = dataObject.optJSONObject("ab");
                        if (abObject != null) {
                            coinTestGroup = abObject.optString("coin_test", "s0");
                            newVersionFlag=abObject.optString("new_version_flag","s1");
                        }

                        // Uses gender, userId and createTime, so it must come after those fields
                        // are set above.
                        reportUserProfile();

                        // Re-writes the current yid, userName and userId, rather than the nickname
                        // just read, to preferences.
                        saveAccount(yid, userName, userId);

                        // Passes isUser false and isLogin true, so only onLoginStateChanged fires,
                        // with notifyListener as its argument.
                        notifyListeners(false, true, notifyListener);

                        if (cb != null) {
                            cb.updateUserInforesult(true);
                        }
                        EventBus.getDefault().post(new UserInfoUpdatedEvent());
                        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(new Intent("action_refresh_user_info_state"));
                    } else if (cb != null) {
                        cb.updateUserInforesult(false);
                    }
                } catch (Exception e) {
                    Logger.d(LOG_TAG, "updateUserInfo Exception" + e);
                    Logger.logError(e);
                }

            }
        });
    }


    //用户唯一身份标识
    private static volatile String yid = "yid_not_init";

    public String getUserName() {
        return userName;
    }

    //昵称
    private static String userName = "";

    //后台用户
    private static String userId = "";

    public PublicTabsEntry userInfo;

    public int getUseHour() {
        return useHour;
    }


 
    public ArrayList<String> ptList = new ArrayList<>();


    /**
     * An absent pt_list leaves the previous list untouched. A present one replaces ptList with a
     * new list instead of clearing it, so a list obtained earlier from getPtList keeps its old
     * entries. If reading an element throws, the loop stops and the entries added so far remain.
     */
    private void parsePtList(JSONObject json) throws JSONException {
        try {
            JSONArray ptArray = json.optJSONArray("pt_list");
            if (ptArray == null) {
                return;
            }
            ptList = new ArrayList<>();
            int size = ptArray.length();
            for (int i = 0; i < size; i++) {
                String text = ptArray.getString(i);
                ptList.add(text);
            }
        } catch (Exception unused) {
        }
    }

    //同步用户信息
    public void tryAutoLogin(int usType) {
        // autoLogin runs only until one attempt has received a server response, unless usType is
        // 1, which forces a new attempt.
        try {
            boolean hasExcuAutoLoginMethod = autoLoginDone;
            Logger.log("hasExcuAutoLoginMethod" + hasExcuAutoLoginMethod);
            if (!hasExcuAutoLoginMethod || usType == 1) {
                autoLogin(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set after a successful response or the first failed one, but not on a network error, so
     * tryAutoLogin will try again after onError.
     */
    public boolean autoLoginDone = false;

    /**
     * One shared slot: a newer autoLogin call replaces the callback, and a call made while one is
     * pending returns before storing it, so that caller hears nothing.
     */
    private LoginCallback loginCallback;
    private AtomicBoolean autoLoginInProgress = new AtomicBoolean(false);

    public void autoLogin(final LoginCallback cb) {
        // getAndSet returns the old flag; true means a request is still pending, so this call
        // neither sends nor records its callback.
        if (autoLoginInProgress.getAndSet(true)) {
            return;
        }
        autoLoginInProgress.set(true);
        loginCallback = cb;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bd_did", BaseApplication.adTag);

        String jsonStr = new Gson().toJson(params);
        if (RemoteConfig.encryptEnabled) {
            jsonStr = AesUtils.encrypt(new Gson().toJson(params));
        }
        PostRequest p = RetrofitHttpManager.post("http://api.example/login/auto_submit").params("business_data", jsonStr);
        p.execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
                autoLoginInProgress.set(false);
                Logger.d(LOG_TAG, "autoLogin onError e=" + e.getMessage());
                if (null != loginCallback && null != context) {
                    loginCallback.onLoginFailed(-1, context.getString(R.string.error_unknown));
                }
            }

            @Override
            public void onSuccess(Object onResponse) {
                handleResponse((String) onResponse);
            }

            public void handleResponse(String s) {
                super.onSuccess(s);
                // Cleared before parsing, so a malformed response still allows the next autoLogin
                // call.
                autoLoginInProgress.set(false);
                try {
                    Logger.d(LOG_TAG, "autoLogin onSuccess");
                    JSONObject resultObject = new JSONObject(s);
                    // getInt and getString throw when code or message is missing; the empty catch
                    // then drops the response without calling loginCallback.
                    int code = resultObject.getInt("code");
                    String msg = resultObject.getString("message");
                    if (code == 1) {
                        autoLoginDone = true;
                        String newYid = resultObject.getJSONObject("data").getString("yid");
                        userName = resultObject.getJSONObject("data").optString("user_name");
                        userId = resultObject.getJSONObject("data").optString("user_id");
                        touristFlag = resultObject.optJSONObject("data").optBoolean("is_tourist");
                        // The identity is written to preferences only when the yid changes;
                        // otherwise the userName and userId assigned above are updated in memory
                        // only.
                        if (!TextUtils.equals(yid, newYid)) {
                            setYid(newYid);
                            saveAccount(newYid, userName, userId);
                        }
                        // The profile fetch is started before onLoginSuccess, so the callback runs
                        // while that request is still pending.
                        refreshUserInfo();
                        if (null != loginCallback) {
                            loginCallback.onLoginSuccess(msg);
                        }
                    } else {
                        if (null != loginCallback) {
                            loginCallback.onLoginFailed(code, msg);
                        }
                        // Only the first failed response logs out and clears the stored account;
                        // later failures just report to loginCallback.
                        if (!autoLoginDone) {
                            autoLoginDone = true;
                            Logger.d("autoLogin failed", msg);
                            logout(true);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Logs in with a wechat code. On code 1 it stores the identity, reports a registration when
     * wechat_register is true, and notifies listeners before refreshing the profile. Unlike the
     * tourist bind, it also posts PersonRefreshMessageEvent, and it shows no toast on a network
     * error.
     */
    public void loginWithWechat(final String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("wechat_code", code);
        params.put("bd_did", BaseApplication.adTag);

        String jsonStr = new Gson().toJson(params);
        if (RemoteConfig.encryptEnabled) {
            jsonStr = AesUtils.encrypt(new Gson().toJson(params));
        }

        PostRequest p = RetrofitHttpManager.post("http://api.example/login/wechat_submit").params("business_data", jsonStr);
        p.execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
                Map<String, String> map = new HashMap<>();
                map.put("code", "-1");
                map.put("msg", e.getMessage());
                PageTracker.trackEvent("wechat_login", map);
                Logger.d(LOG_TAG, "loginWithWeChat onError e=" + e.getMessage());
            }

            @Override
            public void onSuccess(Object onResponse) {
                handleResponse((String) onResponse);
            }

            public void handleResponse(String s) {
                super.onSuccess(s);
                Logger.d(LOG_TAG, "loginWithWeChat onSuccess");
                try {
                    JSONObject resultObject = new JSONObject(s);
                    int code = resultObject.optInt("code");
                    Map<String, String> map = new HashMap<>();
                    map.put("code", "" + code);
                    PageTracker.trackEvent("wechat_login", map);
                    String msg = resultObject.optString("message");
                    if (code == 1) {
                        JSONObject dataObject = resultObject.optJSONObject("data");
                        String newYid = dataObject.getString("yid");
                        // setYid runs before user_id and nickname are read, so if either is
                        // missing, the JSONException arrives after the in-memory yid and cookie
                        // have changed, and saveAccount is skipped.
                        setYid(newYid);
                        userId = dataObject.getString("user_id");
                        nickname = dataObject.getString("nickname");
                        if (dataObject.optBoolean("wechat_register")) {
                            EventReporter.reportRegister();
                        }
                        saveAccount(newYid, nickname, userId);
                        ToastUtils.show(BaseApplication.getContext(), "登录成功", Toast.LENGTH_SHORT);
                        notifyListeners(true, false, true);
                        refreshUserInfo();
                        EventBus.getDefault().post(new CodeHolder(1));
                        EventBus.getDefault().post(new PersonRefreshMessageEvent());
                    } else {
                        // Code -6666 and an empty message both produce no toast.
                        if (code == -6666 || TextUtils.isEmpty(msg)) {
                        } else {
                            ToastUtils.show(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks the refresh and fetches the profile with no callback, notifying listeners.
     */
    private void refreshUserInfo() {
        refreshRequested = true;
        getUserInfo(null);
    }

    /**
     * All access goes through the main-thread handler and is also guarded by synchronizing on this
     * list.
     */
    private final List<AccountListener> listeners = new ArrayList<AccountListener>();

    private final static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The addition is posted, not immediate. Posts run in order, so a notification posted before
     * this call still misses the new listener. Null is ignored.
     */
    public void addListener(final AccountListener l) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != l) {
                    synchronized (listeners) {
                        listeners.add(l);
                    }
                }
            }
        });
    }

    public void removeListener(final AccountListener l) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != l) {
                    synchronized (listeners) {
                        listeners.remove(l);
                    }
                }
            }
        });
    }

    /**
     * isUser triggers onUserChanged and isLogin triggers onLoginStateChanged(loginState); for
     * example, (false, true, true) calls only onLoginStateChanged(true). A listener may call
     * removeListener from a callback, because the removal is posted and runs after this loop
     * finishes.
     */
    public void notifyListeners(final boolean isUser, final boolean isLogin, final boolean loginState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (AccountListener l : listeners) {
                        if (null != l) {
                            if (isUser) {
                                l.onUserChanged();
                            }
                            if (isLogin) {
                                l.onLoginStateChanged(loginState);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Logs every read; the value is the static field shared by all callers.
     */
    public String getYid() {
        Logger.d(LOG_TAG, "getYID");
        return yid;
    }

    /**
     * Updates the field and re-adds the yid cookie together, so later requests carry the new id.
     */
    public synchronized void setYid(String yid) {
        this.yid = yid;
        CookieUtils.addCookie("yid", getYid());
        Logger.d(LOG_TAG, "setYID");
    }

    private static final String LOG_TAG = UserAccountManager.class.getSimpleName();

    /**
     * Writes the three preference keys and the in-memory fields, but not the cookie; the login
     * paths call setYid first for that.
     */
    public void saveAccount(String newYid, String name, String uId) {
        SpUtils.putString("key_user_account_yid", newYid);
        SpUtils.putString("key_user_account_uname", name);
        SpUtils.putString("key_user_account_uid", uId);
        yid = newYid;
        userId = uId;
        userName = name;
    }

    /**
     * Only removes the stored keys; the in-memory identity stays until logout resets it.
     */
    public void clearAccountCache() {
        SpUtils.remove("key_user_account_yid");
        SpUtils.remove("key_user_account_uname");
        SpUtils.remove("key_user_account_uid");
    }

    public boolean isTourist() {
        return touristFlag;
    }

    /**
     * setYid("") first adds an empty yid cookie, which removeCookie then drops. With isChangUser
     * false, the stored account survives, so the constructor restores it on the next start.
     * Listeners get onUserChanged only, followed by the LOG_OUT event.
     */
    public void logout(boolean isChangUser) {
        setYid("");
        userName = "";
        userId = "";
        touristFlag = false;
        cashBalance = 0;

        headImgUrl="";
        CookieUtils.removeCookie("yid");
        if (isChangUser) {
            clearAccountCache();
        }
        notifyListeners(true, false, true);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.LOG_OUT));
    }

    /**
     * False for the three sentinel values and for an empty or null yid; for example, after logout
     * yid is "", so the result is false.
     */
    public boolean isUserLogin() {
        Logger.d("isUserLogin", "yid set>>>" + !TextUtils.isEmpty(yid));
        if (TextUtils.equals("yid_not_init", yid) || TextUtils.equals("yid_read_failed", yid) || TextUtils.equals("yid_logout", yid)) {
            return false;
        }
        return (!TextUtils.isEmpty(yid));
    }

    /**
     * Returns the live list itself, so callers see later additions and removals.
     */
    public List<Activity> getActivities() {
        return this.activities;
    }

    private final List<Activity> activities = new ArrayList<Activity>();

    public void addActivity(Activity activity) {
        this.activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        this.activities.remove(activity);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Maps gender "male" to "1", "female" to "2" and anything else, including null before the
     * first profile fetch, to "0". It sends that value with userId and createTime to PageTracker
     * as a JSON string, and ignores any exception.
     */
    public void reportUserProfile() {
        try {
            String sex = "";
            Logger.d("jdoe", "gender=" + gender + ":::user_id:" + userId+":::"+createTime);
            if ("male".equals(gender)) {
                sex = "1";
            } else if ("female".equals(gender)) {
                sex = "2";
            } else {
                sex = "0";
            }

            JSONObject userInfo = new JSONObject();
            userInfo.put("user_id", userId);
            userInfo.put("gender", sex);
            userInfo.put("create_time", createTime);
            PageTracker.setUserInfoJson(userInfo.toString());
        } catch (Exception e) {
        }

    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the current list; getUserInfo swaps in a new list instead of changing this one, so
     * callers should call again after a refresh.
     */
    public ArrayList<String> getPtList() {
        return ptList;
    }

 
    public int getUseCn() {
        return useCn;
    }



    public String getNickname() {
        return nickname;
    }
}
