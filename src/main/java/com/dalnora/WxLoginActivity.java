/*
 * Shows a WeChat login page with a consent checkbox, a line of text holding two links that open
 * the privacy policy and user agreement in X5WebViewActivity, and a button that sends a SendAuth
 * request through WxApiHelper. The checkbox state lives in a one-element boolean array that both
 * click listeners capture, so the button goes ahead only after the user has toggled the box on.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, and any
 * Placeholder event finishes it. onCreate also moves SharedValues.storedCount from 1 to 2.
 */
package com.dalnora;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.LoginBinding;
import com.dalnora.pack.config.FileProviderAuthority;
import com.dalnora.pack.placeholder.Placeholder;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.utils.SharedValues;
import com.dalnora.pack.utils.WxApiHelper;
import com.dalnora.pack.web.X5WebViewActivity;
import com.zalnodex.easytalk.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信授权登录页
 */
public class WxLoginActivity extends AppBaseActivity {


    /**
     * Holds the activity itself. It is set in onCreate before initViews, so the toasts,
     * WxApiHelper and link launches all receive this activity.
     */
    private Context context;
    /**
     * This is inflated in onCreate before initViews runs, because toggleCheck and the listeners
     * reach views through it.
     */
    public LoginBinding binding;


    /**
     * Flips the shared flag first and then picks the drawable from the new value, so the icon
     * always matches checkFlag[0].
     */
    private void toggleCheck(boolean[] checkFlag, View view) {
        checkFlag[0] = !checkFlag[0];
        if (checkFlag[0]) {
            binding.checkBox.setImageResource(R.drawable.login_check_select);
        } else {
            binding.checkBox.setImageResource(R.drawable.login_check_normal);
        }
    }

    private void initViews() {
        // The flag is an array so the lambdas can change the captured value. A new page always
        // starts unchecked, so consent is not remembered between visits.
        final boolean[] checkFlag = {false};//复选框
        binding.checkBox.setVisibility(View.VISIBLE);
        checkFlag[0] = false;
        binding.checkBox.setOnClickListener(view -> {
            toggleCheck(checkFlag, view);

        });
        binding.bottomBt.setOnClickListener(view -> {
            loginWithWeChat(checkFlag, view);
        });
        // The protocol pieces are appended, not set, so this must run once per view; initViews
        // runs once from onCreate.
        setProtocolText(context,binding.tvUserRules);
    }


    /**
     * Appends four pieces in order: description, privacy link, the joining word and agreement
     * link. Any text already in the TextView stays in front. Each link's ClickableSpan covers its
     * whole piece.
     */
    private static void setProtocolText(Context context, TextView text) {
        // The highlight colour has zero alpha, so tapping a link leaves no coloured background
        // behind.
        text.setHighlightColor(Color.parseColor("#00000000"));
        SpannableString privacyProtocol = new SpannableString(context.getResources().getString(R.string.login_protected_desc));
        SpannableString andText = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString privacyLink = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //隐私
                Logger.info("login_page", "close openPop");
                // The callback adds the from, title and black-title extras to the intent before
                // X5WebViewActivity starts.
                X5WebViewActivity.launch(context, AppUrlConfig.getPrivacyPolicyUrl(), new X5WebViewActivity.IntentCallback() {
                    @Override
                    public void callIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after super so these settings replace the default link colour and turn off
                // the underline.
                ds.setColor(Color.parseColor("#5891FF"));
                ds.setUnderlineText(false);
            }
        };
        // The span runs from 0 to the string's length. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended next to it from joining the link.
        privacyLink.setSpan(privacySpan, 0, privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString agreementLink = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.info("login_page", "close openPop");
                X5WebViewActivity.launch(context, AppUrlConfig.getUserAgreementUrl(), new X5WebViewActivity.IntentCallback() {
                    @Override
                    public void callIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#5891FF"));
                ds.setUnderlineText(false);
            }
        };
        agreementLink.setSpan(agreementSpan, 0, agreementLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(privacyProtocol);
        text.append(privacyLink);
        text.append(andText);
        text.append(agreementLink);
        // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // The handler returns true, so each long press is consumed here and nothing else acts on
        // it.
        text.setOnLongClickListener(view -> onLongClickText(view));
    }

    /**
     * Puts is_show_back in the extras: with true, the back key leaves the page.
     */
    public static void start(Context context, boolean isShowBack) {
        Intent intent = new Intent(context, WxLoginActivity.class);

        intent.putExtra("is_show_back", isShowBack);

        context.startActivity(intent);
    }

    private void loginWithWeChat(boolean[] checkFlag, View view) {
        // Repeat taps are dropped if they come too soon after the last one, judged by the view id.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        // Without consent the user only sees a toast, and nothing is tracked or sent.
        if (!checkFlag[0]) {
            ToastUtils.show(context, "请勾选同意用户协议与隐私政策", 0);
            return;
        }
        PageTracker.trackEvent("click_wxlogin", null);
        Logger.info("WXTest", "dialog show");
        // This static field is set before the request goes out.
        FileProviderAuthority.wxLoginFrom = "login_weChat";
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is "state" followed by the current time in milliseconds, so it differs from
        // tap to tap.
        req.state = "state" + System.currentTimeMillis();
        WxApiHelper helper = new WxApiHelper(context);

        // sendReq returns false when the request could not be handed off. The toast then uses the
        // application context.
        if (!helper.getWxApi().sendReq(req)) {
            ToastUtils.show(AppContextHolder.getContext(), "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT);
        }
    }

    private static boolean onLongClickText(View view) {
        return true;
    }

    /**
     * The back key leaves the page only when it was started with is_show_back; otherwise it does
     * nothing, so the login page cannot be dismissed this way.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("is_show_back", false)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        context = this;
        binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        if(SharedValues.storedCount == 1){
            SharedValues.storedCount = 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every Placeholder posted on the bus is delivered on the main thread and closes this page,
     * whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder placeholder) {
        finish();

    }

    @Override
    protected String getPageName() {
        return "p_login";
    }
}
