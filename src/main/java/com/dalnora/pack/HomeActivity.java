/*
 * Runs the app's main screen: a three-page ViewPager kept in step with a bottom navigation bar, a
 * voice-input overlay, a two-step first-run guide, and startup work such as auto login, a
 * member-page prompt, permission requests and a delayed ad load. onCreate sets things up in order:
 * window flag, SDKs, binding, keyboard watcher, account listener, pager, EventBus registration
 * with the ad timer, then the remote config that drives permission requests. Voice input goes from
 * touches on the record icon through handleVoiceEvent into VoiceUtil. Recognized text comes back
 * as ChatMessageEvent posts that fill the overlay, and its send button hands the text to the
 * current ChatFragment. The current page's fragment is found by the FragmentPagerAdapter tag
 * pattern "android:switcher:<pagerId>:<position>". Guide arguments that arrive while a pay page is
 * due are stored and replayed from onResume.
 */
package com.dalnora.pack;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighLightOptions;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ChannelUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.PermissionUtils;
import com.melneza.baseutils.SpUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.permission.PermissionRequest;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.ActivityMainBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.entity.ConfigBean;
import com.dalnora.pack.fragment.freechat.ChatFragment;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
import com.dalnora.pack.message.ChatMessageEvent;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.router.PageClassResolver;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.ActivityUtils;
import com.dalnora.pack.utils.KeyboardUtils;
import com.dalnora.pack.utils.NuiTtsManager;
import com.dalnora.pack.utils.ScreenUtils;
import com.dalnora.pack.utils.SoftKeyboardWatcher;
import com.dalnora.pack.utils.VoiceUtil;
import com.dalnora.pack.view.BottomNavigationView;
import com.google.gson.Gson;
import com.zalnodex.easytalk.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives bottom-bar clicks, clicks on the voice overlay's views, and account callbacks, which do
 * nothing here.
 */
public class HomeActivity extends AppBaseActivity implements View.OnClickListener, BottomNavigationView.OnItemClickListener, UserAccountManager.AccountListener {
    /**
     * Time of the last back press that showed the exit toast; a second press within 1500 ms of it
     * goes to the launcher.
     */
    private long lastBackPressTime = 0L;

    public ActivityMainBinding binding;

    /**
     * Set to this in onCreate after super.onCreate, so it is null in anything that runs before
     * that assignment.
     */
    private Context context;

    /**
     * The three pending fields are filled together by showGuideIfEligible when the guide is
     * deferred, and onResume replays them only when all three are non-null. pendingGuideView is
     * never reset, so once set it also stops any later deferral.
     */
    private View pendingGuideView;
    private RecyclerView pendingRecyclerView;
    private EditText pendingEditText;
    /**
     * Main-looper handler used for the delayed ad load; onDestroy drops every callback still
     * queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Indices 1–2 are location and 3–4 are storage. requestBasicPermissions drops entries by
     * writing "" over them, and because this is an instance field those blanks stay for any later
     * call on the same activity.
     */
    private final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Sent instead of permissions when RemoteConfig.mode is 1, so the request is made with nothing
     * in it.
     */
    private final String[] emptyPermissions = new String[]{};
    /**
     * Placeholder put in the overlay when recognition returns nothing; onMessageEvent compares
     * against it to decide whether to replace the text or append to it.
     */
    private final String unrecognizedText = "未识别到内容";
    /**
     * Set by showNewsGuide; onGuideTapped removes it before showing the next guide step.
     */
    private Controller guideController;

