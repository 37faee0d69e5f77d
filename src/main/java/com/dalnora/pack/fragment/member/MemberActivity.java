/*
 * Runs a membership purchase page. On creation it requests two datasets from the same tab_info
 * endpoint: the plan list and a scrolling notice of paying users. The first plan is drawn in its
 * own card and the rest go into a horizontal list. currentInfo holds whichever plan is selected
 * and drives the price area and the pay button. pay posts a prepayment request and passes the
 * returned order string to one of two payment utilities. Analytics events mark selection, purchase
 * start and purchase end. EventBus registration, the account listener and the countdown are all
 * released in onDestroy.
 */
package com.dalnora.pack.fragment.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.ImageLoader;
import com.melneza.baseutils.SpUtils;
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
import com.dalnora.pack.binding.ActivityMemberBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.fragment.member.helper.EventReporter;
import com.dalnora.pack.fragment.member.event.MemberPaySuccessEvent;
import com.dalnora.pack.fragment.member.marquee.NoticeMarqueeAdapter;
import com.dalnora.pack.fragment.member.vo.PayUserResponseVo;
import com.dalnora.pack.fragment.member.vo.SubscribeResponseVo;
import com.dalnora.pack.fragment.member.vo.SubscribeResponseVo.DataDTO.InfoDTO;
import com.dalnora.pack.fragment.mockexam.LoadingDialog;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.AliPayUtil;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.utils.ScreenUtils;
import com.dalnora.pack.utils.SharedValues;
import com.dalnora.pack.utils.TimeUtil;
import com.dalnora.pack.utils.WxPayUtil;
import com.dalnora.pack.web.X5WebViewActivity;
import com.g.is.NetworkUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the click listener for the close, recharge and open buttons, and as an account listener
 * so login changes can send tourists to the login page.
 */
public class MemberActivity extends AppBaseActivity implements View.OnClickListener, UserAccountManager.AccountListener {
    /**
     * Assigned in onCreate. Several asynchronous callbacks check it for null before touching
     * views.
     */
    public ActivityMemberBinding binding;

