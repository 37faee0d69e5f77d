/*
 * Hosts the chat fragment held in R.id.chat_fragment together with an included voice input panel,
 * and connects the two. Pressing the record button goes through handleSpeakTouch, which checks the
 * microphone permission and then calls handleRecordEvent to drive the recording animation and hand
 * every touch to VoiceUtil. Recognised text arrives as a ChatMessageEvent on the EventBus and is
 * appended in onMessageEvent; the send button passes the finished text to
 * ChatFragment.sendUserMessage. A keyboard watcher set up in onCreate moves the panel's margins,
 * sets the fragment's scrolling flag and hides or restores the record button. The EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package com.dalnora.pack.fragment.freechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.ActivityFreeChatBinding;
import com.dalnora.pack.fragment.robotlist.vo.RoleDataResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.message.ChatMessageEvent;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.KeyboardUtils;
import com.dalnora.pack.utils.ScreenUtils;
import com.dalnora.pack.utils.SoftKeyboardWatcher;
import com.dalnora.pack.utils.VoiceUtil;
import com.zalnodex.easytalk.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreeChatActivity extends AppBaseActivity implements View.OnClickListener {

    public ActivityFreeChatBinding binding;
    private Context context;
    /**
     * Shown when nothing was recognised, and also compared against as a marker: onMessageEvent
     * replaces it before appending text, and the send button refuses to send it.
     */
    private final String unrecognizedText = "未识别到内容";


    /**
     * Root clicks reach the speak_include case of onClick, which only hides the keyboard. The
     * panel views come from binding, so this must run after setContentView.
     */
    private void initSpeakPanel() {
        binding.speakInclude.getRoot().setOnClickListener(this);
        binding.speakInclude.soundBtCancel.setOnClickListener(this);
        binding.speakInclude.soundBtSend.setOnClickListener(this);
        binding.speakInclude.speakRlSoundIv.setOnTouchListener((v, event) -> {
            return handleSpeakTouch(v, event);
        });
    }

    /**
     * Packs the chosen role under the extra key "bean" before starting the activity.
     */
    public static void start(Context context, RoleDataResponseVo.DataDTO.InfoDTO bean) {
        Intent intent = new Intent(context, FreeChatActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * Always returns true, which consumes the gesture so Android keeps delivering the MOVE and UP
     * events of the same touch. With the permission denied, nothing is recorded; the request is
     * made only when the container holds a ChatFragment, and the touch is consumed either way.
     */
    private boolean handleSpeakTouch(View v, MotionEvent event) {
        if (VoiceUtil.hasDeniedPermission(context)) {
            //判断当前界面在Fragment还是activity,然后给出提示弹窗
            Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
            if (findFragmentById instanceof ChatFragment) {
                VoiceUtil.requestPermission(findFragmentById);
            }
            return true;
        }

        // Mode 2 drives only the animation and VoiceUtil; mode 1 would reset the panel on every
        // press.
        handleRecordEvent(event, 2);
        return true;

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sound_bt_send: {
                KeyboardUtils.hideSoftInput(context, binding.speakInclude.getRoot());
                String text = binding.speakInclude.tvSpeakWithContent.getText().toString();
                // Text made only of spaces, or the no-speech placeholder, counts as empty and is not sent.
                if (!TextUtils.isEmpty(text) && text.trim().length() != 0 && !unrecognizedText.equals(text)) {
                    binding.speakInclude.getRoot().setVisibility(View.GONE);
                    Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
                    if (findFragmentById instanceof ChatFragment) {
                        ((ChatFragment) findFragmentById).sendUserMessage(text);
                    }
                } else {
                    ToastUtils.show(this.context, "不能发送空白消息", Toast.LENGTH_SHORT);
                }
                return;
            }
            // Has no break or return, so after hiding the panel it runs on into the speak_include
            // case and hides the keyboard too.
            case R.id.sound_bt_cancel:
                binding.speakInclude.getRoot().setVisibility(View.GONE);

            case R.id.speak_include:
                KeyboardUtils.hideSoftInput(context, binding.speakInclude.getRoot());
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the display awake for as long as this window is showing, so the screen does not
        // turn off during voice input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The registration lets onMessageEvent receive recognition results; it must stay paired
        // with the unregister in onDestroy, or the bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
        context = this;
        // The voice SDK is set up before the panel's touch listener is installed in
        // initSpeakPanel, so VoiceUtil.handleTouch never runs without it.
        VoiceUtil.initSdk(this);
        binding = ActivityFreeChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                try {
                    Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
                    if (findFragmentById instanceof ChatFragment) {
                        ((ChatFragment) findFragmentById).needsScroll = true;
                        ((ChatFragment) findFragmentById).scrollToBottomOnKeyboard();
                        // While the voice panel is open, the record button is hidden for as long
                        // as the keyboard is up; onKeyboardHidden brings it back.
                        if (binding.speakInclude.getRoot().getVisibility() == View.VISIBLE) {
                            binding.speakInclude.speakRlSoundIv.setVisibility(View.GONE);
                        }
                    }
                    if (binding.speakInclude.rlContent.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) binding.speakInclude.rlContent.getLayoutParams();
                        // Keyboard up gives margins of 150dp and 48dp; onKeyboardHidden sets them
                        // back to 240dp and 88dp. The existing LayoutParams objects are edited in
                        // place rather than replaced.
                        layoutParams1.bottomMargin = ScreenUtils.dipToPx(context, 150);
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) binding.speakInclude.soundBtLl.getLayoutParams();
                        layoutParams2.bottomMargin = ScreenUtils.dipToPx(context, 48);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onKeyboardHidden() {
                try {
                    // The comparison uses the fully qualified class name as a literal, so moving
                    // or renaming this class needs this string changed or the handler will always
                    // return here.
                    if (!currentActivityName.equals("com.dalnora.pack.fragment.freechat.FreeChatActivity")) {
                        return;
                    }
                    Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
                    if (findFragmentById instanceof ChatFragment) {
                        ((ChatFragment) findFragmentById).needsScroll = false;

                        if (binding.speakInclude.getRoot().getVisibility() == View.VISIBLE) {
                            // The button reappears 200 ms after the keyboard closes, not at once.
                            binding.speakInclude.speakRlSoundIv.postDelayed(() -> showRecordButton(), 200);
                        }
                    }
                    if (binding.speakInclude.rlContent.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) binding.speakInclude.rlContent.getLayoutParams();
                        layoutParams1.bottomMargin = ScreenUtils.dipToPx(context, 240);
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) binding.speakInclude.soundBtLl.getLayoutParams();
                        layoutParams2.bottomMargin = ScreenUtils.dipToPx(context, 88);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void showRecordButton() {
                binding.speakInclude.speakRlSoundIv.setVisibility(View.VISIBLE);
            }
        });
        initSpeakPanel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatMessageEvent event) {
        if (event.messageCode == 1) {
            PageTracker.trackEvent("u_voice_input", buildPageParams());
            binding.speakInclude.speakTv.setVisibility(View.GONE);
            binding.speakInclude.rlContent.setVisibility(View.VISIBLE);
            binding.speakInclude.speakRecordTxtRl.setVisibility(View.VISIBLE);
            String text = binding.speakInclude.tvSpeakWithContent.getText().toString();
            if (TextUtils.isEmpty(event.value) && (TextUtils.isEmpty(text) || unrecognizedText.equals(text))) {
                binding.speakInclude.tvSpeakWithContent.setText(unrecognizedText);
            } else {
                if (unrecognizedText.equals(binding.speakInclude.tvSpeakWithContent.getText().toString())) {
                    binding.speakInclude.tvSpeakWithContent.setText("");
                }
                binding.speakInclude.tvSpeakWithContent.append(event.value);
            }
        }
    }

    /**
     * mode为1时打开语音面板，为2时控制录音动画
     */
    public void handleRecordEvent(MotionEvent event, int mode) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mode == 1) {
                binding.speakInclude.getRoot().setVisibility(View.VISIBLE);
                binding.speakInclude.speakTv.setVisibility(View.VISIBLE);
                binding.speakInclude.rlContent.setVisibility(View.GONE);
                binding.speakInclude.speakRecordTxtRl.setVisibility(View.GONE);
                binding.speakInclude.tvSpeakWithContent.setText("");
            } else {
                if (binding.speakInclude.speakRecordRl.getProgress() > 0) {
                    binding.speakInclude.speakRecordRl.resumeAnimation();
                } else {
                    binding.speakInclude.speakRecordRl.playAnimation();
                }
                binding.speakInclude.speakRlSoundIv.setImageResource(R.drawable.sound_record_d);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mode == 2) {
                binding.speakInclude.speakRlSoundIv.setImageResource(R.drawable.sound_record_d);
                binding.speakInclude.speakRecordRl.pauseAnimation();
            }
        }
        VoiceUtil.handleTouch(event);
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> builder = new HashMap<>();
        builder.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        builder.put("category", "free_chat");
        return builder;
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
