/*
 * Builds and shows the app's modal dialogs: membership offers, free-use prompts, notices, a ban
 * screen and a privacy consent screen. Each is a BaseDialog inflated from a view binding. Most
 * show methods follow the same order: create the dialog with a style and a string tag, set the
 * binding root as content, stretch the window, turn off cancelling, wire the buttons, then call
 * show(). Most button handlers dismiss the dialog first and then report to an optional
 * OnChoiceListener or OnCloseListener. Shared state is read from the UserAccountManager singleton,
 * the retain count is stored through SpUtils, and user actions are sent to PageTracker.
 */
package com.dalnora.pack.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.ImageLoader;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.SpUtils;
import com.dalnora.pack.binding.DialogBanBinding;
import com.dalnora.pack.binding.DialogCreateNoticeBinding;
import com.dalnora.pack.binding.DialogFreeChatBinding;
import com.dalnora.pack.binding.DialogFreeOnceBinding;
import com.dalnora.pack.binding.DialogMemberDiscountBinding;
import com.dalnora.pack.binding.DialogMemberRetainBinding;
import com.dalnora.pack.binding.DialogNoticeContentDialogBinding;
import com.dalnora.pack.binding.DialogShowLeftAndRightBtnBinding;
import com.dalnora.pack.binding.LeftRightDialogBinding;
import com.dalnora.pack.binding.NoticeNoDialogBinding;
import com.dalnora.pack.binding.ProtectedInfoDialogBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.utils.TimeUtil;
import com.dalnora.pack.web.WebViewActivity;
import com.zalnodex.easytalk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static factory methods and their click handlers, so it keeps no state of its own.
 * Each call builds a new dialog and closes over the given context and listener.
 */
public class VipDialogs {

    /**
     * Shows a full-screen coupon dialog with an image loaded from url and a live countdown to the
     * user's offer end time. Close reports onCancel and receive reports onConfirm, and the dialog
     * is dismissed before either callback runs. The dialog is returned after show() so the caller
     * can dismiss it early.
     */
    public static BaseDialog showRedPacketDialog(Context context, String url, OnChoiceListener listener) {
        PageTracker.trackEvent("b_red_packet_dialog_show", null);
        // Uses the same tag string as the retain dialog, so the two cannot be told apart by tag
        // alone.
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "member_retain_dialog");
        DialogMemberDiscountBinding binding = DialogMemberDiscountBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // Matching the parent in both directions lets the layout draw its own full-screen backdrop
        // instead of using the default dialog size.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Both outside taps and the back key are ignored, so the close and receive buttons are the
        // only way out besides the timer.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.trackEvent("b_red_packet_click_close", null);
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        binding.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.trackEvent("b_red_packet_click_receive", null);
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // The url is given to ImageLoader as passed, with no check in this method.
        ImageLoader.load(context, url, binding.discountPrice);

