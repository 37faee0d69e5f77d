/*
 * Sets up services for the whole app at startup. onCreate sets the Glide tag id, records
 * appStartTime, loads a native library and starts AesUtils. It then calls initMainProcess, which
 * sets up device IDs, MMKV, the context holder, review mode, Retrofit, lifecycle tracking,
 * analytics and OAID, and starts a worker thread for customer-service setup. After that it works
 * out the process name, uses it to decide whether Bugly uploads from this process, and initializes
 * VoiceUtil. Static fields such as appStartTime, processName and the lazily found appContext are
 * shared with the rest of the app.
 */
package com.dalnora.pack;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melneza.baseutils.ActivityStack;
import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ChannelUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.OaidHelper;
import com.melneza.baseutils.SpUtils;
import com.melneza.baseutils.TaskRunner;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.interceptors.GzipRequestInterceptor;
import com.melneza.retrofithttp.interceptors.HttpHeaderInterceptor;
import com.melneza.retrofithttp.interceptors.UrlCommonParamsInterceptor;
import com.melneza.retrofithttp.model.HttpHeaders;
import com.melneza.retrofithttp.model.HttpParams;
import com.bumptech.glide.request.target.ViewTarget;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.AdLogEngine;
import com.dalnora.pack.report.CoreLogEngine;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.report.ReportManager;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.utils.VoiceUtil;
import com.g.is.DeviceIdHelper;
import com.g.is.DeviceInfo;
import com.zalnodex.easytalk.R;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Application entry point. Most SDK setup runs only when is_first_enter is already false, so a
 * fresh install skips tracking, OAID, crash reporting and customer service until WelcomeActivity
 * runs them once the user agrees to the privacy terms.
 */
public class BaseApplication extends Application {
    public static String sessionId = "";
    public static long appStartTime;
    /**
     * Stays null until getContext finds the Application by reflection and caches it here.
     * initAdTracker reads it directly only after getContext has returned non-null.
     */
    private static Context appContext;
    public static String processName;
    public static boolean reviewMode = false;
    public static String adTag = "";
    public static String reviewKeyValue;

    /**
     * Counts onActivityStarted calls on the main thread. app_hot_launch is tracked only while the
     * count is still zero.
     */
    private int activityCount = 0;
    public long lastTime = 0L;

    /**
     * Has no methods and serves only as the parameter type of setListener.
     */
    public interface Callback {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An exception from setTagId is swallowed so the rest of startup still runs.
        try {
            // 为 Glide 指定视图 tag id
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (Exception e) {
        }
        appStartTime = System.currentTimeMillis();
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
        // onCreate stops here.
        System.loadLibrary("msaoaidsec");
        AesUtils.getInstance().init(this);

        // Runs before getProcessName and initBugly, so the helpers those use are already set up.
        initMainProcess();
        processName = getProcessName(getApplicationContext(), android.os.Process.myPid());
        // A null process name, from any failure in getProcessName, makes isMainProcess false.
        boolean isMainProcess = TextUtils.equals(processName, "com.zalnodex.easytalk");
        //是否主进程
        initBugly(isMainProcess);
        VoiceUtil.initSdk(this);

    }

    private void initMainProcess() {
        DeviceIdHelper.init(this);

        MMKV.initialize(this);
        AppContextHolder.getInstance().init(this, false);
        // The stored key_reviewing value replaces RemoteConfig.mode. The current mode is the
        // fallback when nothing is stored.
        RemoteConfig.mode = SpUtils.getInt("key_reviewing", RemoteConfig.mode);

        initRetrofit();

        Logger.info("cccyy", "initMainProcess");
        registerActivityLifecycle();
        initAdTracker();
        loadOaid();

        // 非首次进入时在子线程完成剩余初始化
        TaskRunner.newThread("initApplicationCreate", new Runnable() {
            @Override
            public void run() {
                // The flag is read again on the worker thread. On a first launch this thread does
                // nothing and ends.
                if (!SpUtils.getBoolean("is_first_enter", true)) {
                    onInitComplete();
                    initMeiqia();
                }
            }
        }).start();

    }

