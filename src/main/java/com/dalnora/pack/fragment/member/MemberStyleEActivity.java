/*
 * Shows a membership purchase page and runs its payment flow. onCreate registers for EventBus and
 * account callbacks, reads from_type and free_chat_role from the launching Intent, binds the
 * layout, wires the click handlers and requests plan info; the first returned plan becomes
 * selectedInfo and supplies the two price images. A tap on the open button, or a confirm in the
 * retain dialog on back, calls startPurchase, which tracks start events, posts a prepayment
 * request for selectedInfo's key and passes the returned order_str to the wechat or alipay pay
 * helper. The alipay result is handled in its callback here, while the wechat result arrives as a
 * MemberPaySuccessEvent; both track b_purchase_end using the fields startPurchase stored.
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

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ClickUtils;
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
import com.dalnora.pack.databinding.MemberStyleEBinding;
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
 * 会员e结构样式
 */
public class MemberStyleEActivity extends AppBaseActivity implements View.OnClickListener, UserAccountManager.AccountListener {
    /**
     * Set to this activity in onCreate. The pay helpers and launch paths cast it to Activity, and
     * onBackPressed treats null as a reason to skip the retain dialog.
     */
    private Context context;
    /**
     * Resolved channel of the latest prepayment request. It is payChannel unless the caller passed
     * a non-empty channel.
     */
    private String channel = "";
    /**
     * description, pricePay and productId are copied from selectedInfo at each purchase start.
     * Both purchase-end trackers read them later, so they hold the values of the most recent
     * attempt.
     */
    private String description = "";
    private String pricePay;
    /**
     * Starts as the from_type extra, which is null if the extra is absent. It becomes
     * retain_dialog_e once the retain dialog is confirmed and keeps that value.
     */
    private String category = "";
    private String productId;
    /**
     * Becomes true after the first alipay success handled here and is not reset anywhere in this
     * class.
     */
    private boolean purchased = false;
    /**
     * Bound to the main looper so that the alipay success work, which touches toasts and starts
     * activities, runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onCreate inflates it; onLoginStateChanged returns early while it is still null.
     */
    public MemberStyleEBinding binding;
    /**
     * Changed only by the two channel layouts. It starts as wechat to match wechatCheck being
     * selected in initViews.
     */
    private String payChannel = "wechat";
    private String freeChatRole = "";

    /**
     * Whole parsed plan response; only the first info entry is used, through showPriceInfo.
     */
    private SubscribeResponseVo subscribeResponse;
    /**
     * Plan that startPurchase buys. It stays null until the plan request succeeds with at least
     * one entry, and startPurchase does nothing while it is null.
     */
    private SubscribeResponseVo.DataDTO.InfoDTO selectedInfo;

