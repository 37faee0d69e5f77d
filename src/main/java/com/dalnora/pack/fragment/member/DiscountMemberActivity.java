/*
 * Shows a discounted membership offer and lets the user buy a plan through the wechat payment
 * channel. On create it starts two things. One is a countdown to the account's offer end time. The
 * other is two requests to the same endpoint: one for the plans and one for the marquee notices.
 * The first plan returned goes into a dedicated card. The rest fill a horizontal list.
 * currentInfo, set by taps on either, is the plan the buy button pays. Back opens a retain dialog,
 * and its confirm always pays the first plan. Timers are collected so onDestroy can cancel them.
 */
package com.dalnora.pack.fragment.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dalnora.WxLoginActivity;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.DiscountMemberBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.fragment.member.marquee.NoticeMarqueeAdapter;
import com.dalnora.pack.fragment.member.vo.PayUserResponseVo;
import com.dalnora.pack.fragment.member.vo.SubscribeResponseVo;
import com.dalnora.pack.fragment.member.vo.SubscribeResponseVo.DataDTO.InfoDTO;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.utils.SharedValues;
import com.dalnora.pack.utils.TimeUtil;
import com.dalnora.pack.utils.WxPayUtil;
import com.dalnora.pack.web.X5WebViewActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Member page A: the discount offer (tab subscribe_a) while UserAccountManager.lastTime has not
 * passed, with the offer image on top and its countdown at the bottom. Pays like MemberActivity.
 */
public class DiscountMemberActivity extends AppBaseActivity {
    /**
     * Intent extra keys. buildPageParams reuses them as tracking parameter names.
     */
    private static final String KEY_PROMPT_ID = "prompt_id";
    private static final String KEY_FROM_TYPE = "from_type";

    private DiscountMemberBinding binding;
    private SubscribeAdapter adapter;
    /**
     * The adapter holds this same list, so plans are replaced in place and then announced with
     * notifyDataSetChanged.
     */
    private final ArrayList<InfoDTO> infoList = new ArrayList<>();
    /**
     * Both stay null until loadPlans succeeds. Until then showFirstChosen returns early and pay
     * ignores the tap.
     */
    private InfoDTO firstInfo;
    private InfoDTO currentInfo;
    /**
     * Every started CountDownTimer is kept here so onDestroy can cancel it.
     */
    private final List<CountDownTimer> timers = new ArrayList<>();

