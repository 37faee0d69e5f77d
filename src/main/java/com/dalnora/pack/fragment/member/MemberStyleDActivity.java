/*
 * Runs a membership purchase page. onCreate reads the caller's extras, binds the layout, wires the
 * click handlers and requests plan info, and the first plan returned becomes the selected plan.
 * The member_open_ll click, or confirming the retain dialog shown on back, calls startPurchase.
 * startPurchase posts a prepayment request for the selected plan's key and channel, then passes
 * the returned order string to WxPayUtil or AliPayUtil. Completion is tracked in two places: the
 * Alipay callback inside startPurchase, and a main-thread EventBus handler for
 * MemberPaySuccessEvent on the wechat path. No purchase can start until loadTabInfo has set
 * selectedInfo.
 */
package com.dalnora.pack.fragment.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ImageLoader;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.model.WxPayEntry;
import com.melneza.retrofithttp.request.PostRequest;
import com.dalnora.WxLoginActivity;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.databinding.ActivityMemberStyleDBinding;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.fragment.member.event.MemberPaySuccessEvent;
import com.dalnora.pack.fragment.member.vo.SubscribeResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.AliPayUtil;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.utils.SharedValues;
import com.dalnora.pack.utils.WxPayUtil;
import com.dalnora.pack.web.X5WebViewActivity;
import com.g.is.NetworkUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zalnodex.easytalk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back and open views, and as an account listener that is
 * registered in initViews and removed in onDestroy.
 */
public class MemberStyleDActivity extends AppBaseActivity implements View.OnClickListener, UserAccountManager.AccountListener {

    /**
     * Assigned in onCreate and null before that, which onLoginStateChanged checks for.
     */
    public ActivityMemberStyleDBinding binding;
    /**
     * The Alipay success callback is posted through this handler so that its UI work and toast run
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds this activity once onCreate has run; onBackPressed finishes directly while it is still
     * null.
     */
    private Context context;
    /**
     * description, pricePay and productId are copied from selectedInfo when each purchase starts
     * and are read again by both completion trackers, so they always describe the latest attempt.
     */
    private String description = "";
    private String pricePay;
    private String productId;
    /**
     * Starts as the from_type extra, which is null when the extra is absent, and is overwritten
     * with "retain_dialog_d" once the retain dialog is confirmed.
     */
    private String category = "";
    private String freeChatRole = "";
    private boolean hasPurchased = false; // 是否已购买标识
    /**
     * Keeps the model parsed from the last tab info response that returned code 1.
     */
    private SubscribeResponseVo subscribeResponse;
    /**
     * Null until bindPriceInfo receives a non-empty list; startPurchase returns early while it is
     * null.
     */
    private SubscribeResponseVo.DataDTO.InfoDTO selectedInfo; // 当前选中的套餐
    /**
     * Changed only by the two payment layout handlers in initViews; the wechat default matches
     * wechatCheck being preselected there.
     */
    private String payChannel = "wechat"; // 当前支付方式：wechat微信alipay支付宝
    /**
     * Records the channel resolved by the most recent startPurchase call.
     */
    private String channel = "";

