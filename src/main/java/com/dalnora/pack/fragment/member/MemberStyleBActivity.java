/*
 * Runs the "style B" membership purchase screen: it loads the plan list, shows the first plan's
 * price images and turns a purchase tap into a prepayment request whose order string goes to the
 * WeChat or Alipay helper. onCreate reads the intent extras, inflates the binding, wires the views
 * and then calls loadTabInfo, which fills selectedInfo; requestPrepayment does nothing until that
 * field is set. requestPrepayment copies the plan's type, price and id into fields that both
 * success paths later read for their b_purchase_end event. WeChat success arrives as a
 * MemberPaySuccessEvent on EventBus, and Alipay success arrives through a callback that is moved
 * onto the main thread. Static SharedValues carry the launch source and a payment status counter
 * across screens.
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
import com.dalnora.pack.databinding.MemberStyleBBinding;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.fragment.member.event.MemberPaySuccessEvent;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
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
 * Acts as the click handler for the back and open icons and as an account listener. It is added to
 * UserAccountManager in initViews and removed in onDestroy.
 */
public class MemberStyleBActivity extends AppBaseActivity implements View.OnClickListener, UserAccountManager.AccountListener {

    /**
     * Bound to the main looper so that handlePaySuccess runs on the UI thread whatever thread
     * AliPayUtil calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * productType, productId and pricePay are filled by requestPrepayment from selectedInfo; until
     * the first purchase attempt they hold "" or null, and the success trackers send those values.
     */
    private String productType = "";
    private String productId;
    private String pricePay;
    /**
     * Replaced by the from_type extra in onCreate, which is null if the extra is absent, and by
     * "retain_dialog_b" once the retain dialog is confirmed.
     */
    private String category = "";
    private String freeChatRole = "";
    /**
     * Becomes true after an Alipay success; when toastFlag is 0, only later successes in the same
     * page show the success toast.
     */
    private boolean purchased = false;
    /**
     * Switched by the two channel layouts and used whenever requestPrepayment gets an empty
     * channel, which both callers pass.
     */
    private String payChannel = "wechat"; // wechat alipay
    private String requestChannel = "";
    public MemberStyleBBinding binding;
    private SubscribeResponseVo subscribeResponse;
    /**
     * First entry of the loaded plan list; null until loadTabInfo succeeds.
     */
    private SubscribeResponseVo.DataDTO.InfoDTO selectedInfo;
    /**
     * The activity itself, set in onCreate before initViews and loadTabInfo read it; onBackPressed
     * closes the page directly while it is null.
     */
    private Context context;