    /**
     * Both callbacks are empty, so success or failure of customer-service setup has no further
     * effect here.
     */
    void initMeiqia() {

        MQConfig.init(getContext(), AppUrlConfig.getMeiqiaAppKey(), new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Sets 60-second read and connect timeouts and up to 3 retries, with the retry delay growing
     * from 500 ms. The common-params interceptor gets user ID and Yid through callbacks, so each
     * call reads the current values from UserAccountManager instead of values fixed at startup.
     */
    private void initRetrofit() {
        RetrofitHttpManager.init(this);
        RetrofitHttpManager.getInstance()
                .debug("RetrofitHttpManager", false)//是否开启debug
                .setReadTimeOut(60000L)//超时
                .setConnectTimeout(60000L)//超时
                .setRetryCount(3)//重试次数
                .setRetryIncreaseDelay(500)//重试延时 递增
                .setBaseUrl("https://api-host.example/")//主机地址
                .addCommonHeaders(new HttpHeaders())  //添加公共请求头
                .addCommonParams(new HttpParams())  //添加公共请求参数
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new HttpHeaderInterceptor())
                .addInterceptor(new UrlCommonParamsInterceptor(new com.melneza.retrofithttp.ConfigInterface() {
                    @Override
                    public String getUserId() {
                        return UserAccountManager.getInstance().getUserId();
                    }

                    @Override
                    public String getYId() {
                        return UserAccountManager.getInstance().getYid();
                    }
                }, ""));
    }

    /**
     * Runs only after the first launch. It measures how long the OAID took to arrive; for example,
     * onLoad at startTime + 120 reports time "120" with status second_load.
     */
    void loadOaid() {
        if (!SpUtils.getBoolean("is_first_enter", true)) {

            final long startTime = System.currentTimeMillis();
            OaidHelper.getInstance().getOaid(new OaidHelper.OaidListener() {
                @Override
                public void onLoad() {

                    HashMap map = new HashMap<>();
                    map.put("time", (System.currentTimeMillis() - startTime) + "");
                    map.put("status", "second_load");
                    PageTracker.trackEvent("u_get_oaid_new", map);
                    BaseApplication.setListener(null);

                }
            }, 10);
        }
    }


    /**
     * First tries ActivityThread.currentApplication and then AppGlobals.getInitialApplication. The
     * first non-null result is cached in appContext. If both fail the stack traces are printed and
     * null is returned. It is synchronized so threads racing here see a single lookup.
     */
    public static synchronized Context getContext() {
        if (appContext == null) {
            try {
                final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                final Method method = activityThreadClass.getDeclaredMethod("currentApplication");
                appContext = (Context) method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (appContext == null) {
            try {
                Class<?> appGlobalsCls = Class.forName("android.app.AppGlobals");
                Method initApp = appGlobalsCls.getMethod("getInitialApplication");
                Application app = (Application) initApp.invoke(null, (Object[]) null);
                if (app != null) {
                    appContext = app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appContext;
    }

    public static String getProcessName(Context cxt, int pid) {
        // On a first launch this returns the main package name without asking ActivityManager.
        if (SpUtils.getBoolean("is_first_enter", true)) return "com.zalnodex.easytalk";
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.isEmpty()) {
            return null;
        }
        // Returns the name of the running process whose pid matches. It returns null when the
        // service is missing, the list is empty or no pid matches.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static void setListener(Callback listener) {
    }

    /**
     * Device ID and channel are set in separate try blocks, so a failure in one keeps that field
     * at its default and does not stop setup.
     */
    void initBugly(boolean isMainProcess) {
        if (SpUtils.getBoolean("is_first_enter", true)) return;
        Logger.info("test_start", "appboxapplication initBugLy--------------start");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        try {
            String deviceId = DeviceInfo.getDeviceId();

            Logger.info("initBugLy", deviceId);
            strategy.setDeviceID(deviceId);
        } catch (Exception e) {
            Logger.error("initBugLy exception");
        }
        try {
            strategy.setAppChannel(ChannelUtils.getChannel(this));
        } catch (Exception e) {
        }

        CrashReport.CrashHandleCallback crashHandleCallback = new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(
                    int crashType, String errorType, String errorMessage, String errorStack) {
                // LinkedHashMap keeps crash_activity ahead of x5crashInfo in the extra data added
                // to each crash report.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

                // crash_activity is added only when ActivityStack still has a top activity at
                // crash time.
                if (null != ActivityStack.getInstance().getTopActivity()) {
                    map.put("crash_activity", ActivityStack.getInstance().getTopActivity().getComponentName() + "");
                }
                // If the X5 crash message cannot be read, it is skipped and the map is still
                // returned.
                try {
                    String x5crashInfo = WebView.getCrashExtraMessage(BaseApplication.getContext());
                    map.put("x5crashInfo", x5crashInfo);
                } catch (Exception e) {
                }

                return map;
            }
        };
        strategy.setCrashHandleCallback(crashHandleCallback);
        // Only the main process uploads crash reports; other processes pass false.
        strategy.setUploadProcess(isMainProcess);
        // 初始化Bugly

        CrashReport.initCrashReport(getApplicationContext()
                , AppUrlConfig.getBuglyAppId()
                , false, strategy);



        Logger.info("test_start", "appboxapplication initBugLy--------------end");
    }

    private void registerActivityLifecycle() {
        Logger.info("cccyy", "regiesterLifeStyle");
        BaseApplication.this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Logger.info("cccyy", "onActivityCreated activity " + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activityCount == 0) {
                    PageTracker.trackEvent("app_hot_launch", null);
                }

                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Passes each resumed activity to ActivityStack, which the crash callback later
                // asks for the top activity.
                ActivityStack.getInstance().onResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
    }


    /**
     * Skips setup with a log line if no Application context can be found. Otherwise, after the
     * first launch, it starts PageTracker, makes CoreLogEngine the main report engine and adds
     * AdLogEngine as a listener, both built with the same channel.
     */
    void initAdTracker() {
        if (getContext() == null) {
            Log.e("initAdTracker", "埋点模块初始化失败");
            return;
        }
        if (!SpUtils.getBoolean("is_first_enter", true)) {
            PageTracker.initSdk();
            ReportManager.engine = new CoreLogEngine(appContext, false, ChannelUtils.getChannel(AppContextHolder.getContext()));
            ReportManager.addListener(new AdLogEngine(appContext, false, ChannelUtils.getChannel(AppContextHolder.getContext())));
        }
    }


    void onInitComplete() {
    }

}