    /**
     * 加载套餐信息
     */
    private void loadTabInfo() {
        // Returns silently when offline, and loadTabInfo is called only from onCreate, so no plan
        // gets selected for this page instance.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }

        HashMap<String, String> businessData = new HashMap<>();
        // Tells the server which page variant is asking, so it can return the plan set for this
        // page.
        businessData.put("page_type", "subscribe_d");


        String businessDataJson;
        // When encryption is on, the JSON text is passed through AesUtils.encrypt; either way it
        // is sent as the business_data parameter.
        if (RemoteConfig.encryptEnabled) {
            businessDataJson = AesUtils.encrypt(new Gson().toJson(businessData));
        } else {
            businessDataJson = new Gson().toJson(businessData);
        }


        PostRequest postRequest = RetrofitHttpManager.post("https://api.chatapp.example/behaviors/tab_info")
                .params("business_data", businessDataJson);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    // Code 1 means success. The response is parsed twice: as a JSONObject to read
                    // code and message, and with Gson into the full model.
                    if (code == 1) {

                        //解析数据
                        subscribeResponse = GsonUtils.getGson().fromJson(response, SubscribeResponseVo.class);
                        // Each nesting level is null-checked because Gson leaves fields missing
                        // from the response as null.
                        if (subscribeResponse != null && subscribeResponse.getData() != null
                                && subscribeResponse.getData().getInfo() != null) {
                            List<SubscribeResponseVo.DataDTO.InfoDTO> infos = subscribeResponse.getData().getInfo();
                            bindPriceInfo(infos);
                        }
                    } else {
                        // Any code other than 1 shows the server's message as a toast, but only
                        // when that message is non-empty.
                        String message = obj.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * The context must be an Activity, because it is cast so the page can be started for a result
     * with requestCode. fromType and promptId are also stored in static SharedValues, which the
     * Alipay completion tracker reads later; launching the page again overwrites them.
     */
    public static void start(Context context, String fromType, String promptId, int requestCode, String freeChatRole) {
        Intent starter = new Intent(context, MemberStyleDActivity.class);
        starter.putExtra("from_type", fromType);
        starter.putExtra("prompt_id", promptId);
        starter.putExtra("free_chat_role", freeChatRole);
        ((Activity) context).startActivityForResult(starter, requestCode);
        //底部进入动画
        ((Activity) context).overridePendingTransition(R.anim.activity_push_bottom_in,R.anim.activity_push_none);
        SharedValues.storedText = fromType;
        SharedValues.storedName = promptId;
    }


    @Override
    public void finish() {
        // RESULT_OK is set on every exit, whether or not a purchase happened. The exit animation
        // is applied after super.finish so that it replaces the default transition.
        setResult(RESULT_OK);
        super.finish();
        overridePendingTransition(0, R.anim.activity_push_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Back, including the back_iv click routed here, shows the retain dialog. Confirming
        // starts a purchase flagged as a retain purchase; cancelling closes the page.
        if(context == null) {
            finish();
        }else {
            VipDialogs.showMemberRetainDialog(context, false, new VipDialogs.OnChoiceListener() {
                @Override
                public void onConfirm() {
                    // Stays set for the rest of this page's life, so later start and end events
                    // report this category.
                    category = "retain_dialog_d";
                    startPurchase("", "member_page_d", true);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
    }

    /**
     * An empty channel means use payChannel. fromType goes only into the purchase start event, and
     * isRetain adds a retain event once a response arrives.
     */
    private void startPurchase(String channel, String fromType, boolean isRetain) {
        if (!NetworkUtils.isConnected(context)) {
            return;
        }

        if (selectedInfo == null) {
            return;
        }

        // The plan key is sent to the server as recharge_id.
        int key = selectedInfo.getKey();

        // 显示加载框
        binding.progressBar.setVisibility(View.VISIBLE);
        // For example, onClick passes "" while payChannel is "alipay", so channel becomes "alipay"
        // for both the events and the request.
        if (TextUtils.isEmpty(channel)) {
            channel = payChannel;
        }

        description = selectedInfo.getDescription();
        pricePay = selectedInfo.getPricePay() + "";
        productId = selectedInfo.getProductId();
        // buildPageParams supplies from_type, prompt_id, is_vip and is_normal_vip; the
        // start-specific keys are added on top. The same map is later handed to the payment
        // utility.
        HashMap<String, String> eventParams = buildPageParams();
        eventParams.put("from", fromType);
        eventParams.put("channel", channel);
        eventParams.put("category", category);
        eventParams.put("type", description);
        eventParams.put("product_id", productId);
        eventParams.put("price_pay", pricePay);
        PageTracker.trackEvent("b_purchase_start", eventParams);

        HashMap<String, String> pageMap = new HashMap<>();
        pageMap.put("category", "d");
        pageMap.put("product_id", productId);
        PageTracker.trackEvent("b_pay_button_click", pageMap);


        this.channel = channel;
        // Captured as final so that the response callback can read the resolved channel.
        final String payMethod = channel;


        PostRequest postRequest = RetrofitHttpManager.post("https://api.chatapp.example/recharge/prepayment");
        // 使用Map来构建请求参数
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("recharge_id", key + "");
        paramsMap.put("channel", channel);

        // The request body is encrypted under the same RemoteConfig.encryptEnabled rule as loadTabInfo, so
        // both requests stay in the same format.
        String businessDataJson = RemoteConfig.encryptEnabled ? AesUtils.encrypt(new Gson().toJson(paramsMap)) : new Gson().toJson(paramsMap);
        postRequest.params("business_data", businessDataJson);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // 失败隐藏加载框
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Fires for any response that reaches onSuccess, before the code is checked.
                    if(isRetain) {
                        PageTracker.trackEvent("b_retain_dialog_pay_open", null);
                    }
                    // 数据接收成功隐藏加载框
                    binding.progressBar.setVisibility(View.GONE);

                    JSONObject obj = new JSONObject(response);
                    // On code 1, order_str is parsed as JSON into WxPayEntry for the wechat
                    // channel, or passed through unchanged to AliPayUtil.
                    if (obj.optInt("code") == 1) {
                        JSONObject data = obj.getJSONObject("data");
                        String orderStr = data.optString("order_str");
                        // Only "wechat" goes to the WeChat flow. Every other channel value,
                        // including "alipay", is sent to AliPayUtil.
                        if ("wechat".equals(payMethod)) {
                            WxPayEntry wxPayEntry = GsonUtils.getGson().fromJson(orderStr, WxPayEntry.class);
                            WxPayUtil.pay((Activity) context, wxPayEntry, eventParams);
                        } else {
                            AliPayUtil.pay((Activity) context, orderStr, new AliPayUtil.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    // The payment callback may arrive off the main thread, so the
                                    // handler is posted to mainHandler.
                                    mainHandler.post(() -> onAlipaySuccess());
                                }

                                private void onAlipaySuccess() {
                                    //更新用户状态
                                    UserAccountManager.getInstance().getUserInfo(null);
                                    // A success toast shows when toastFlag is 1, or when it is
                                    // still 0 but an earlier Alipay payment on this page already
                                    // succeeded. The user info refresh above is started before
                                    // this check, so toastFlag may not yet reflect this payment.
                                    if ((UserAccountManager.getInstance().toastFlag == 0 && hasPurchased) || UserAccountManager.getInstance().toastFlag == 1) {
                                        ToastUtils.show(BaseApplication.getContext(), "会员办理成功", Toast.LENGTH_SHORT);
                                    }
                                    HashMap<String, String> eventParams = new HashMap<>();
                                    // from_type and prompt_id come from the static SharedValues
                                    // set in start(), not from this activity's intent.
                                    eventParams.put("from_type", SharedValues.storedText);
                                    eventParams.put("prompt_id", SharedValues.storedName);
                                    eventParams.put("type", description);
                                    eventParams.put("category", category);
                                    eventParams.put("price_pay", pricePay);
                                    eventParams.put("product_id", productId);
                                    eventParams.put("page_type", "d");
                                    eventParams.put("free_chat_role", freeChatRole);
                                    eventParams.put("pay_channel", "alipay");
                                    PageTracker.trackEvent("b_purchase_end", eventParams);
                                    // Set only after the first Alipay success, so a second success
                                    // on the same page shows the toast even if toastFlag is still
                                    // 0.
                                    hasPurchased = true;

                                    if (UserAccountManager.getInstance().isTourist()) {
                                        WxLoginActivity.start(context, false);
                                    }
                                }
                            }, eventParams);
                        }
                    } else if (obj.optInt("code") == -2) {
                        WxLoginActivity.start(context, true);
                    }else{
                        //下单失败，提示
                        String message = obj.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(BaseApplication.getContext(), message, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("MemberActivity", "onSuccess: ");
                }
            }
        });
    }

    /**
     * A null or empty list leaves selectedInfo unchanged. Otherwise only the first plan is used,
     * and its third and fourth price pictures are loaded.
     */
    private void bindPriceInfo(List<SubscribeResponseVo.DataDTO.InfoDTO> infos) {
        if(infos == null || infos.size() == 0) {
            return;
        }
        selectedInfo = infos.get(0);
        ImageLoader.load(context, selectedInfo.getPricePic3(), binding.priceImage3);
        ImageLoader.load(context, selectedInfo.getPricePic4(), binding.priceImage4);
    }

    @Override
    public void initImmersionBar() {
        // Light status bar icons over the member background color.
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .statusBarColor(R.color.member_bg_color)
                .init();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. The open tap is skipped when ClickUtils.isFastClick reports a
        // fast click for the same id.
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.member_open_ll:
                if (com.melneza.baseutils.ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                startPurchase("", "member_page_d", false);
                break;
        }
    }

    private void initViews() {
        // Makes this page receive onLoginStateChanged callbacks until onDestroy removes it.
        UserAccountManager.getInstance().addListener(this);

        binding.openLayout.setOnClickListener(this);
        binding.priceImage4.setOnClickListener(this);

        binding.serviceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.launch(context, RemoteConfig.addUrl, intent ->{
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "增值服务协议");
                    intent.putExtra("key_title_color_black", true);
                });
            }
        });