    private void initViews() {
        UserAccountManager.getInstance().addListener(this);
        binding.backIv.setOnClickListener(this);
        binding.ivOpen.setOnClickListener(this);
        binding.vipAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.launch(MemberStyleBActivity.this.context, RemoteConfig.addUrl, (Intent intent) -> {
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "增值服务协议");
                    intent.putExtra("key_title_color_black", true);
                });
            }
        });
        binding.userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.launch(MemberStyleBActivity.this.context, AppUrlConfig.getUserAgreementUrl(), (Intent intent) -> {
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("key_title_color_black", true);
                });
            }
        });
        // Preselects WeChat to match the default of payChannel.
        binding.wechatSelected.setSelected(true);
        binding.alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.alipaySelected.setSelected(true);
                binding.wechatSelected.setSelected(false);
                payChannel = "alipay";
            }
        });
        binding.wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.alipaySelected.setSelected(false);
                binding.wechatSelected.setSelected(true);
                payChannel = "wechat";
            }
        });
        // This button does not pay here; it opens another member page through MemberLauncher with
        // the arguments given as they stand.
        binding.memberOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberLauncher.openMemberPage(MemberStyleBActivity.this.context, "open_member_c_from_b_button", "", 0, 6);
            }
        });

        // Moves animView 30 pixels left and 30 pixels up over 500 ms; REVERSE with INFINITE
        // repeats makes it swing back and forth without end.
        TranslateAnimation anim = new TranslateAnimation(0, -30, 0, -30);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(500);
        binding.animView.startAnimation(anim);
    }

    /**
     * The context must be an Activity, since it is cast to start the page for a result; the caller
     * gets requestCode back together with the RESULT_OK that finish always sets.
     */
    public static void start(Context context, String fromType, String promptId, int requestCode, String freeChatRole) {
        Intent intent = new Intent(context, MemberStyleBActivity.class);
        intent.putExtra("from_type", fromType);
        intent.putExtra("prompt_id", promptId);
        intent.putExtra("free_chat_role", freeChatRole);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_none);
        // SharedValues is static and is written after the launch call. The Alipay success event
        // reads fromType and promptId from here, not from the intent.
        SharedValues.storedText = fromType;
        SharedValues.storedName = promptId;
    }

    /**
     * Every close, whether or not a purchase happened, reports RESULT_OK and plays the slide-out
     * animation that mirrors the slide-in used by start.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
        overridePendingTransition(0, R.anim.activity_push_bottom_out);
    }

    /**
     * Back, from the system or from the back icon, shows a retain dialog instead of closing.
     * Confirm starts a purchase with the current pay channel and cancel closes the page.
     */
    @Override
    public void onBackPressed() {
        if (context == null) {
            MemberStyleBActivity.this.finish();
        } else {
            VipDialogs.showMemberRetainDialog(context, false, new VipDialogs.OnChoiceListener() {
                @Override
                public void onConfirm() {
                    // Set before the request so that b_purchase_start and the end events that
                    // follow carry the retain-dialog category.
                    category = "retain_dialog_b";
                    requestPrepayment("", "member_page_b", true);
                }

                @Override
                public void onCancel() {
                    MemberStyleBActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.iv_open) {
            // A tap that ClickUtils reports as a fast repeat for this view id is dropped, so rapid
            // taps do not send duplicate prepayment requests.
            if (ClickUtils.isFastClick(v.getId())) {
                return;
            }
            requestPrepayment("", "member_page_b", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // Both extras may be null if the launcher did not put them; they are forwarded to the
            // trackers as they are.
            category = getIntent().getStringExtra("from_type");
            freeChatRole = getIntent().getStringExtra("free_chat_role");
        }
        context = MemberStyleBActivity.this;
        binding = MemberStyleBBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        loadTabInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that a destroyed page no longer receives MemberPaySuccessEvent.
        EventBus.getDefault().unregister(this);
        // reset the payment status
        SharedValues.storedCount = 0;
        // Pairs with addListener in initViews so the manager stops calling back into a destroyed
        // page.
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
     * Delivered on the main thread for any MemberPaySuccessEvent posted while this page is
     * registered. The event's own content is not read; the tracker uses the fields set by the last
     * requestPrepayment and always reports the wechat channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatPaySuccessEvent(MemberPaySuccessEvent basePayResponse) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", productType);
        map.put("category", category);
        map.put("price_pay", pricePay);
        map.put("product_id", productId);
        map.put("page_type", "b");
        map.put("free_chat_role", freeChatRole);
        map.put("pay_channel", "wechat");
        PageTracker.trackEvent("b_purchase_end", map);
    }

    /**
     * Without network it returns quietly, leaving selectedInfo null, so both purchase paths do
     * nothing until a later successful load.
     */
    private void loadTabInfo() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        final HashMap parameterMap = new HashMap<String, String>();
        parameterMap.put("page_type", "subscribe_b");
        String data = new Gson().toJson(parameterMap);
        // The same JSON payload is sent either AES-encrypted or plain, depending on
        // RemoteConfig.encryptEnabled.
        final String businessData = RemoteConfig.encryptEnabled ? AesUtils.encrypt(data) : data;
        // Request errors are ignored, with the same result as having no network.
        PostRequest request = RetrofitHttpManager.post("https://api.example/behaviors/tab_info");
        request.params("business_data", businessData);
        request.execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(Object o) {
                handleTabInfo((String) o);
            }

            // Only code 1 is treated as success; the whole body is then parsed a second time into
            // SubscribeResponseVo. Any other code shows the server message if there is one, and
            // parse errors are swallowed.
            public void handleTabInfo(String responseBody) {
                super.onSuccess(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.optInt("code") == 1) {
                        subscribeResponse = GsonUtils.getGson().fromJson(responseBody, SubscribeResponseVo.class);
                        if (subscribeResponse != null && subscribeResponse.getData() != null && subscribeResponse.getData().getInfo() != null) {
                            List<SubscribeResponseVo.DataDTO.InfoDTO> infoDTOList = subscribeResponse.getData().getInfo();
                            bindInfo(infoDTOList);
                        }
                    } else {
                        String message = jsonObject.optString("message");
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
     * Counter value 2 moves to 3 when the user is VIP; every other value is left as it is. A page
     * whose binding is not yet created ignores the change.
     */
    @Override
    public void onLoginStateChanged(boolean isVip) {
        if (binding == null) {
            return;
        }
        if (isVip && SharedValues.storedCount == 2) {
            SharedValues.storedCount = 3;
        }
        if (!isVip) {
            // Losing VIP may send the user to WeChat login, depending on UserAccountManager's check.
            if (UserAccountManager.getInstance().isTourist()) {
                WxLoginActivity.start(context, false);
            }
        }
    }

    /**
     * Returns early without network or without a loaded plan. An empty channel falls back to
     * payChannel: after the Alipay layout is tapped, channel "" becomes "alipay".
     */
    private void requestPrepayment(String channel, String from, boolean isRetainDialog) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (selectedInfo == null) {
            return;
        }
        final int rechargeId = selectedInfo.getKey();
        // Shown before the call; hidden on error and at the start of response handling, whatever
        // the response code.
        binding.loadingView.setVisibility(View.VISIBLE);
        HashMap<String, String> map;
        if (TextUtils.isEmpty(channel)) {
            channel = payChannel;
        }
        // These snapshots stay in fields so that success handlers running later report the plan
        // that was actually ordered.
        productType = selectedInfo.getDescription();
        pricePay = "" + selectedInfo.getPricePay();
        productId = selectedInfo.getProductId();
        // Starts from from_type, prompt_id and the VIP flags, adds the purchase details, and is
        // also handed to the pay helpers.
        HashMap<String, String> params = buildPageParams();
        params.put("from", from);
        params.put("channel", channel);
        params.put("category", category);
        params.put("type", productType);
        params.put("product_id", productId);
        params.put("price_pay", pricePay);
        PageTracker.trackEvent("b_purchase_start", params);
        map = new HashMap<String, String>();
        map.put("category", "b");
        map.put("product_id", productId);
        PageTracker.trackEvent("b_pay_button_click", map);
        requestChannel = channel;
        PostRequest request = RetrofitHttpManager.post("https://api.example/recharge/prepayment");
        // The body holds the plan key as recharge_id and the channel, encoded or encrypted the
        // same way as in loadTabInfo.
        Map param = new HashMap<String, String>();
        param.put("recharge_id", rechargeId + "");
        param.put("channel", channel);
        String data = new Gson().toJson(param);
        final String businessData = RemoteConfig.encryptEnabled ? AesUtils.encrypt(data) : data;
        request.params("business_data", businessData);
        // A final copy is needed because channel is reassigned above, and the anonymous callback
        // can only capture effectively final locals.
        final String orderChannel = channel;
        request.execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
                binding.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object o) {
                handlePrepayResponse((String) o);
            }

            public void handlePrepayResponse(String responseBody) {
                try {
                    // Tracked for any response from the retain-dialog path, including failure
                    // codes.
                    if (isRetainDialog) {
                        PageTracker.trackEvent("b_retain_dialog_pay_open", null);
                    }
                    binding.loadingView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.optInt("code") == 1) {
                        JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                        String orderStr = dataJSONObject.optString("order_str");
                        // Any channel other than "wechat" goes to Alipay with the raw order
                        // string; only WeChat needs it parsed into a WxPayEntry.
                        if ("wechat".equals(orderChannel)) {
                            WxPayEntry prepay = GsonUtils.getGson().fromJson(orderStr, WxPayEntry.class);
                            WxPayUtil.pay((Activity) context, prepay, params);
                        } else {
                            AliPayUtil.pay((Activity) context, orderStr, new AliPayUtil.PayCallback() {
                                // With toastFlag 0, the first Alipay success in this page finds
                                // purchased false and shows no toast, while a second success shows
                                // it; with toastFlag 1 the toast always shows.
                                private void handlePaySuccess() {
                                    // && binds tighter than ||, so this reads (toastFlag == 0 &&
                                    // purchased) || toastFlag == 1.
                                    if (UserAccountManager.getInstance().toastFlag == 0 && purchased ||
                                            UserAccountManager.getInstance().toastFlag == 1) {
                                        ToastUtils.show(BaseApplication.getContext(), "会员办理成功", Toast.LENGTH_SHORT);
                                    }
                                    HashMap<String, String> eventMap = new HashMap<String, String>();
                                    eventMap.put("from_type", SharedValues.storedText);
                                    eventMap.put("prompt_id", SharedValues.storedName);
                                    eventMap.put("type", productType);
                                    eventMap.put("category", category);
                                    eventMap.put("price_pay", pricePay);
                                    eventMap.put("product_id", productId);
                                    eventMap.put("page_type", "b");
                                    eventMap.put("free_chat_role", freeChatRole);
                                    eventMap.put("pay_channel", "alipay");
                                    PageTracker.trackEvent("b_purchase_end", eventMap);
                                    // Set after the toast check, which is why the first success
                                    // counts as not yet purchased.
                                    purchased = true;
                                    if (UserAccountManager.getInstance().isTourist()) {
                                        WxLoginActivity.start(context, false);
                                    }
                                }

                                @Override
                                public void onPaySuccess() {
                                    handler.post(() -> {
                                        handlePaySuccess();
                                    });
                                }
                            }, params);
                        }
                    } else if (jsonObject.optInt("code") == -2) {
                        // Code -2 opens WeChat login with true as the flag, instead of showing the
                        // server message.
                        WxLoginActivity.start(context, true);
                    } else {
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(BaseApplication.getContext(), message, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    // Also catches a missing data object, which getJSONObject throws for; the
                    // loading view is already hidden by then.
                    e.printStackTrace();
                    Log.e("MemberActivity", "onSuccess: ");
                }
            }
        });
    }

    /**
     * Only the first plan is used. An empty or null list keeps whatever selectedInfo was before.
     */
    private void bindInfo(List<SubscribeResponseVo.DataDTO.InfoDTO> list) {
        if (list == null || list.size() == 0) {
            return;
        } else {
            selectedInfo = list.get(0);
        }

        ImageLoader.loadImage(context, selectedInfo.getPricePic3(), binding.priceImage3);
        ImageLoader.loadImage(context, selectedInfo.getPricePic4(), binding.priceImage4);
    }

    @Override
    public void onUserChanged() {

    }

    @Override
    protected String getPageName() {
        return "p_purchase_b";
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        final HashMap<String, String> map = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null) {
            map.put("from_type", intent.getStringExtra("from_type"));
            map.put("prompt_id", intent.getStringExtra("prompt_id"));
        }
        // superVip true with vip false gives is_vip "true" and is_normal_vip "true"; when vip is
        // also true, is_normal_vip is "false".
        map.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        map.put("is_normal_vip", "" + (UserAccountManager.getInstance().superVip && !UserAccountManager.getInstance().vip));
        return map;
    }

    @Override
    public void initImmersionBar() {
        // Light status bar icons on the member background color.
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).statusBarColor(R.color.member_bg_color).init();
    }
}