    /**
     * 展示新手引导
     */
    private void showNewsGuide(View guideTextView, final RecyclerView pendingRecyclerView, final EditText pendingEditText) {
        // The screen position is taken once, before the guide is shown, and the layout listener
        // below uses it, so the guide is placed from where the view was at this moment;
        // location[1] is the top y.
        int[] location = new int[2];
        guideTextView.getLocationOnScreen(location);

        // Tapping the highlighted area is the only way forward, because the page below turns off
        // cancel-anywhere.
        HighLightOptions options = new HighLightOptions.Builder()
                .setOnClickListener(v -> onGuideTapped(pendingRecyclerView, pendingEditText, v))
                .build();

        // With alwaysShow(true), NewbieGuide's own per-label counting does not stop the guide. The
        // show-once rule comes from the "is_show_news_guide" preference checked in
        // showGuideIfEligible. The highlight is a rounded rectangle with a 20 dp corner radius and
        // no padding.
        guideController = NewbieGuide.with((Activity) context)
                .setLabel("news_guide")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(guideTextView, HighLight.Shape.ROUND_RECTANGLE, ScreenUtils.dipToPx(context, 20f), 0, options)
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.guide_news)
                        .setOnLayoutInflatedListener((view, controller) -> {
                            // Runs after R.layout.guide_news is inflated, so the views it looks up
                            // exist.
                            positionGuideViews(location, guideTextView, view, controller);
                        }))
                .show();
    }

    /**
     * Maps a tab key to its index, jumps the pager there without animation, then marks the same
     * tab selected in the bar.
     */
    private void switchToPage(String type) {
        int position = binding.bottomNavigation.indexOfTab(type);
        binding.viewPager.setCurrentItem(position, false);
        binding.bottomNavigation.selectTab(position);
    }

    /**
     * isVip comes from the getUserInfo callback. The member page opens only when that flag is true
     * and the user is not superVip.
     */
    private void showColdOpenPage(boolean isVip) {
        if (isVip && !UserAccountManager.getInstance().superVip) {
            String source = "common_cold_open";
            int showOnceType = 5;
            // The flag defaults to false, so the first-open variant appears only after something
            // has stored true. It is cleared here, so it shows once. Example: stored true gives
            // source "first_cold_open" and type 4 and writes false; the next launch gives
            // "common_cold_open" and type 5.
            boolean isFirstOpen = SpUtils.getBoolean("is_first_open", false);
            if (isFirstOpen) {
                source = "first_cold_open";
                showOnceType = 4;
                SpUtils.putBoolean("is_first_open", false);
            }
            MemberLauncher.openMemberPage(this, source, "", 0, showOnceType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Logger.log("HomeActivityTag", "onBackPressed");
        // super.onBackPressed is not called, so back never finishes the activity directly;
        // exitOnDoubleBack decides what happens.
        exitOnDoubleBack();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the overlay background only hides the keyboard and leaves the overlay open.
            case R.id.speak_include:
                KeyboardUtils.hideKeyboard(context, binding.speakInclude.getRoot());
                break;
            case R.id.sound_bt_cancel:
                binding.speakInclude.getRoot().setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(context, binding.speakInclude.getRoot());
                resetVoiceState();
                break;
            // The keyboard is hidden before validation, and the blank-text branch returns while
            // the overlay stays visible, so the user can still edit the text.
            case R.id.sound_bt_send:
                KeyboardUtils.hideKeyboard(context, binding.speakInclude.getRoot());
                resetVoiceState();

                String inputText = binding.speakInclude.tvSpeakWithContent.getText().toString();
                // The trim check also rejects text made only of whitespace, such as "   ".
                if (TextUtils.isEmpty(inputText) || inputText.trim().length() == 0) {
                    ToastUtils.show(context, "不能发送空白消息", android.widget.Toast.LENGTH_SHORT);
                    return;
                }
                binding.speakInclude.getRoot().setVisibility(View.GONE);

                // 发送消息给ChatFragment
                HomePagerAdapter adapter = (HomePagerAdapter) binding.viewPager.getAdapter();
                // The adapter is null until initViews has run.
                if (adapter == null) return;
                
                // 获取当前选中的Fragment
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + binding.viewPager.getId() + ":" + binding.viewPager.getCurrentItem());
                if (currentFragment instanceof ChatFragment) {
                    ((ChatFragment) currentFragment).sendUserMessage(inputText);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Once autoLogin succeeds, the user info is read and showColdOpenPage opens the member
        // page unless that info makes the user super VIP.
        UserAccountManager.getInstance().autoLogin(msg -> UserAccountManager.getInstance().getUserInfo(this::showColdOpenPage));

        context = this;
        // Both speech SDKs are started before the layout is inflated and before any touch can
        // reach VoiceUtil.
        VoiceUtil.initSdk(this);
        NuiTtsManager.init(this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The keyboard watcher switches the chat page between typing and non-typing layouts.
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                try {
                    // currentActivityName comes from the base class and is compared to the full
                    // class name as a literal string, so renaming this class or package would make
                    // both handlers return at once.
                    if (!currentActivityName.equals("com.dalnora.pack.HomeActivity")) {
                        return;
                    }
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + binding.viewPager.getId() + ":" + binding.viewPager.getCurrentItem());
                    if (currentFragment instanceof ChatFragment) {
                        ((ChatFragment) currentFragment).needsScroll = true;
                        binding.bottomNavigation.setVisibility(View.GONE);
                        ((ChatFragment) currentFragment).scrollToBottomOnKeyboard();
                        // With the overlay open, the record icon is hidden while the keyboard is
                        // up; onKeyboardHidden shows it again after 200 ms.
                        if (binding.speakInclude.getRoot().getVisibility() == View.VISIBLE) {
                            binding.speakInclude.speakRlSoundIv.setVisibility(View.GONE);
                        } else {
                            resetGuideState();
                        }
                    }

                    // Overlay margins are 150 dp and 48 dp while the keyboard is shown, and 240 dp
                    // and 88 dp when it is hidden. The params are changed in place, so the new
                    // values apply at the next layout pass.
                    if (binding.speakInclude.rlContent.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.speakInclude.rlContent.getLayoutParams();
                        layoutParams.bottomMargin = ScreenUtils.dipToPx(context, 150);
                        layoutParams = (RelativeLayout.LayoutParams) binding.speakInclude.soundBtLl.getLayoutParams();
                        layoutParams.bottomMargin = ScreenUtils.dipToPx(context, 48);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onKeyboardHidden() {
                try {
                    if (!currentActivityName.equals("com.dalnora.pack.HomeActivity")) {
                        return;
                    }
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + binding.viewPager.getId() + ":" + binding.viewPager.getCurrentItem());
                    if (currentFragment instanceof ChatFragment) {
                        ((ChatFragment) currentFragment).needsScroll = false;
                        binding.bottomNavigation.setVisibility(View.VISIBLE);
                        if (binding.speakInclude.getRoot().getVisibility() == View.VISIBLE) {
                            // Brings back the record icon 200 ms after the keyboard closes.
                            binding.speakInclude.speakRlSoundIv.postDelayed(this::showRecordIcon, 200);
                        } else {
                            resetVoiceState();
                        }
                    }

                    if (binding.speakInclude.rlContent.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.speakInclude.rlContent.getLayoutParams();
                        layoutParams.bottomMargin = ScreenUtils.dipToPx(context, 240);
                        layoutParams = (RelativeLayout.LayoutParams) binding.speakInclude.soundBtLl.getLayoutParams();
                        layoutParams.bottomMargin = ScreenUtils.dipToPx(context, 88);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void showRecordIcon() {
                binding.speakInclude.speakRlSoundIv.setVisibility(View.VISIBLE);
            }
        });

        // Paired with removeListener in onDestroy.
        UserAccountManager.getInstance().addListener(this);
        // initViews must run before applyRemoteConfig, because the permission path reads
        // binding.rlTip. scheduleAd also registers this activity with EventBus here.
        initViews();
        scheduleAd();

        applyRemoteConfig();
        initDefaults();
        observerSoftInputHeight();
    }

    private void resetGuideState() {

    }

    /**
     * Stores the latest keyboard height in the static ActivityUtils.barHeight for other code to
     * read; the visibility flag is ignored.
     */
    private void observerSoftInputHeight() {
        ActivityUtils.observe(this, new ActivityUtils.HeightListener() {
            @Override
            public void onResult(boolean isKeyboardVisible, int softInputHeight) {
                ActivityUtils.barHeight = softInputHeight;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in scheduleAd.
        EventBus.getDefault().unregister(this);
        UserAccountManager.getInstance().removeListener(this);
        // Cancels a showAd still waiting on the handler if the activity closes within 5 s.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatMessageEvent event) {
        // Only code 1 is handled. It switches the overlay from its recording view to its text view
        // before updating the text.
        if (event.messageCode == 1) {
            PageTracker.trackEvent("u_voice_input", buildPageParams());
            binding.speakInclude.speakRecordTxtRl.setVisibility(View.GONE);
            binding.speakInclude.rlContent.setVisibility(View.VISIBLE);
            binding.speakInclude.speakTv.setVisibility(View.VISIBLE);

            String inputText = binding.speakInclude.tvSpeakWithContent.getText().toString();
            // An empty result with empty or placeholder text shows the placeholder and stops.
            // Example: text "" and value "" gives the placeholder; placeholder and value "hi"
            // gives "hi"; text "hi" and value " there" gives "hi there". An empty value with real
            // text falls through and appends nothing.
            if (TextUtils.isEmpty(event.value)
                    && (TextUtils.isEmpty(inputText) || unrecognizedText.equals(inputText))) {
                binding.speakInclude.tvSpeakWithContent.setText(unrecognizedText);
                return;
            }
            // The placeholder is cleared so recognized text replaces it and is not added after it.
            if (unrecognizedText.equals(binding.speakInclude.tvSpeakWithContent.getText().toString())) {
                binding.speakInclude.tvSpeakWithContent.setText("");
            }
            binding.speakInclude.tvSpeakWithContent.append(event.value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.messageCode) {
            // EXIT ends the whole process; CHANGE_TAB_CODE switches to the tab named by event.value.
            case MessageEvent.EXIT:
                finish();
                System.exit(0);
                break;
            case MessageEvent.CHANGE_TAB_CODE:
                switchToPage(event.value);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.log("applog", "onRequestPermissionsResult requestCode:" + requestCode);
        // Only code 110, the one requestBasicPermissions uses, is passed to PermissionRequest.
        if (requestCode == 110) {
            PermissionRequest.handleResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a deferred guide. Since pendingGuideView is now set, showGuideIfEligible skips
        // its deferral branch and goes on to the show-once check.
        if (pendingGuideView != null && pendingRecyclerView != null && pendingEditText != null) {
            showGuideIfEligible(pendingGuideView, pendingRecyclerView, pendingEditText);
        }
        // When no user is logged in, every activity UserAccountManager tracks is finished and the
        // welcome screen is started.
        if (!UserAccountManager.getInstance().isUserLogin()) {
            List<Activity> activities = UserAccountManager.getInstance().getActivities();
            for (Activity activity : activities) {
                activity.finish();
            }
            Intent intent = new Intent(context, WelcomeActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onLoginStateChanged(boolean login) {
    }

    @Override
    public void onUserChanged() {
    }

    /**
     * The pager change fires onPageSelected, which selects the tab, so this only moves the pager.
     * The binding check covers clicks that come before onCreate has inflated it.
     */
    @Override
    public void onItemClick(int position) {
        if (binding == null) return;
        binding.viewPager.setCurrentItem(position, false);
        if (position == 1) {
            PageTracker.trackEvent("u_click_task_bt", null);
        }
    }

    public void applyRemoteConfig() {
        // An empty config string leads to the default permission request in applyConfig.
        applyConfig(BaseApplication.reviewKeyValue);

    }

    public void initDefaults() {
        ActivityMainBinding binding = this.binding;
    }

    /**
     * type 1 opens the overlay in recording mode and clears its text; type 2 is a press on the
     * record icon. Every event is passed to VoiceUtil.handleTouch, whatever its type or action.
     * Actions other than DOWN and UP change nothing in the views.
     */
    public void handleVoiceEvent(MotionEvent event, int type) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (type == 1) {
                binding.speakInclude.getRoot().setVisibility(View.VISIBLE);
                binding.speakInclude.speakRecordTxtRl.setVisibility(View.VISIBLE);
                binding.speakInclude.rlContent.setVisibility(View.GONE);
                binding.speakInclude.speakTv.setVisibility(View.GONE);

                binding.speakInclude.tvSpeakWithContent.setText("");
            } else {
                // A progress above 0 means the animation was paused earlier, so it resumes instead
                // of restarting.
                if (binding.speakInclude.speakRecordRl.getProgress() > 0) {
                    binding.speakInclude.speakRecordRl.resumeAnimation();
                } else {
                    binding.speakInclude.speakRecordRl.playAnimation();
                }
                binding.speakInclude.speakRlSoundIv.setImageResource(R.drawable.sound_record_d);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Releasing the icon pauses the animation, keeping its progress for the next press.
            if (type == 2) {
                binding.speakInclude.speakRlSoundIv.setImageResource(R.drawable.sound_record_d);
                binding.speakInclude.speakRecordRl.pauseAnimation();
            }
        }
        VoiceUtil.handleTouch(event);
    }

    public void showGuideIfEligible(View guideTextView, final RecyclerView pendingRecyclerView, final EditText pendingEditText) {
        // The guide is deferred only when it is not already pending, the user is not VIP and
        // "novice_show_pay_page" is 1; onResume then replays it.
        boolean isVip = SpUtils.getBoolean("is_vip", false);
        int showPayPage = SpUtils.getInt("novice_show_pay_page", 0);

        if (pendingGuideView == null && !isVip && showPayPage == 1) {
            this.pendingGuideView = guideTextView;
            this.pendingRecyclerView = pendingRecyclerView;
            this.pendingEditText = pendingEditText;
            return;
        }


        if (!SpUtils.getBoolean("is_show_news_guide", true)) return;

        // The flag is cleared before the guide is posted, so it shows at most once per stored
        // preferences. Posting lets the view be laid out before its position is read.
        SpUtils.putBoolean("is_show_news_guide", false);
        guideTextView.post(() -> showNewsGuide(guideTextView, pendingRecyclerView, pendingEditText));
    }

    /**
     * Despite the name, this hides the first guide panel and shows the second, moving the pulse
     * animation from the first button to the second. Tapping the second icon ends the guide.
     */
    public void showFirstGuideStep(final RecyclerView pendingRecyclerView, final EditText pendingEditText) {
        Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_animation);
        scaleAnimation.setFillAfter(true);

        binding.botGuideRl.setVisibility(View.VISIBLE);
        binding.botGuideFirstRl.setVisibility(View.GONE);
        binding.botGuideSecondRl.setVisibility(View.VISIBLE);
        binding.guideFirstConBt.clearAnimation();
        binding.guideSecondConBt.startAnimation(scaleAnimation);

        VoiceUtil.speak("也可以输入任何想问的问题", null);

        PageTracker.trackEvent("u_click_first_guide", null);

        binding.guideSecondConIv.setOnClickListener(v -> focusInputAndHideGuide(pendingEditText, v));
    }

    public void exitOnDoubleBack() {
        // Example: a press at 0 ms shows the toast and stores the time; a press at 1200 ms is
        // within 1500 ms and opens the launcher; a press at 2000 ms shows the toast again. The
        // time is not reset after leaving, so another quick press also goes home.
        if (System.currentTimeMillis() - lastBackPressTime <= 1500) {
            PageTracker.trackEvent("u_back_pressed", null);
            try {
                // Sending the user home leaves this activity running. Only if starting the
                // launcher throws does it finish and end the process.
                Intent home = new Intent();
                home.addCategory(Intent.CATEGORY_HOME);
                home.setAction(Intent.ACTION_MAIN);
                startActivity(home);
            } catch (Exception e) {
                finish();
                System.exit(0);
            }
        } else {
            ToastUtils.show(this, "再按一次退出", android.widget.Toast.LENGTH_SHORT);
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected String getPageName() {
        return "p_home_main";
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        // Records superVip as the string "true" or "false".
        params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        params.put("category", "home_chat");
        return params;
    }

    /**
     * Three pages, each built with the no-arg constructor of the fragment class PageClassResolver
     * gives for its position. FragmentPagerAdapter keeps them in the fragment manager under the
     * "android:switcher" tags used for lookups elsewhere.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            String clssName = PageClassResolver.getPageClassName(position);
            return Fragment.instantiate(HomeActivity.this, clssName);
        }
    }

    private void initViews() {
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        // A limit of 3 with 3 pages keeps every page's fragment alive once created, so the tag
        // lookups can find any of them.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.addOnPageChangeListener(new PageChangeListener());
        binding.bottomNavigation.setOnItemClickListener(this);
        binding.viewPager.setAdapter(adapter);

        binding.speakInclude.getRoot().setOnClickListener(this);
        binding.speakInclude.soundBtCancel.setOnClickListener(this);
        binding.speakInclude.soundBtSend.setOnClickListener(this);

        // handleSpeakTouch returns true for every event, so this listener always consumes the
        // touch stream.
        binding.speakInclude.speakRlSoundIv.setOnTouchListener((v, event) -> handleSpeakTouch(v, event));
        // Opens on the "key_exam_page" tab. This must come after setAdapter, because switchToPage
        // moves the pager.
        switchToPage("key_exam_page");
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the bar in step when the user swipes between pages.
            binding.bottomNavigation.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 展示第一次引导
     */
    private void onGuideTapped(final RecyclerView pendingRecyclerView, final EditText pendingEditText, View view) {
        // Dismisses the NewbieGuide layer before the activity's own second-step panel is shown.
        if (guideController != null) guideController.remove();
        showFirstGuideStep(pendingRecyclerView, pendingEditText);
    }

    /**
     * 隐藏引导并让输入框获取焦点
     */
    private void focusInputAndHideGuide(EditText pendingEditText, View view) {
        // Ends the guide and hands focus and the keyboard to the chat input.
        binding.botGuideSecondRl.setVisibility(View.GONE);
        binding.botGuideRl.setVisibility(View.GONE);
        binding.guideSecondConBt.clearAnimation();

        pendingEditText.requestFocus();
        KeyboardUtils.showKeyboard(context, pendingEditText);

        PageTracker.trackEvent("u_click_second_guide", null);
    }

    private void applyConfig(String value) {
        try {

            if (TextUtils.isEmpty(value)) {
                // No config means the basic permissions are requested without location, at most
                // once every 2 × 60 × 60 = 7200 seconds.
                requestBasicPermissions(true, false, 2 * 60 * 60L);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("config_result", value);
                // The raw config string is reported before parsing, so a malformed value is still
                // recorded. A parse failure then lands in the catch, and no permission request or
                // notice is made.
                PageTracker.trackEvent("config_values", map);
                Gson gson = new Gson();
                ConfigBean configBean = gson.fromJson(value, ConfigBean.class);
                requestBasicPermissions(configBean.req_perm_flag, configBean.location_flag, configBean.per_dialog_delay);
                if (!TextUtils.isEmpty(configBean.notice_content)) {
                    VipDialogs.showNoticeContentDialog(context, configBean.notice_content, configBean.notice_delay);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * per_dialog_delay is in seconds and is scaled by 1000 to compare with millisecond timestamps.
     */
    private void requestBasicPermissions(boolean isAll, boolean isLocation, long per_dialog_delay) {
        // When isAll is false, no permission is requested at all. The empty-config path passes
        // true, so without a remote config the request still goes ahead.
        if (!isAll) return;
        Logger.log("applog", "requestBasicPermission ");

        long perDialogShowLastTime = SpUtils.getLong("permission_dialog_show_last_time", 0L);
        long currentTime = System.currentTimeMillis();
        boolean isAllow = false;
        // Example: a delay of 7200 with the last prompt 3 hours ago gives 10,800,000 > 7,200,000,
        // so the time is stamped and the request goes ahead; 1 hour ago stops here. With no stored
        // time the default 0 lets the first call pass. The stamp is written before the request is
        // made.
        if (currentTime - perDialogShowLastTime > per_dialog_delay * 1000) {
            SpUtils.putLong("permission_dialog_show_last_time", currentTime);
            isAllow = true;
        }
        if (!isAllow) return;
        boolean deniedLocation = SpUtils.getBoolean("denied_location", false);
        // Location is dropped when it was denied before or not asked for, unless mode is 1.
        if ((deniedLocation || !isLocation) && RemoteConfig.mode != 1) {
            permissions[1] = "";
            permissions[2] = "";
        }

        boolean deniedFile = SpUtils.getBoolean("denied_file", false);
        // Storage is dropped only in mode 1 after a stored denial.
        if (deniedFile && RemoteConfig.mode == 1) {
            permissions[3] = "";
            permissions[4] = "";
        }


        // The tip view is shown just before the request goes out.
        binding.rlTip.setVisibility(View.VISIBLE);
        PermissionRequest.with(this)
                .requestCode(110)
                .permissions(RemoteConfig.mode == 1 ? emptyPermissions : permissions)
                .request();
    }

    private void positionGuideViews(int[] location, View guideTextView, View view, Controller controller) {
        HashMap<String, String> params = new HashMap<>();
        // Reports whether the guide was ever deferred, which is known from pendingGuideView being
        // set.
        params.put("is_view", pendingGuideView == null ? "false" : "true");
        PageTracker.trackEvent("u_show_first_news_guide", params);

        View anim = view.findViewById(R.id.guide_first_con_iv);
        // Puts the animation just under the highlighted view. Example: a top of 600 px and a
        // height of 80 px give y 680. The button's top margin is 680 minus the x49 dimension.
        anim.setY(location[1] + guideTextView.getHeight());

        View btn = view.findViewById(R.id.guide_first_con_bt);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        layoutParams.setMargins(0, location[1] + guideTextView.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.x49), 0, 0);

        Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_animation);
        scaleAnimation.setFillAfter(true);
        btn.startAnimation(scaleAnimation);

        VoiceUtil.speak("你好，我是AIEasyTalk容易说 点击示例，可以和我对话", null);
    }

    private boolean handleSpeakTouch(View v, MotionEvent event) {
        // With the microphone permission denied, the request goes through the current
        // ChatFragment, and the touch is consumed without starting recording.
        if (VoiceUtil.hasDeniedPermission(context)) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + binding.viewPager.getId() + ":" + binding.viewPager.getCurrentItem());
            if (currentFragment instanceof ChatFragment) {
                VoiceUtil.requestPermission(currentFragment);
            }
            return true;
        } else {
            handleVoiceEvent(event, 2);
            return true;
        }
    }

    private void showAd() { 
        // Runs 5 s after scheduling, so it checks that the activity still exists before loading.
        if (isDestroyed()) return; 
        PermissionUtils.getInstance().loadAd(this, ChannelUtils.getChannel(AppContextHolder.getContext())); 
    }

    private void scheduleAd() { 
        // Registers EventBus during onCreate, so both subscribers receive events from then until
        // onDestroy.
        EventBus.getDefault().register(this); 
        handler.postDelayed(this::showAd, 5000); 
    } 
    
    private void resetVoiceState() {

    }
}