    // 加载订阅信息
    private void loadSubscribeInfo() {
        // With no network, selectedInfo stays null, so later purchase taps return at once.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The body is a single business_data field holding the JSON of these params, AES-encrypted
        // when RemoteConfig.encryptEnabled is set; the prepayment request builds its body the same
        // way.
        params.put("page_type", "subscribe_d");
        String businessData = new Gson().toJson(params);
        if (RemoteConfig.encryptEnabled) {
            businessData = AesUtils.encrypt(businessData);
        }
        PostRequest request = RetrofitHttpManager
                .post("https://api.chatapp.example/behaviors/tab_info")
                .params("business_data", businessData);
        // A failed request is ignored here, so the page keeps no prices and selectedInfo stays
        // null.
        request.execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            public void handleResponse(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Code 1 means success. Any other code shows the server message as a toast
                    // when it is non-empty. Parse errors are caught and dropped.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        subscribeResponse = GsonUtils.getGson().fromJson(json, SubscribeResponseVo.class);
                        // Each level is checked because data or info may be missing from the JSON,
                        // and Gson leaves missing fields null.
                        if (subscribeResponse != null && subscribeResponse.getData() != null && subscribeResponse.getData().getInfo() != null) {
                            List<SubscribeResponseVo.DataDTO.InfoDTO> infos = subscribeResponse.getData().getInfo();
                            showPriceInfo(infos);
                        }

                    } else {
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(AppContextHolder.getContext(), message, 0);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The context must be an Activity, because it is cast for startActivityForResult. from_type
     * and prompt_id are also written to SharedValues for the Alipay tracking in startPurchase.
     */
    public static void launch(Context context, String fromType, String promptId, int requestCode, String freeChatRole) {
        // onCreate reads from_type and free_chat_role back, and buildPageParams reads from_type
        // and prompt_id.
        Intent intent = new Intent(context, MemberStyleEActivity.class);
        intent.putExtra("from_type", fromType);
        intent.putExtra("prompt_id", promptId);
        intent.putExtra("free_chat_role", freeChatRole);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_none);
        SharedValues.storedText = fromType;
        SharedValues.storedName = promptId;
    }

    /**
     * An empty channel means the page's payChannel is used. from goes only into tracking.
     * fromRetain marks calls from the retain dialog so that an extra event is tracked once the
     * server answers.
     */
    private void startPurchase(String channel, String from, boolean fromRetain) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // Both guards return before the loading view is shown, so no spinner is left visible.
        // After this point, onError and onSuccess each hide it again.
        if (selectedInfo == null) {
            return;
        }
        int rechargeId = selectedInfo.getKey();
        binding.loadingView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(channel)) {
            channel = payChannel;
        }
        // Stored on the activity because the purchase-end trackers run later, outside this method,
        // and must report the plan bought here.
        description = selectedInfo.getDescription();
        pricePay = selectedInfo.getPricePay() + "";
        productId = selectedInfo.getProductId();
        // trackParams starts from the page params and is also passed on to both pay helpers.
        HashMap<String, String> trackParams = buildPageParams();
        trackParams.put("from", from);
        trackParams.put("channel", channel);
        trackParams.put("category", category);
        trackParams.put("type", description);
        trackParams.put("product_id", productId);
        trackParams.put("price_pay", pricePay);
        PageTracker.trackEvent("b_purchase_start", trackParams);
        HashMap<String, String> map = new HashMap<>();
        map.put("category", "e");
        map.put("product_id", productId);
        PageTracker.trackEvent("b_pay_button_click", map);