        binding.userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.launch(context, AppUrlConfig.getUserAgreementUrl(), intent ->{
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("key_title_color_black", true);
                });

            }
        });

        // The preselected check has to match payChannel's initial "wechat" value.
        binding.wechatCheck.setSelected(true);

        // Each layout selects its own check and clears the other one, keeping exactly one selected
        // and payChannel in step with it.
        binding.alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.alipayCheck.setSelected(true);
                binding.wechatCheck.setSelected(false);
                payChannel = "alipay";
            }
        });

        binding.wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.alipayCheck.setSelected(false);
                binding.wechatCheck.setSelected(true);
                payChannel = "wechat";
            }
        });


        // Moves the view 30 px left and 30 px up. With REVERSE and INFINITE repeat, it swings
        // there and back in 500 ms each way, without end.
        TranslateAnimation mAnimation = new TranslateAnimation(0, -30, 0, -30);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setDuration(500);


        binding.animView.startAnimation(mAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that wechatPaySuccessEvent can receive events during the page's
        // whole life; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for an absent extra, so category and freeChatRole may be
            // null.
            category = getIntent().getStringExtra("from_type");
            freeChatRole = getIntent().getStringExtra("free_chat_role");
        }
        // Must be set before initViews and loadTabInfo, because both use context.
        context = this;
        binding = ActivityMemberStyleDBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        loadTabInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared counter that onLoginStateChanged advances from 2 to 3.
        SharedValues.storedCount = 0;
        UserAccountManager.getInstance().removeListener((UserAccountManager.AccountListener )this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wechat completion tracker. Unlike the Alipay path, it adds no from_type or prompt_id and
     * does not refresh user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatPaySuccessEvent(MemberPaySuccessEvent event) {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("type", description);
        eventParams.put("category", category);
        eventParams.put("price_pay", pricePay);
        eventParams.put("product_id", productId);
        eventParams.put("page_type", "d");
        eventParams.put("free_chat_role", freeChatRole);
        eventParams.put("pay_channel", "wechat");
        PageTracker.trackEvent("b_purchase_end", eventParams);
    }

    @Override
    public void onLoginStateChanged(boolean isVip) {
        if (binding == null) {
            return;
        }
        // Moves the shared counter to 3 only when it is exactly 2 and the user is now a VIP.
        if (isVip && SharedValues.storedCount == 2) {
            SharedValues.storedCount = 3;
        }
        // A user who is not a VIP and is a tourist is sent to the login page.
        if (!isVip && UserAccountManager.getInstance().isTourist()) {
            WxLoginActivity.start(context, false);
        }
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> eventParams = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null) {
            eventParams.put("from_type", intent.getStringExtra("from_type"));
            eventParams.put("prompt_id", intent.getStringExtra("prompt_id"));
        }
        // Example: superVip true and vip false give is_vip "true" and is_normal_vip "true"; if vip
        // is also true, is_normal_vip becomes "false".
        eventParams.put("is_vip", UserAccountManager.getInstance().superVip + "");
        eventParams.put("is_normal_vip", (UserAccountManager.getInstance().superVip && !UserAccountManager.getInstance().vip) + "");
        return eventParams;
    }

    @Override
    public void onUserChanged() {

    }

    @Override
    protected String getPageName() {
        // Fixed page name for this variant, distinct from the "d" category sent in pay events.
        return "p_purchase_d";
    }

}