    /**
     * Bound to the main looper so that the non-wechat payment success callback can be moved onto
     * the UI thread before refreshAfterPay updates views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context context;
    private CountDownTimer countDownTimer;
    private SubscribeAdapter adapter;
    /**
     * Holds every plan except the first. The adapter is built on this same list instance, so
     * showInfoList appends to it instead of replacing it.
     */
    private ArrayList<InfoDTO> infoList = new ArrayList<>();
    private SubscribeResponseVo subscribeVo;
    /**
     * The first plan from the server, shown in the separate card. It stays null until loadPlans
     * succeeds, and so does currentInfo.
     */
    private InfoDTO firstInfo;
    private InfoDTO currentInfo;
    /**
     * description, productId and pricePay are copied from currentInfo in pay, so that
     * wechatPaySuccessEvent can report them after the purchase.
     */
    private String description = "";
    private String productId;
    private String category = "";
    private String pricePay;
    /**
     * Starts from the account's superVip flag, is set to true by refreshAfterPay, and feeds the
     * toast condition there.
     */
    private boolean isVip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that wechatPaySuccessEvent receives MemberPaySuccessEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so category can end up null
            // despite its "" initialiser. It is put into analytics maps as it is.
            category = getIntent().getStringExtra(KEY_FROM_TYPE);
        }

        context = this;
        binding = ActivityMemberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        // loadPlans loads the plan list and the marquee. It runs before the
        // dialog so both requests start right away.
        loadPlans();

        // The red-packet check runs 300 ms after creation, on the thread that created the Handler,
        // which here is the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showRedPacketDialog();
            }
        }, 300);
    }

    private boolean enabled = true;
    /**
     * Records the channel used by the most recent pay call, after an empty channel has been
     * replaced by defaultChannel.
     */
    private String payChannel = "";

    private void initViews() {
        // onDestroy removes this listener again.
        UserAccountManager.getInstance().addListener(this);

        binding.backIv.setOnClickListener(this);

        // Choosing a list plan makes it current and repaints the first card in its unchosen style,
        // so only one plan looks selected.
        adapter = new SubscribeAdapter(context, infoList, new SubscribeAdapter.OnPlanSelectListener() {
            @Override
            public void onPlanSelected(SubscribeResponseVo.DataDTO.InfoDTO infoDTO) {
                currentInfo = infoDTO;
                updateSelection(false);
            }
        });

        // Tapping the first card makes firstInfo current, paints it as chosen and clears the
        // list's highlight.
        binding.rlChooseFirstPayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentInfo = firstInfo;
                updateSelection(true);
                adapter.clearSelection();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        binding.rechargeTv.setOnClickListener(this);
        binding.memberOpenLl.setOnClickListener(this);
        isVip = UserAccountManager.getInstance().superVip;

        binding.tvValueAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.launch(context, RemoteConfig.addUrl, intent -> {
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "增值服务协议");
                    intent.putExtra("key_title_color_black", true);
                });
            }
        });

        binding.tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.launch(context, AppUrlConfig.getUserAgreementUrl(), intent -> {
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("key_title_color_black", true);
                });
            }
        });

        // The wechat option starts selected, which matches defaultChannel "wechat", the channel
        // pay uses when it receives an empty one.
        binding.ivSelectWechatpay.setSelected(true);
        binding.ivSelectAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        binding.ivSelectWechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.ivSelectAlipay.setSelected(false);
                binding.ivSelectWechatpay.setSelected(true);
            }
        });

        // Fades the top bar in over the first 88 dp of scroll. For example, if 88 dp is 264 px,
        // scrollY 132 gives alpha 0.5. At zero the close icon and the recharge text are white and
        // the bar is transparent. At 88 dp or more they turn black and the bar is opaque. The
        // middle range only changes alpha, so the icon keeps the look of the last edge state it
        // reached.
        binding.nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = binding.nestedScrollView.getScrollY();
                if (scrollY <= 0) {
                    binding.backIv.setImageResource(R.drawable.icon_close_white);
                    binding.rechargeTv.setTextColor(0xFFFFFFFF);
                    binding.vTopHolder.setAlpha(0f);
                } else if (scrollY > 0 && scrollY < ScreenUtils.dipToPx(
                        context,
                        44 * 2
                )) {
                    float alpha = (float) scrollY / ScreenUtils.dipToPx(context, 44 * 2);
                    binding.vTopHolder.setAlpha(alpha);
                } else  {
                    binding.backIv.setImageResource(R.drawable.icon_close_black);
                    binding.rechargeTv.setTextColor(0xFF000000);
                    binding.vTopHolder.setAlpha(1f);
                }
            }
        });

        // Moves the hand icon 30 px up and to the left and back, each leg taking 500 ms, for as
        // long as the view lives.
        TranslateAnimation ta = new TranslateAnimation(0,-30, 0, -30);
        ta.setRepeatCount(Animation.INFINITE);
        ta.setRepeatMode(Animation.REVERSE);
        ta.setDuration(500);
        binding.ivHand.startAnimation(ta);
    }

    /**
     * firstSelected true paints the first plan card as chosen, false as unchosen. The method does
     * nothing until the plan list has loaded.
     */
    private void updateSelection(boolean firstSelected) {
        if (binding == null
                || firstInfo == null
                || currentInfo == null) {
            return;
        }

        // The click event uses the fixed category "c" rather than the category field taken from
        // the intent.
        HashMap<String, String> events = new HashMap<>();
        events.put("category", "c");
        events.put("product_id", currentInfo.getProductId());
        PageTracker.trackEvent("b_pay_item_click", events);

        // The chosen style uses description2 and pricePic2. The unchosen style uses description1
        // and pricePic1. showInfoList first draws the card with the description2 and pricePic2
        // images.
        if (firstSelected) {
            ImageLoader.load(binding.tvFirstPayItemTitlePng, firstInfo.getDescription2());
            binding.rlChooseFirstPayItem.setBackgroundResource(R.drawable.member_c_choose_first_vip);
            binding.tvFirstPayItemTitle.setTextColor(0xFFFFFFFF);
            binding.tvLastTime.setTextColor(Color.parseColor("#662700"));
            binding.tvPriceDay.setTextColor(Color.parseColor("#662700"));
            ImageLoader.load(binding.ivPriceTip, firstInfo.getPricePic2());
        } else {
            ImageLoader.load(binding.tvFirstPayItemTitlePng, firstInfo.getDescription1());
            binding.rlChooseFirstPayItem.setBackgroundResource(R.drawable.member_c_unchoose_first_vip);
            binding.tvFirstPayItemTitle.setTextColor(Color.parseColor("#AD000000"));
            binding.tvLastTime.setTextColor(Color.parseColor("#787878"));
            binding.tvPriceDay.setTextColor(Color.parseColor("#787878"));
            ImageLoader.load(binding.ivPriceTip, firstInfo.getPricePic1());
        }
        // The price area always follows currentInfo, which may be a list plan while the first card
        // is drawn as unchosen.
        updatePriceView();
    }

    /**
     * Loads the button and down-price images from currentInfo, then fills the crossed-out price by
     * down_price_show_type. Type 0 adds an original-price label before the ¥ amount. Types 1 and 2
     * show a bare ¥ amount, and type 2 uses alpha 0x52 instead of 0x4D. Any other value leaves the
     * area as it was last drawn.
     */
    private void updatePriceView() {
        ImageLoader.load(binding.memberOpenLl, currentInfo.getButton_png());
        ImageLoader.loadWithContext(context, currentInfo.getDownPng(), binding.ivDownPng);
        int downPriceShowType = currentInfo.getDown_price_show_type();
        if (downPriceShowType == 0) {
            binding.tvDownText.setText(currentInfo.getDownText());
            binding.rlPayShow.setVisibility(View.VISIBLE);
            binding.tvPriceShow.setText("原价¥" + currentInfo.getPriceShow());
            binding.tvPriceShow.setTextColor(Color.parseColor("#4D662700"));
            binding.tvLine.setBackgroundColor(Color.parseColor("#4D662700"));
        } else if (downPriceShowType == 1) {
            binding.rlPayShow.setVisibility(View.VISIBLE);
            binding.tvDownText.setText(currentInfo.getDownText());
            binding.tvPriceShow.setText("¥" + currentInfo.getPriceShow());
            binding.tvPriceShow.setTextColor(Color.parseColor("#4D662700"));
            binding.tvLine.setBackgroundColor(Color.parseColor("#4D662700"));
        } else if (downPriceShowType == 2) {
            binding.rlPayShow.setVisibility(View.VISIBLE);
            binding.tvDownText.setText(currentInfo.getDownText());
            binding.tvPriceShow.setText("¥" + currentInfo.getPriceShow());
            binding.tvPriceShow.setTextColor(Color.parseColor("#52662700"));
            binding.tvLine.setBackgroundColor(Color.parseColor("#52662700"));
        }
    }

    private void showRedPacketDialog() {
        // The dialog shows at most once. It is skipped when the stored flag is already set, or
        // when the account's showHd is anything but 1.
        if (SpUtils.getBoolean("key_show_user_packet_dialog", false)) {
            return;
        }

        // 未领取过红包，再展示弹窗
        if (UserAccountManager.getInstance().showHd != 1) {
            return;
        }

        VipDialogs.showRedPacketDialog(this, UserAccountManager.getInstance().hdPng, new VipDialogs.OnChoiceListener() {
            @Override
            public void onConfirm() {
                // The loading dialog stays up through the event report and the user-info request;
                // onUserInfoLoaded dismisses it.
                LoadingDialog loadingDialog = new LoadingDialog(context, "加载中...", false);
                loadingDialog.show();
                // 调用接口，拆红包
                EventReporter.reportEvent(false, new EventReporter.CompletionCallback() {
                    @Override
                    public void onComplete() {
                        loadUserInfo(loadingDialog);
                    }
                });
            }

            @Override
            public void onCancel() {
                // 调用接口，关闭红包
                EventReporter.reportEvent(true, new EventReporter.CompletionCallback() {
                    @Override
                    public void onComplete() {
                        // On cancel the page stays open. The shown flag is stored and user info is
                        // refreshed with no callback.
                        SpUtils.putBoolean("key_show_user_packet_dialog", true);
                        UserAccountManager.getInstance().getUserInfo(null);
                    }
                });
            }
        });
    }

    private void loadUserInfo(LoadingDialog loadingDialog) {
        // The flag is written before the request, so the dialog does not come back even if
        // getUserInfo fails.
        SpUtils.putBoolean("key_show_user_packet_dialog", true);
        UserAccountManager.getInstance().getUserInfo(success -> {
            onUserInfoLoaded(loadingDialog, success);
        });
    }

    /**
     * Ignores success. Either way it dismisses the loading dialog, finishes this page (which
     * returns RESULT_OK) and opens the discount page with first_cold_open and request code 3000.
     */
    private void onUserInfoLoaded(LoadingDialog loadingDialog, boolean success) {
        loadingDialog.dismiss();
        finish();
        // 跳转会员折扣活动页
        DiscountMemberActivity.launch(context, KEY_FROM_TYPE_FIRST_OPEN, "", 3000);
    }

    /**
     * timeStamp is in seconds. Zero or negative values start no timer and leave tvLastTime as it
     * was laid out. Otherwise the timer fires once a second for timeStamp seconds.
     */
    private void startCountDown(final long timeStamp) {
        if (timeStamp <= 0) {
            return;
        }
        long duration = timeStamp * 1000;

        // Kept in a field so onDestroy can cancel it and no tick reaches the views after the page
        // is gone.
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (binding != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("优惠倒计时");
                    long longTime = millisUntilFinished / 1000;
                    long hours = TimeUtil.toHours(longTime);
                    // Each part below 10 gets a leading zero, so hours 1, minutes 2 and seconds 5
                    // render as 01:02:05.
                    stringBuilder.append(hours < 10 ? "0" + hours : String.valueOf(hours));
                    stringBuilder.append(":");
                    long minutes = TimeUtil.toMinutes(longTime);
                    stringBuilder.append(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
                    stringBuilder.append(":");
                    long seconds = TimeUtil.toSeconds(longTime);
                    stringBuilder.append(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
                    binding.tvLastTime.setText(stringBuilder.toString());
                }
            }

            @Override
            public void onFinish() {
                binding.tvLastTime.setVisibility(View.GONE);
            }
        }.start();
    }

    private void setLoading(boolean flag) {
    }

    private static final String KEY_PROMPT_ID = "prompt_id";
    private static final String KEY_FROM_TYPE = "from_type";
    /**
     * Passed to the discount page when the red-packet flow finishes.
     */
    private static final String KEY_FROM_TYPE_FIRST_OPEN = "first_cold_open";

    /**
     * Used whenever pay receives an empty channel. Both callers in this class pass "".
     */
    private String defaultChannel = "wechat";

    /**
     * context must be an Activity, because the cast throws ClassCastException otherwise. fromType
     * and promptId are also stored in static SharedValues, and refreshAfterPay later reads them
     * for the purchase-end event.
     */
    public static void launch(@NonNull final Context context, String fromType, final String promptId,
                              int requestCode) {
        Intent intent = new Intent(context, MemberActivity.class);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_PROMPT_ID, promptId);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_none);
        SharedValues.storedText = fromType;
        SharedValues.storedName = promptId;
    }

    private void pay(String channel, String fromType, boolean isretainDialog) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setLoading(true);
            return;
        }

        // Returns only when both plans are null. Otherwise payItem is taken from one of them
        // below.
        if (firstInfo == null
                && currentInfo == null) {
            return;
        }

        // The retention dialog path always pays for the first plan's key, whatever is selected.
        // The analytics fields below are still read from currentInfo.
        InfoDTO payItem = isretainDialog ? firstInfo : currentInfo;
        int rechargeId = payItem.getKey();

        // A negative key is treated as no valid plan, and no request is sent.
        if (rechargeId < 0) {
            return;
        }

        // The progress bar is hidden again in onError or at the start of parseResponse.
        binding.progress.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(channel)) {
            channel = defaultChannel;
        }

        description = currentInfo.getDescription();
        pricePay = "" + currentInfo.getPricePay();
        productId = currentInfo.getProductId();

        // buildPageParams supplies from_type, prompt_id and is_vip. The purchase-start fields are
        // added to that map, and the same map is later handed to the payment utility.
        HashMap<String, String> events = buildPageParams();
        events.put("from", fromType);
        events.put("channel", channel);
        events.put("category", category);
        events.put("type", description);
        events.put("product_id", productId);
        events.put("price_pay", pricePay);
        PageTracker.trackEvent("b_purchase_start", events);

        HashMap<String, String> map = new HashMap<>();
        map.put("category", "c");
        map.put("product_id", currentInfo.getProductId());
        PageTracker.trackEvent("b_pay_button_click", map);

        payChannel = channel;

        // channel may be reassigned above, so an effectively final copy is needed for the
        // anonymous callback to capture it.
        final String channelCopy = channel;
        PostRequest postRequest = RetrofitHttpManager.post("https://api.example/recharge/prepayment");
        Map<String, String> businessData = new HashMap<>();
        businessData.put("recharge_id", rechargeId + "");
        businessData.put("channel", channel);
        // business_data is the JSON of recharge_id (as a string) and channel. It is AES-encrypted
        // only when the remote flag is on, and sent as plain JSON otherwise.
        if (RemoteConfig.encryptEnabled) {
            String encryptData = new Gson().toJson(businessData);
            String finalEncryptData = AesUtils.encrypt(encryptData);
            postRequest.params("business_data", finalEncryptData);
        } else {
            postRequest.params("business_data", new Gson().toJson(businessData));
        }
        postRequest.execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
                binding.progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object o) {
                parseResponse((String) o);
            }

            public void parseResponse(String s) {
                try {
                    // The retention event is logged as soon as any response arrives, before its
                    // code is checked.
                    if (isretainDialog) {
                        PageTracker.trackEvent("b_retain_dialog_pay_open", null);
                    }

                    binding.progress.setVisibility(View.GONE);
                    JSONObject object = new JSONObject(s);
                    // Code 1 carries data.order_str. Code -2 opens the login page. Any other code
                    // shows the server message as a toast, if there is one.
                    if (object.optInt("code") == 1) {
                        //解析 wxpay
                        String orderStr = object.getJSONObject("data").optString("order_str");
                        if ("wechat".equals(channelCopy)) {
                            // For wechat, order_str is itself JSON and is parsed into WxPayEntry.
                            // No success callback is attached here; within this class the matching
                            // handler is wechatPaySuccessEvent.
                            final WxPayEntry wxPayEntry = GsonUtils.getGson().fromJson(orderStr, WxPayEntry.class);
                            WxPayUtil.pay((Activity) context, wxPayEntry, events);
                        } else {
                            //支付宝
                            AliPayUtil.pay((Activity) context, orderStr, new AliPayUtil.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    // Posts through the main-looper handler so that
                                    // refreshAfterPay runs on the UI thread.
                                    handler.post(() -> {
                                        refreshAfterPay();
                                    });
                                }
                            }, events);
                        }
                    } else if (object.optInt("code") == -2) {
                        WxLoginActivity.start(context, true);
                    } else {
                        String message = object.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(BaseApplication.getContext(), message, 0);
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
     * Refreshes user info, maybe shows a success toast, records purchase end with the fromType and
     * promptId stored by launch, and sends tourists to login.
     */
    private void refreshAfterPay() {
        UserAccountManager.getInstance().getUserInfo(null);

        // Because of operator precedence this reads (toastFlag == 0 && isVip) || toastFlag == 1.
        // getUserInfo above runs asynchronously with a null callback, so toastFlag may still hold
        // the value from before the purchase.
        boolean isSuperVip = UserAccountManager.getInstance().toastFlag == 0 && isVip
                || UserAccountManager.getInstance().toastFlag == 1;

        if (isSuperVip) {
            ToastUtils.show(BaseApplication.getContext(), "会员办理成功", 0);
        }

        HashMap<String, String> events = new HashMap<>();
        events.put(KEY_FROM_TYPE, SharedValues.storedText);
        events.put(KEY_PROMPT_ID, SharedValues.storedName);
        PageTracker.trackEvent("b_purchase_end", events);

        // After one payment isVip stays true, so a later toastFlag of 0 also satisfies the toast
        // condition.
        isVip = true;
        if (UserAccountManager.getInstance().isTourist()) {
            WxLoginActivity.start(context, false);
        }
    }

    /**
     * A null or empty list leaves the page unchanged. Otherwise element 0 fills the first card and
     * the remaining elements are appended to the adapter's list.
     */
    private void showInfoList(List<SubscribeResponseVo.DataDTO.InfoDTO> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return;
        }

        firstInfo = infoList.get(0);
        if (firstInfo != null) {
            currentInfo = firstInfo;

            // A descriptionType of "png" means description2 is loaded as an image. Otherwise it is
            // shown as text.
            if (TextUtils.equals("png", firstInfo.getDescriptionType())) {
                binding.tvFirstPayItemTitle.setVisibility(View.INVISIBLE);
                binding.tvFirstPayItemTitlePng.setVisibility(View.VISIBLE);
                ImageLoader.load(binding.tvFirstPayItemTitlePng, firstInfo.getDescription2());
            } else {
                binding.tvFirstPayItemTitle.setVisibility(View.VISIBLE);
                binding.tvFirstPayItemTitlePng.setVisibility(View.INVISIBLE);
                binding.tvFirstPayItemTitle.setText(firstInfo.getDescription2());
            }

            binding.tvPriceDay.setText(firstInfo.getShowStr());
            ImageLoader.load(binding.ivPriceTip, firstInfo.getPricePic2());
            // lastTime is handed to startCountDown in seconds.
            startCountDown(firstInfo.getLastTime());
        }

        int size = infoList.size();
        // With a single plan, subList(1, 1) is empty and the list stays as it was.
        this.infoList.addAll(infoList.subList(1, size));
        // The adapter is attached on the first load. Later loads only notify a change over the
        // current item range.
        if (binding.recyclerView.getAdapter() == null) {
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyItemRangeChanged(0, this.infoList.size());
        }

        updatePriceView();
    }

    /**
     * Sends two independent POSTs that differ only in page_type. Their responses can arrive in
     * either order, and each updates its own views.
     */
    private void loadPlans() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setLoading(true);
            return;
        }

        // 获取支付页数据
        HashMap<String, String> subscribemap = new HashMap<>();
        // subscribe_c selects the plan data for this page.
        subscribemap.put("page_type", "subscribe_c");

        String subscribeparams;
        if (RemoteConfig.encryptEnabled) {
            subscribeparams = new Gson().toJson(subscribemap);
            subscribeparams = AesUtils.encrypt(subscribeparams);
        } else {
            subscribeparams = new Gson().toJson(subscribemap);
        }

        RetrofitHttpManager.post("https://api.example/behaviors/tab_info")
                .params("business_data", subscribeparams)
                .execute(new SimpleCallBack() {

                    @Override
                    public void onError(ApiException e) {
                        setLoading(true);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        parseSubscribe((String) o);
                    }

                    public void parseSubscribe(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            setLoading(false);
                            // Only code 1 with non-null data and info reaches showInfoList. Other
                            // codes show the server message as a toast, if there is one.
                            if (object.optInt("code") == 1) {
                                subscribeVo = GsonUtils.getGson().fromJson(s, SubscribeResponseVo.class);
                                if (subscribeVo != null && subscribeVo.getData() != null && subscribeVo.getData().getInfo() != null) {
                                    List<InfoDTO> infoList = subscribeVo.getData().getInfo();
                                    showInfoList(infoList);

                                    // Sets the bottom tip text from the same response, after the
                                    // plans are drawn.
                                    binding.tvBottomBuyTip.setText(subscribeVo.getData().getLastText());
                                }
                            } else {
                                String message = object.optString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtils.show(AppContextHolder.getContext(), message, 0);
                                }
                            }
                        } catch (Exception e) {
                            setLoading(true);
                        }
                    }
                });

        // 获取跑马灯数据
        HashMap<String, String> payusermap = new HashMap<>();
        // pay_user selects the paying-user notices shown in the marquee.
        payusermap.put("page_type", "pay_user");

        String payuserparams;
        if (RemoteConfig.encryptEnabled) {
            payuserparams = new Gson().toJson(payusermap);
            payuserparams = AesUtils.encrypt(payuserparams);
        } else {
            payuserparams = new Gson().toJson(payusermap);
        }

        RetrofitHttpManager.post("https://api.example/behaviors/tab_info")
                .params("business_data", payuserparams)
                .execute(new SimpleCallBack() {

                    @Override
                    public void onError(ApiException e) {
                        setLoading(true);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        parsePayUser((String) o);
                    }

                    public void parsePayUser(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Responses with a code other than 1, and parse failures, leave the
                            // marquee in whatever visibility the layout gave it.
                            if (object.optInt("code") == 1) {
                                PayUserResponseVo payUserResponseVo = GsonUtils.getGson().fromJson(s, PayUserResponseVo.class);

                                if (payUserResponseVo != null && payUserResponseVo.getData() != null && payUserResponseVo.getData().getInfo() != null) {
                                    binding.marqueeView.setVisibility(View.VISIBLE);
                                    List<PayUserResponseVo.DataDTO.InfoDTO> infoList = payUserResponseVo.getData().getInfo();
                                    // The factory is attached and flipping starts before setData
                                    // supplies the items.
                                    NoticeMarqueeAdapter noticeMarqueeAdapter = new NoticeMarqueeAdapter(context);
                                    binding.marqueeView.setMarqueeFactory(noticeMarqueeAdapter);
                                    binding.marqueeView.startFlipping();
                                    noticeMarqueeAdapter.setData(infoList);
                                } else {
                                    binding.marqueeView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    protected String getPageName() {
        // Page name used by the base activity for this screen's tracking.
        return "p_purchase_c";
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).statusBarColor(R.color.member_bg_color).init();
    }

    @Override
    public void finish() {
        // Every exit returns RESULT_OK, so the caller's result handler cannot tell a plain close
        // from a purchase by the result code alone.
        setResult(RESULT_OK);
        super.finish();
        this.overridePendingTransition(0, R.anim.activity_push_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // context is set in onCreate, so null means the page never got that far and closes without
        // the dialog.
        if (context == null) {
            finish();
            return;
        }

        // Back opens the retention dialog. Confirm pays for the first plan, and only cancel closes
        // the page.
        VipDialogs.showMemberRetainDialog(context, false, new VipDialogs.OnChoiceListener() {
            @Override
            public void onConfirm() {
                pay("", "member_page_a", true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();

        // The close icon goes through onBackPressed, so it shows the same retention dialog as the
        // system back button.
        if (i == R.id.back_iv) {
            onBackPressed();
        } else if (i == R.id.member_open_ll) {
            // ClickUtils.isFastClick is keyed by view id and drops rapid repeat taps on the open
            // button.
            if (ClickUtils.isFastClick(view.getId())) {
                return;
            }
            pay("", "member_page_a", false);
        } else if (i == R.id.recharge_tv) {
            if (ClickUtils.isFastClick(view.getId())) {
                return;
            }
            // Forwards this page's from_type and prompt_id extras to the transaction page.
            Intent intent = getIntent();
            TransactionActivity.start(context, intent.getStringExtra(KEY_FROM_TYPE), intent.getStringExtra(KEY_PROMPT_ID));
        }
    }

    /**
     * Runs on the main thread. It reports the fields stored by the last pay call; before any pay
     * they are null, except description, which is "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatPaySuccessEvent(MemberPaySuccessEvent payEntry) {
        // 打点
        HashMap<String, String> events = new HashMap<>();
        events.put("type", description);
        events.put("category", category);
        events.put("price_pay", pricePay);
        events.put("product_id", productId);
        PageTracker.trackEvent("b_purchase_end", events);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resets the shared counter that onLoginStateChanged advances from 2 to 3.
        SharedValues.storedCount = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        UserAccountManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onUserChanged() {

    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        if (binding == null) {
            return;
        }

        // A login while the shared counter is 2 moves it to 3. Other values are left alone.
        if (isLogin && SharedValues.storedCount == 2) {
            SharedValues.storedCount = 3;
        }

        // A logout that leaves the account as a tourist opens the login page with false, the same
        // flag refreshAfterPay uses.
        if (!isLogin && UserAccountManager.getInstance().isTourist()) {
            WxLoginActivity.start(context, false);
        }
    }

    /**
     * is_vip is read live from the account's superVip, not from the isVip field.
     */
    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null) {
            params.put(KEY_FROM_TYPE, intent.getStringExtra(KEY_FROM_TYPE));
            params.put(KEY_PROMPT_ID, intent.getStringExtra(KEY_PROMPT_ID));
        }
        params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        return params;
    }
}