        this.channel = channel;
        PostRequest request = RetrofitHttpManager.post("https://api.chatapp.example/recharge/prepayment");
        Map<String, String> params = new HashMap<>();
        // For example, recharge_id "12" with channel "alipay" is put into JSON, then encrypted
        // when encryption is enabled.
        params.put("recharge_id", String.valueOf(rechargeId));
        params.put("channel", channel);
        String businessData = new Gson().toJson(params);
        if (RemoteConfig.encryptEnabled) {
            businessData = AesUtils.encrypt(businessData);
        }
        request.params("business_data", businessData);
        // channel is reassigned above, so it is not effectively final; the anonymous callback
        // needs this copy.
        String finalChannel = channel;
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                binding.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String t) {
                try {
                    // Tracked on every response that reaches onSuccess, whatever its code.
                    if (fromRetain) {
                        PageTracker.trackEvent("b_retain_dialog_pay_open", null);
                    }
                    binding.loadingView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        // getJSONObject throws when data is missing; the catch below logs it, and
                        // no payment starts.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String orderStr = data.optString("order_str");
                        // Any channel other than "wechat" goes down the Alipay path. WeChat
                        // success comes back later as a MemberPaySuccessEvent, handled in
                        // wechatPaySuccessEvent.
                        if ("wechat".equals(finalChannel)) {
                            // For wechat, order_str is itself a JSON string, parsed here into the
                            // entry the pay helper takes.
                            WxPayEntry entry = GsonUtils.getGson().fromJson(orderStr, WxPayEntry.class);
                            WxPayUtil.pay((Activity) context, entry, trackParams);
                        } else {
                            AliPayUtil.pay((Activity) context, orderStr, new AliPayUtil.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    handler.post(() -> handlePaySuccess());
                                }

                                private void handlePaySuccess() {
                                    UserAccountManager.getInstance().getUserInfo(null);
                                    // The toast shows when toastFlag is 1, or when toastFlag is 0 but
                                    // a purchase already succeeded in this activity. purchased is
                                    // only set further down, so the first success with toastFlag 0
                                    // shows no toast.
                                    if ((UserAccountManager.getInstance().toastFlag == 0 && purchased) || UserAccountManager.getInstance().toastFlag == 1) {
                                        ToastUtils.show(BaseApplication.getContext(), "会员办理成功", 0);
                                    }
                                    HashMap<String, String> map = new HashMap<>();
                                    // from_type and prompt_id come from the SharedValues written
                                    // by launch, not from this activity's Intent as in
                                    // buildPageParams.
                                    map.put("from_type", SharedValues.storedText);
                                    map.put("prompt_id", SharedValues.storedName);
                                    map.put("type", description);
                                    map.put("category", category);
                                    map.put("price_pay", pricePay);
                                    map.put("product_id", productId);
                                    map.put("page_type", "e");
                                    map.put("free_chat_role", freeChatRole);
                                    map.put("pay_channel", "alipay");
                                    PageTracker.trackEvent("b_purchase_end", map);
                                    purchased = true;
                                    // A tourist is sent to login after paying, with false, whereas
                                    // a -2 prepayment response passes true.
                                    if (UserAccountManager.getInstance().isTourist()) {
                                        WxLoginActivity.start(context, false);
                                    }
                                }
                            }, trackParams);
                        }
                    } else if (jsonObject.optInt("code") == -2) {
                        WxLoginActivity.start(context, true);
                    } else {
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(BaseApplication.getContext(), message, 0);
                        }
                    }
                } catch (Exception e) {
                    // Parse or pay-start failures only reach the log; the loading view was already
                    // hidden above.
                    e.printStackTrace();
                    Log.e("MemberActivity", "onSuccess: ");
                }
            }
        });
    }


    //直接设置价格布局
    private void showPriceInfo(List<SubscribeResponseVo.DataDTO.InfoDTO> infos) {
        // A null or empty list leaves selectedInfo as it was.
        if (infos == null || infos.size() == 0) {
            return;
        }
        // Only the first entry is used; it sets both price images and the plan that purchases buy.
        selectedInfo = infos.get(0);

        //加载价格展示图
        ImageLoader.load(
                context,
                selectedInfo.getPricePic3(),
                binding.priceShowPic3Iv);

        //加载价格按钮图
        ImageLoader.load(
                context,
                selectedInfo.getPricePic4(),
                binding.memberOpenLl);

    }

    private void initViews() {
        // The listener is removed again in onDestroy.
        UserAccountManager.getInstance().addListener(this);
        binding.backIv.setOnClickListener(this);
        binding.memberOpenLl.setOnClickListener(this);
        // 增值服务协议
        binding.userServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.launch(context, RemoteConfig.addUrl, intent -> {
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "增值服务协议");
                    intent.putExtra("key_title_color_black", true);
                });
            }
        });
        // 用户协议
        binding.userAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.launch(context, AppUrlConfig.getUserAgreementUrl(), intent -> {
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("key_title_color_black", true);
                });
            }
        });


        // The initial selection matches payChannel's initial wechat value. The two layouts below
        // each select one check, clear the other and set payChannel to match.
        binding.wechatCheck.setSelected(true);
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

        // Moves animatedView 30 pixels up and left and back again, 500 ms each way, repeating
        // without end.
        TranslateAnimation translateAnimation=new TranslateAnimation(
                0f,
                -30f,
                0f,
                -30f);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setDuration(500);
        binding.animatedView.startAnimation(translateAnimation);
    }


    @Override
    public void finish() {
        // Every close reports RESULT_OK to the startActivityForResult caller, whether or not a
        // purchase happened.
        setResult(Activity.RESULT_OK);
        super.finish();
        overridePendingTransition(0, R.anim.activity_push_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // context is null only before onCreate sets it; in that case the page closes without the
        // retain dialog.
        if (context == null) {
            finish();
        } else {
            VipDialogs.showMemberRetainDialog(context, false, new VipDialogs.OnChoiceListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    // Set before startPurchase so that its start tracking and the later
                    // purchase-end events carry the retain category. The empty channel falls back
                    // to payChannel.
                    category = "retain_dialog_e";
                    startPurchase("", "member_page_e", true);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.member_open_ll) {
            // Taps that ClickUtils.isFastClick reports for this view id are dropped before any
            // prepayment request.
            if (ClickUtils.isFastClick(v.getId())) {
                return;
            }
            startPurchase("", "member_page_e", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the page and unregistered in onDestroy, so
        // wechatPaySuccessEvent can receive events meanwhile.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // Either value is null when its extra was not passed.
            category = getIntent().getStringExtra("from_type");
            freeChatRole = getIntent().getStringExtra("free_chat_role");
        }
        context = this;
        // Inflation must come before initViews and loadSubscribeInfo, since both go through
        // binding.
        binding = MemberStyleEBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        loadSubscribeInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resets the shared counter that onLoginStateChanged moves from 2 to 3.
        SharedValues.storedCount = 0;
        UserAccountManager.getInstance().removeListener(this);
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
     * Runs on the main thread for each MemberPaySuccessEvent posted while this page is registered.
     * It only tracks b_purchase_end, and unlike the alipay path it adds no from_type or prompt_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatPaySuccessEvent(MemberPaySuccessEvent event) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", description);
        map.put("category", category);
        map.put("price_pay", pricePay);
        map.put("product_id", productId);
        map.put("page_type", "e");
        map.put("free_chat_role", freeChatRole);
        map.put("pay_channel", "wechat");
        PageTracker.trackEvent("b_purchase_end", map);
    }

    @Override
    public void initImmersionBar() {
        // Light status bar text is turned off and the status bar takes the member background
        // colour.
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).statusBarColor(R.color.member_bg_color).init();

    }

    @Override
    public void onLoginStateChanged(boolean isVip) {
        // The listener can fire before binding exists, so the method returns early until then.
        if (binding == null) {
            return;
        }

        // Only a storedCount of exactly 2 becomes 3 when the user is VIP; other values are left
        // alone.
        if (isVip && SharedValues.storedCount == 2) {
            SharedValues.storedCount = 3;
        }

        // A tourist who is not VIP is sent to login without the true flag.
        if (!isVip && UserAccountManager.getInstance().isTourist()) {
            WxLoginActivity.start(context, false);
        }
    }

    @Override
    public void onUserChanged() {

    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> map = new HashMap<>();
        // 获取 Intent
        Intent intent = getIntent();
        if (intent != null) {
            // The values come from the original Intent, so they can be null when the extras were
            // not passed.
            map.put("from_type", intent.getStringExtra("from_type"));
            map.put("prompt_id", intent.getStringExtra("prompt_id"));
        }
        map.put("is_vip", UserAccountManager.getInstance().superVip + "");
        // is_vip reports superVip, while is_normal_vip is "true" only when superVip is true and
        // vip is false; superVip true with vip true gives "false".
        map.put("is_normal_vip", (UserAccountManager.getInstance().superVip && !UserAccountManager.getInstance().vip) + "");
        return map;
    }

    @Override
    protected String getPageName() {
        // Page name for this purchase style, returned to AppBaseActivity, which calls this method.
        return "p_purchase_e";
    }
}