        CountDownTimer countDownTimer;
        // showHdTime is multiplied by 1000 to compare it with currentTimeMillis, which means it is
        // held in seconds since the epoch.
        long endTime = UserAccountManager.getInstance().showHdTime * 1000L;
        long startTime = System.currentTimeMillis();
        // Remaining milliseconds. If the end time is already past, l is zero or negative, no timer
        // is created and the label keeps its layout text.
        long l = endTime - startTime;
        if (l > 0) {
            // Ticks once a second for l milliseconds. For example, an end time 90 s from now gives
            // roughly 90 ticks before onFinish runs.
            countDownTimer = new CountDownTimer(l, 1000) {
                @Override
                public void onTick(long time) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("现金券倒计时: ");
                    // The tick value is in milliseconds and is converted to whole seconds before
                    // TimeUtil splits it into hours, minutes and seconds.
                    long t = time / 1000;
                    long h = TimeUtil.toHours(t);
                    // Values below 10 get a leading zero, so 5 prints as "05" and 12 as "12",
                    // which keeps the HH:MM:SS width fixed.
                    sb.append(h < 10 ? "0" + h : h);
                    sb.append(":");
                    long m = TimeUtil.toMinutes(t);
                    sb.append(m < 10 ? "0" + m : m);
                    sb.append(":");
                    long s = TimeUtil.toSeconds(t);
                    sb.append(s < 10 ? "0" + s : s);
                    binding.lastTime.setText(sb.toString());
                }

                @Override
                public void onFinish() {
                    // When time runs out the label is set to all zeros and the dialog closes
                    // itself. The listener is not told.
                    binding.lastTime.setText("现金券倒计时："+"00:00:00");
                    dialog.dismiss();
                }
            };
            countDownTimer.start();
            // Cancels the timer on any dismiss: close, receive or expiry. Without this the timer
            // would keep calling setText on views of a closed dialog. The listener is only
            // attached when a timer exists.
            dialog.setOnDismissListener(dialog1 -> {
                cancelCountDown(countDownTimer, dialog1);
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * Shows the retain offer at most three times per user unless ignoreLimit is true. After the
     * limit, an Activity context is finished and null is returned, so callers must handle a null
     * result. A context that is not an Activity skips the limit check.
     */
    public static BaseDialog showMemberRetainDialog(Context context, boolean ignoreLimit, OnChoiceListener listener) {
        // The key joins the user id and a fixed suffix, so each signed-in user has a separate
        // count that starts at 0.
        int showCount = SpUtils.getInt(UserAccountManager.getInstance().getUserId() + "showMemberRetainDialog", 0);
        // After three showings the page is closed instead, unless the limit is ignored
        if (showCount >= 3 && context instanceof Activity && !ignoreLimit) {
            ((Activity) context).finish();
            return null;
        }
        PageTracker.trackEvent("b_retain_dialog_show", null);
        // The count goes up before the dialog is built, including when ignoreLimit is set. For
        // example, a stored 2 becomes 3 here, and the next call without ignoreLimit finishes the
        // page.
        SpUtils.putInt(UserAccountManager.getInstance().getUserId() + "showMemberRetainDialog", ++showCount);
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "member_retain_dialog");
        DialogMemberRetainBinding binding = DialogMemberRetainBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.trackEvent("b_retain_dialog_click_close", null);
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        binding.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.trackEvent("b_retain_dialog_click_buy", null);
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Finishes the hosting Activity if it is still alive and then ends the whole process with
     * System.exit(0). Any exception along the way is swallowed.
     */
    private static void exitApp(Context context, View view) {
        try {
            if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                ((Activity) context).finish();
            }
            // Runs even when the context is not an Activity, so the process still exits.
            System.exit(0);
        } catch (Exception ignore) {
        }
    }

    /**
     * Dismisses only when the context is an Activity that has not been destroyed. A non-Activity
     * context leaves the dialog open. Exceptions from dismiss are swallowed.
     */
    private static void dismissIfActivityAlive(Context context, BaseDialog dialog) {
        try {
            if (context instanceof Activity) {
                if (!((Activity) context).isDestroyed()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Shows a full-screen notice with the given text. dim is a delay in seconds. When it is
     * positive the dialog closes itself after that time. When it is zero or less, the only way out
     * is the exit button, which ends the app.
     */
    public static void showNoticeContentDialog(Context context, String title, long dim) {
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "notice_content_dialog");
        DialogNoticeContentDialogBinding binding = DialogNoticeContentDialogBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setCancelable(false);
        // setCancelable(false) already blocks the back key. This listener also consumes every
        // other key, so no key event reaches the dialog's default handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> consumeKeyEvent(dialog1, keyCode, event));
        binding.tvNotice.setText(title);

        // With a delay (in seconds) the dialog closes itself; otherwise only the exit button remains
        if (dim > 0) {
            binding.dialogExist.setVisibility(View.GONE);
            // The delay runs on the exit view's handler. For example, dim = 3 schedules the
            // dismiss 3000 ms later, and it only happens if the Activity is still alive then.
            binding.dialogExist.postDelayed(() -> dismissIfActivityAlive(context, dialog), dim * 1000);
        } else {
            binding.dialogExist.setVisibility(View.VISIBLE);
            // Tapping here ends the whole process through exitApp, not just the dialog.
            binding.dialogExist.setOnClickListener(v -> exitApp(context, v));
        }
        dialog.show();
    }

    /**
     * Returns true for every key, which marks each key event as handled.
     */
    private static boolean consumeKeyEvent(DialogInterface dialog1, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Shows the free video-chat prompt using the free and remaining daily counts read from
     * UserAccountManager. Both the close icon and the get button only dismiss it; any follow-up
     * action is left to the caller through the returned dialog.
     */
    public static Dialog showFreeChatDialog(Context context) {
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "show_free_chat_dialog");
        DialogFreeChatBinding binding = DialogFreeChatBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Both counts are read once when the dialog opens and are not refreshed while it stays on
        // screen.
        binding.surplusCountTv.setText(UserAccountManager.getInstance().videoFreeCount + "次");
        binding.surplusTv.setText("今日剩余" + UserAccountManager.getInstance().surplusVideoCount + "次");

        binding.closeIv.setOnClickListener(view -> dismissOnClick(dialog, view));

        // fillAfter keeps the button at the animation's last frame instead of snapping back when
        // the animation ends.
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.member_scale_animation);
        animation.setFillAfter(true);
        binding.getTv.startAnimation(animation);

        // The animated get button does nothing beyond dismissing the dialog.
        binding.getTv.setOnClickListener(view -> dismissOnTap(dialog, view));
        dialog.show();
        return dialog;
    }

    /**
     * Shows a full-screen ban notice with no buttons wired and cancelling turned off. Only code
     * holding the returned dialog can close it.
     */
    public static Dialog showBanDialog(Context context) {
        PageTracker.trackEvent("b_ban_dialog_show", null);
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "ban_dialog");
        DialogBanBinding binding = DialogBanBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
        return dialog;
    }

    /**
     * Asks the user to confirm or cancel a notice record. Cancel reports onCancel and sure reports
     * onConfirm, each after the dialog is dismissed.
     */
    public static Dialog showNoticeRecordDialog(Context context, OnChoiceListener listener) {
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "create_notice_record");
        DialogCreateNoticeBinding binding = DialogCreateNoticeBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        binding.cancelTv.setOnClickListener(v -> onRecordCancelClick(dialog, listener, v));

        binding.sureTv.setOnClickListener(v -> onRecordConfirmClick(dialog, listener, v));

        dialog.show();
        return dialog;
    }

    /**
     * Tells the user which fields are still missing before they can continue. Its single button
     * dismisses and reports onConfirm.
     */
    public static Dialog showNoticeNoDialog(Context context, String content, OnChoiceListener listener) {
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "create_notice_no");
        NoticeNoDialogBinding binding = NoticeNoDialogBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The missing-field text is wrapped in a font tag so Html.fromHtml shows it in the
        // highlight colour inside the fixed sentence.
        String content1 = "您还未输入<font color = '#FF5B15'>" + content + "</font>等信息，输入后继续创作";
        binding.contentTv.setText(Html.fromHtml(content1));

        binding.sureTv.setOnClickListener(v -> onNoticeConfirmClick(dialog, listener, v));

        dialog.show();
        return dialog;
    }