    /**
     * context must be an Activity, or the cast below throws. The same two values are also written
     * to static SharedValues fields, which outlive this screen.
     */
    public static void launch(Context context, String fromType, String promptId, int requestCode) {
        Intent intent = new Intent(context, DiscountMemberActivity.class);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_PROMPT_ID, promptId);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_none);
        SharedValues.storedText = fromType;
        SharedValues.storedName = promptId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DiscountMemberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backIv.setOnClickListener(v -> onBackPressed());
        // The recharge page gets the same from_type and prompt_id extras this screen was started
        // with.
        binding.rechargeTv.setOnClickListener(v -> TransactionActivity.start(this, getIntent().getStringExtra(KEY_FROM_TYPE), getIntent().getStringExtra(KEY_PROMPT_ID)));
        binding.memberOpenLl.setOnClickListener(v -> {
            // isFastClick is keyed by the view id, so a quick second tap on the buy button is
            // dropped.
            if (!ClickUtils.isFastClick(v.getId())) pay(currentInfo, false);
        });
        // Picking a list plan makes it current and repaints the first card in its unchosen state.
        adapter = new SubscribeAdapter(this, infoList, info -> {
            currentInfo = info;
            showFirstChosen(false);
        });
        // Reselecting the first card makes it current again and clears the list's own highlight.
        binding.rlChooseFirstPayItem.setOnClickListener(v -> {
            currentInfo = firstInfo;
            showFirstChosen(true);
            adapter.clearSelection();
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
        // Marked selected up front; pay always sends the channel "wechat".
        binding.ivSelectWechatpay.setSelected(true);
        binding.tvValueAdd.setOnClickListener(v -> openPage(RemoteConfig.addUrl, "增值服务协议"));
        binding.tvUserAgreement.setOnClickListener(v -> openPage(AppUrlConfig.getUserAgreementUrl(), "用户协议"));

        ImageLoader.load(binding.ivTopHd, UserAccountManager.getInstance().hdPng);
        // lastTime is treated as epoch seconds, and the current time is subtracted. For example,
        // lastTime one hour ahead gives about 3,600,000 ms. A time already past gives ms <= 0 and
        // hides rlDiscountTip at once.
        countDown(UserAccountManager.getInstance().lastTime * 1000 - System.currentTimeMillis(), binding.tvBottomCountdown, "", binding.rlDiscountTip);
        loadPlans();
        loadMarquee();
    }

    private void openPage(String url, String title) {
        X5WebViewActivity.launch(this, url, intent -> {
            intent.putExtra("from", "p_user");
            intent.putExtra("title", title);
            intent.putExtra("key_title_color_black", true);
        });
    }

    /**
     * Serialises the parameters to JSON and sends them encrypted only while
     * RemoteConfig.encryptEnabled is set.
     */
    private static String encode(HashMap<String, String> map) {
        String json = new Gson().toJson(map);
        return RemoteConfig.encryptEnabled ? AesUtils.encrypt(json) : json;
    }

    private void loadPlans() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "subscribe_a");
        // Errors are ignored, so the page stays without plans and the buy button does nothing.
        RetrofitHttpManager.post("https://api.example/behaviors/tab_info").params("business_data", encode(map)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String s) {
                SubscribeResponseVo vo = GsonUtils.getGson().fromJson(s, SubscribeResponseVo.class);
                // Only code 1 counts as success. Any other code shows the server message when it
                // has one, and the screen is left as is.
                if (vo == null || vo.getCode() != 1) {
                    if (vo != null && !TextUtils.isEmpty(vo.getMessage())) ToastUtils.show(AppContextHolder.getContext(), vo.getMessage(), 0);
                    return;
                }
                if (vo.getData() == null || vo.getData().getInfo() == null || vo.getData().getInfo().isEmpty()) return;
                List<InfoDTO> list = vo.getData().getInfo();
                // The first plan becomes both the featured card and the default choice. With one
                // plan, subList(1, 1) leaves the list empty.
                firstInfo = currentInfo = list.get(0);
                binding.tvPriceDay.setText(firstInfo.getShowStr());
                // Unlike the account countdown, this lastTime is used directly as remaining
                // seconds with no clock subtraction. For example, 7200 starts at 02:00:00. The
                // label hides itself at the end.
                countDown(firstInfo.getLastTime() * 1000L, binding.tvLastTime, "优惠倒计时", binding.tvLastTime);
                infoList.clear();
                infoList.addAll(list.subList(1, list.size()));
                adapter.notifyDataSetChanged();
                binding.tvBottomBuyTip.setText(vo.getData().getLastText());
                // Paints the first card as chosen now that firstInfo and currentInfo exist.
                showFirstChosen(true);
            }
        });
    }

    /**
     * Fetches the notices with page_type pay_user. Missing data hides the marquee. A failed
     * request leaves it as laid out.
     */
    private void loadMarquee() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "pay_user");
        RetrofitHttpManager.post("https://api.example/behaviors/tab_info").params("business_data", encode(map)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String s) {
                PayUserResponseVo vo = GsonUtils.getGson().fromJson(s, PayUserResponseVo.class);
                if (vo == null || vo.getData() == null || vo.getData().getInfo() == null) {
                    binding.marqueeView.setVisibility(View.GONE);
                    return;
                }
                binding.marqueeView.setVisibility(View.VISIBLE);
                NoticeMarqueeAdapter marqueeAdapter = new NoticeMarqueeAdapter(DiscountMemberActivity.this);
                binding.marqueeView.setMarqueeFactory(marqueeAdapter);
                marqueeAdapter.setData(vo.getData().getInfo());
                binding.marqueeView.startFlipping();
            }
        });
    }

    /** Paints the first plan's card chosen (description2, price_pic2) or not, and the buy button of the current plan. */
    private void showFirstChosen(boolean chosen) {
        // Does nothing before the plans arrive.
        if (firstInfo == null || currentInfo == null) return;
        // A chosen card uses description2 and price_pic2; an unchosen one uses description1 and
        // price_pic1. A descriptionType of "png" means the description is an image loaded into the
        // png view. INVISIBLE keeps the card's size while either view is hidden.
        String description = chosen ? firstInfo.getDescription2() : firstInfo.getDescription1();
        boolean png = TextUtils.equals("png", firstInfo.getDescriptionType());
        binding.tvFirstPayItemTitle.setVisibility(png ? View.INVISIBLE : View.VISIBLE);
        binding.tvFirstPayItemTitlePng.setVisibility(png ? View.VISIBLE : View.INVISIBLE);
        if (png) ImageLoader.load(binding.tvFirstPayItemTitlePng, description);
        else binding.tvFirstPayItemTitle.setText(description);
        binding.rlChooseFirstPayItem.setBackgroundResource(chosen ? R.drawable.member_c_choose_first_vip : R.drawable.member_c_unchoose_first_vip);
        ImageLoader.load(binding.ivPriceTip, chosen ? firstInfo.getPricePic2() : firstInfo.getPricePic1());

        // The button and the lower bar always follow currentInfo, whether or not the first card is
        // the chosen one.
        ImageLoader.load(binding.memberOpenLl, currentInfo.getButton_png());
        ImageLoader.loadWithContext(this, currentInfo.getDownPng(), binding.ivDownPng);
        binding.tvDownText.setText(currentInfo.getDownText());
        binding.rlPayShow.setVisibility(View.VISIBLE);
        // Type 0 marks the price as the original one. For example, priceShow "99" shows "原价¥99",
        // and any other type shows "¥99".
        binding.tvPriceShow.setText((currentInfo.getDown_price_show_type() == 0 ? "原价¥" : "¥") + currentInfo.getPriceShow());
        HashMap<String, String> events = new HashMap<>();
        events.put("category", "a");
        events.put("product_id", currentInfo.getProductId());
        // Logged on every repaint, including the one right after the plans load.
        PageTracker.trackEvent("b_pay_item_click", events);
    }

    /** Shows prefix + hh:mm:ss counting down from ms in tv; hides endView when it ends. */
    private void countDown(long ms, TextView tv, String prefix, View endView) {
        // A duration that has already run out hides endView without starting a timer.
        if (ms <= 0) {
            endView.setVisibility(View.GONE);
            return;
        }
        // Ticks once per second, and the timer is registered for cancellation on destroy.
        timers.add(new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long left) {
                // Zero-pads each part below 10, so 1 hour shows "01". Values of 100 or more print
                // in full.
                long t = left / 1000, h = TimeUtil.toHours(t), m = TimeUtil.toMinutes(t), s = TimeUtil.toSeconds(t);
                tv.setText(prefix + (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s));
            }

            @Override
            public void onFinish() {
                endView.setVisibility(View.GONE);
            }
        }.start());
    }

    /** The retain dialog's buy pays the first plan, as in MemberActivity. */
    private void pay(InfoDTO payItem, boolean isRetainDialog) {
        // A missing plan or a negative key sends nothing and leaves the progress view hidden.
        if (payItem == null || payItem.getKey() < 0) return;
        binding.progress.setVisibility(View.VISIBLE);
        // The tracking map starts from the page parameters. The same map is later handed to
        // WxPayUtil.pay.
        HashMap<String, String> events = buildPageParams();
        events.put("channel", "wechat");
        events.put("category", "a");
        events.put("type", payItem.getDescription());
        events.put("product_id", payItem.getProductId());
        events.put("price_pay", "" + payItem.getPricePay());
        PageTracker.trackEvent("b_purchase_start", events);

        HashMap<String, String> map = new HashMap<>();
        // The server identifies the plan only by its key and the channel.
        map.put("recharge_id", payItem.getKey() + "");
        map.put("channel", "wechat");
        RetrofitHttpManager.post("https://api.example/recharge/prepayment").params("business_data", encode(map)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                binding.progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String s) {
                binding.progress.setVisibility(View.GONE);
                // Logged for every response that arrives, before its code is checked.
                if (isRetainDialog) PageTracker.trackEvent("b_retain_dialog_pay_open", null);
                try {
                    JSONObject object = new JSONObject(s);
                    // Code 1 carries data.order_str, itself a JSON string parsed into WxPayEntry.
                    // Code -2 opens login. Any other code shows its message. Parse failures are
                    // only printed, and the progress view is already hidden.
                    if (object.optInt("code") == 1) {
                        String orderStr = object.getJSONObject("data").optString("order_str");
                        WxPayUtil.pay(DiscountMemberActivity.this, GsonUtils.getGson().fromJson(orderStr, WxPayEntry.class), events);
                    } else if (object.optInt("code") == -2) {
                        WxLoginActivity.start(DiscountMemberActivity.this, true);
                    } else if (!TextUtils.isEmpty(object.optString("message"))) {
                        ToastUtils.show(AppContextHolder.getContext(), object.optString("message"), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. Confirm pays firstInfo whatever plan is current. If the
        // plans never loaded, pay returns and the user stays. Cancel finishes.
        VipDialogs.showMemberRetainDialog(this, false, new VipDialogs.OnChoiceListener() {
            @Override
            public void onConfirm() {
                pay(firstInfo, true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller, paid or not.
        setResult(RESULT_OK);
        super.finish();
        // Must come after super.finish so the exit slides down instead of using the default
        // transition.
        overridePendingTransition(0, R.anim.activity_push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared counter and cancels the timers so no tick touches views after destroy.
        SharedValues.storedCount = 0;
        for (CountDownTimer timer : timers) timer.cancel();
    }

    @Override
    protected String getPageName() {
        return "p_purchase_a";
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).statusBarColor(R.color.member_bg_color).init();
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        // Either extra is null when the screen was started without it.
        params.put(KEY_FROM_TYPE, getIntent().getStringExtra(KEY_FROM_TYPE));
        params.put(KEY_PROMPT_ID, getIntent().getStringExtra(KEY_PROMPT_ID));
        params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        return params;
    }
}