    /**
     * Prompts a user without membership to buy one. The from page and promptId go into every
     * tracking event of this dialog under act_page and prompt_id, and they are also passed on to
     * the membership screen.
     */
    public static Dialog showNeedVipDialog(Context context, String from, String promptId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("act_page", from);
        map.put("prompt_id", promptId);
        PageTracker.trackEvent("u_show_need_vip_dialog", map);
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "need_vip_dialog");
        DialogFreeOnceBinding binding = DialogFreeOnceBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Closing may open the free-chat dialog next, depending on the user's remaining counts
        // (see onNeedVipCloseClick).
        binding.closeIv.setOnClickListener(view -> onNeedVipCloseClick(dialog, from, promptId, context, view));

        // The buy button pulses through the same scale animation used in the free-chat dialog.
        binding.bottomGo.setOnClickListener(view -> onNeedVipBuyClick(dialog, from, promptId, context, view));

        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.member_scale_animation);
        animation.setFillAfter(true);
        binding.bottomGo.startAnimation(animation);
        dialog.show();
        return dialog;
    }

    /**
     * Builds the consent dialog with privacy and agreement links but does not call show(), so the
     * caller must show it. Enter dismisses it. Cancel only reports onClose and leaves it open.
     * Back can still cancel it, because only outside-touch cancelling is turned off.
     */
    public static BaseDialog showInfoProtectedDialog(Context context, OnCloseListener listener) {
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "info_protected_dialog");
        ProtectedInfoDialogBinding binding = ProtectedInfoDialogBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Together with FLAG_DIM_BEHIND, this darkens the content behind the dialog to 80%.
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);

        // Enter tracks b_click_enter and dismisses. It does not call the listener.
        binding.dialogOk.setOnClickListener(view -> onEnterClick(dialog, view));
        // Cancel tracks b_click_cancel and calls onClose, but leaves the dialog showing; closing
        // it is left to the listener.
        binding.dialogCancel.setOnClickListener(view -> onCloseButtonClick(listener, view));

        // The description is built from five string resources in the order lead, privacy link,
        // and, agreement link, tail, and only the two links carry click spans.
        SpannableString leadText = new SpannableString(context.getResources().getString(R.string.info_protected_desc9));
        SpannableString andText = new SpannableString(context.getResources().getString(R.string.and_1));
        SpannableString privacyLink = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        SpannableString tailText = new SpannableString(context.getResources().getString(R.string.info_protected_desc10));
        privacyLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // Writes the privacy url into a static RemoteConfig field before opening the page,
                // so other code reading that field sees the url the user opened last.
                RemoteConfig.reportPolicyUrlAlt = AppUrlConfig.getPrivacyPolicyUrl();
                Map<String, String> map = new HashMap<>();
                map.put("rule_type", "privacy");
                PageTracker.trackEvent("u_watch_rule", map
                );
                Logger.log("jaxer", "close openPop");
                // The lambda fills in the WebView intent: source, page title and a flag for a
                // black title. The show-privacy event is tracked inside it.
                WebViewActivity.start(context, AppUrlConfig.getPrivacyPolicyUrl(), intent -> {
                    PageTracker.trackEvent("u_click_show_privacy", null);
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("key_title_color_black", true);
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling, and the colour and fake bold set after
                // it override the text paint.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3D95FF"));
                ds.setFakeBoldText(true);
            }
        }, 0, privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString agreementLink = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        agreementLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // The agreement link writes reportPolicyUrl, while the privacy link writes
                // reportPolicyUrlAlt, so each link updates its own field.
                RemoteConfig.reportPolicyUrl = AppUrlConfig.getUserAgreementUrl();
                Map<String, String> map = new HashMap<>();
                map.put("rule_type", "agreement");
                PageTracker.trackEvent("u_watch_rule", map
                );
                Logger.log("jaxer", "close openPop");
                WebViewActivity.start(context, AppUrlConfig.getUserAgreementUrl(), intent -> {
                    PageTracker.trackEvent("u_click_show_agreement", null);
                    intent.putExtra("from", "p_user");
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("key_title_color_black", true);
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3D95FF"));
                ds.setFakeBoldText(true);
            }
        }, 0, agreementLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A fully transparent highlight removes the tint a TextView paints over a span while it is
        // pressed.
        binding.dialogDescription9.setHighlightColor(Color.parseColor("#00000000"));
        binding.dialogDescription9.append(leadText);
        binding.dialogDescription9.append(privacyLink);
        binding.dialogDescription9.append(andText);
        binding.dialogDescription9.append(agreementLink);
        binding.dialogDescription9.append(tailText);

        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        binding.dialogDescription9.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true marks every long press on the description as handled.
        binding.dialogDescription9.setOnLongClickListener(view -> consumeLongClick(view));
        dialog.setCanceledOnTouchOutside(false);

        // Returned unshown; see the method note.
        return dialog;
    }

    /**
     * Shows a confirm dialog with optional title, description and icon. Empty text hides its view
     * and an icon id of 0 or -1 hides the icon. Left reports onCancel and right reports onConfirm,
     * each after dismiss. A non-null dismissListener also runs on every dismiss.
     */
    public static BaseDialog showLeftRightIconDialog(Context context, String title, String description, String leftButtonText, String rightButtonText, int iconResId, DialogInterface.OnDismissListener dismissListener, OnChoiceListener listener) {
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "left_and_right_dialog");
        DialogShowLeftAndRightBtnBinding binding = DialogShowLeftAndRightBtnBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the title view.
        if (TextUtils.isEmpty(title)) {
            binding.contentText.setVisibility(View.GONE);
        } else {
            binding.contentText.setVisibility(View.VISIBLE);
            binding.contentText.setText(title);
        }
        binding.btnLeft.setText(leftButtonText);
        binding.btnRight.setText(rightButtonText);

        if (TextUtils.isEmpty(description)) {
            binding.desc.setVisibility(View.GONE);
        } else {
            binding.desc.setVisibility(View.VISIBLE);
            binding.desc.setText(description);
        }

        // 0 and -1 both mean no icon. Any other value is passed to setImageResource as a drawable
        // id.
        if (iconResId == -1 || iconResId == 0) {
            binding.icon.setVisibility(View.GONE);
        } else {
            binding.icon.setVisibility(View.VISIBLE);
            binding.icon.setImageResource(iconResId);
        }

        // Attached only when given, so a null dismissListener leaves the dialog without one.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        // The left button maps to onCancel, the right to onConfirm.
        binding.btnLeft.setOnClickListener(v -> onNegativeButtonClick(dialog, listener, v));

        binding.btnRight.setOnClickListener(v -> onPositiveButtonClick(dialog, listener, v));

        dialog.show();
        return dialog;
    }

    /**
     * Same text rules as showLeftRightIconDialog but with a different layout. The layout has no
     * icon view, and the dismiss listener is not attached here.
     */
    public static BaseDialog showLeftRightDialog(Context context, String title, String description, String leftButtonText, String rightButtonText, int iconResId, DialogInterface.OnDismissListener dismissListener, OnChoiceListener listener) {
        BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog, "left_and_right_dialog");
        LeftRightDialogBinding binding = LeftRightDialogBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        if (TextUtils.isEmpty(title)) {
            binding.tvTitle.setVisibility(View.GONE);
        } else {
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(title);
        }
        binding.tvLeft.setText(leftButtonText);
        binding.tvRight.setText(rightButtonText);

        if (TextUtils.isEmpty(description)) {
            binding.tvContent.setVisibility(View.GONE);
        } else {
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.tvContent.setText(description);
        }

        binding.tvLeft.setOnClickListener(view -> onLeftButtonClick(dialog, listener, view));
        // The right button reports onConfirm; the left button reports onCancel.
        binding.tvRight.setOnClickListener(view -> onRightButtonClick(dialog, listener, view));

        dialog.show();
        return dialog;
    }

    /**
     * Dismiss callback for the coupon dialog. It stops the countdown and accepts a null timer.
     */
    private static void cancelCountDown(CountDownTimer countDownTimer, DialogInterface dialog) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Click handler for the free-chat get button.
     */
    private static void dismissOnTap(BaseDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissOnClick(BaseDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Left button of showLeftRightDialog: dismiss, then onCancel if a listener was given.
     */
    private static void onLeftButtonClick(BaseDialog dialog, OnChoiceListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private static void onRightButtonClick(BaseDialog dialog, OnChoiceListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Tracks the close with the same act_page and prompt_id as the show event. It then opens the
     * free-chat dialog only when the user still has video chats left today and has no free uses
     * left.
     */
    private static void onNeedVipCloseClick(BaseDialog dialog, String from, String promptId, Context context, View view) {
        dialog.dismiss();
        HashMap<String, String> map = new HashMap<>();
        map.put("act_page", from);
        map.put("prompt_id", promptId);
        PageTracker.trackEvent("u_click_need_vip_close", map);

        // For example, surplusVideoCount 2 with surplusFreeCount 0 shows the free-chat dialog.
        // surplusFreeCount 1, or surplusVideoCount 0, shows nothing more.
        if (UserAccountManager.getInstance().surplusVideoCount > 0) {
            if (UserAccountManager.getInstance().surplusFreeCount == 0) {
                VipDialogs.showFreeChatDialog(context);
            }
        }
    }

    /**
     * Dismisses, then tracks the buy and opens the membership screen. The dialog closes even when
     * the tap is rejected as too fast.
     */
    private static void onNeedVipBuyClick(BaseDialog dialog, String from, String promptId, Context context, View view) {
        dialog.dismiss();
        // ClickUtils is keyed by the view id, so a fast repeat tap on this button skips tracking
        // and the launch.
        if (ClickUtils.isFastClick(view.getId())) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("act_page", from);
        map.put("prompt_id", promptId);
        PageTracker.trackEvent("u_click_need_vip_buy", map);
        // The source gets a "_dialog" suffix, so from "chat" is passed as "chat_dialog".
        MemberActivity.launch(context, from + "_dialog", promptId, 9999);
    }

    private static void onNoticeConfirmClick(BaseDialog dialog, OnChoiceListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private static void onRecordCancelClick(BaseDialog dialog, OnChoiceListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private static void onRecordConfirmClick(BaseDialog dialog, OnChoiceListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Returns true, consuming the long press on the consent description.
     */
    private static boolean consumeLongClick(View view) {
        return true;
    }

    /**
     * Enter on the consent dialog: tracks with an empty parameter map, then dismisses.
     */
    private static void onEnterClick(BaseDialog dialog, View view) {
        PageTracker.trackEvent("b_click_enter", new HashMap<>());
        dialog.dismiss();
    }

    /**
     * Cancel on the consent dialog: tracks the click and calls onClose if a listener is set. It
     * does not dismiss.
     */
    private static void onCloseButtonClick(OnCloseListener listener, View view) {
        PageTracker.trackEvent("b_click_cancel", new HashMap<>());
        if (listener != null) {
            listener.onClose();
        }
    }

    private static void onPositiveButtonClick(BaseDialog dialog, OnChoiceListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private static void onNegativeButtonClick(BaseDialog dialog, OnChoiceListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Two-way result from a dialog's buttons. Every caller in this class checks for null first, so
     * passing null is allowed. Callbacks run after dismiss() has been called.
     */
    public interface OnChoiceListener {

        void onConfirm();

        void onCancel();
    }

    /**
     * Single callback for the consent dialog's cancel button. It may be null, and the dialog stays
     * open when it fires.
     */
    public interface OnCloseListener {

        void onClose();
    }
}
