/*
 * Runs a teaching chat screen that hosts ExamTeachFragment in R.id.chat_fragment and a speak panel
 * for voice or typed answers. A press on the speak button is checked for microphone permission;
 * then handleRecordTouch animates the wave, shows the interim text from partialText and forwards
 * the event to VoiceUtil. Results come back as a ChatMessageEvent with messageCode 1, whose value
 * is appended to the input box. Sending passes the text to the fragment and, while the static
 * ExamChatConfig.voiceEnabled flag is true, to the VoiceScoreUtils singleton for scoring. The flag
 * and the EventBus registration span onCreate to onDestroy, and a keyboard watcher moves the
 * panel's layouts as the keyboard appears and goes.
 */
package com.dalnora.pack.fragment.mockexam.teach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.databinding.ActivityExamTeachBinding;
import com.dalnora.pack.fragment.mockexam.common.MockExamPlaceholder;
import com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig;
import com.dalnora.pack.fragment.mockexam.utils.VoiceScoreUtils;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
import com.dalnora.pack.message.ChatMessageEvent;
import com.dalnora.pack.login.UserAccountManager;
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

/**
 * @Description 考试教学
 */
public class ExamTeachActivity extends AppBaseActivity implements View.OnClickListener {

    public ActivityExamTeachBinding binding;
    private Context context;
    /**
     * Interim text, set from outside through setPartialText and shown only on the next
     * handleRecordTouch; cancel and send reset it to "".
     */
    private String partialText;
    /**
     * Placeholder written into the input box when a result brings no text and the box holds
     * nothing else; later results compare against it, so it is replaced rather than appended to.
     */
    private final String unrecognizedText = "未识别到内容";

    /**
     * Must run after binding is inflated. The speak button gets a touch listener rather than a
     * click listener because it reacts to both press and release.
     */
    private void bindClickListeners() {
        binding.speakInclude.getRoot().setOnClickListener(this);
        binding.speakInclude.soundBtCancel.setOnClickListener(this);
        binding.speakInclude.soundBtSend.setOnClickListener(this);
        binding.speakInclude.speakButton.setOnTouchListener((view, event) -> {
            // Returning true consumes the press, so the button also receives the later move and
            // release events.
            return handleSpeakTouch(view, event);
        });
    }

    /**
     * Both objects go into the Intent as extras under these keys, so whatever reads them must use
     * the same strings.
     */
    public static void launch(Context context, PartListResponseVo.ItemVo currentPartItemVo, ExamTypeResponseVo.DataDTO.InfoDTO currentExamTypeVo) {
        Intent intent = new Intent(context, ExamTeachActivity.class);
        intent.putExtra("current_exam_type_vo", currentExamTypeVo);
        intent.putExtra("current_part_item_vo", currentPartItemVo);
        context.startActivity(intent);
    }

    private boolean handleSpeakTouch(View view, MotionEvent event) {
        // Without the microphone permission the fragment asks for it, and no recording
        // starts.
        if (VoiceUtil.hasDeniedPermission(context)) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
            if (fragment instanceof ExamTeachFragment) {
                VoiceUtil.static2dynamicPermissions(fragment);
            }
        } else {
            // State 2 selects the recording-button behaviour rather than opening the panel.
            handleRecordTouch(event, 2);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the panel's background only hides the keyboard; the panel stays open.
            case R.id.speak_include:
                KeyboardUtils.hideKeyboard(context, binding.speakInclude.getRoot());
                break;
            case R.id.sound_bt_cancel:
                // Cancel hides the whole panel even when voice scoring is off.
                binding.speakInclude.getRoot().setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(context, binding.speakInclude.getRoot());
                // Answer state in VoiceScoreUtils is only touched while this screen is active.
                if (ExamChatConfig.voiceEnabled) {
                    VoiceScoreUtils.getInstance().cancelSentenceEvaluate();
                    ((ExamTeachActivity) context).setPartialText("");
                }
                break;
            case R.id.sound_bt_send:
                KeyboardUtils.hideKeyboard(context, binding.speakInclude.getRoot());
                String inputText = binding.speakInclude.inputEdit.getText().toString();
                // Text made only of whitespace, such as "   ", trims to length 0 and gets the
                // toast instead of being sent.
                if (!TextUtils.isEmpty(inputText) && inputText.trim().length() != 0) {
                    // The panel closes only for a valid message; on blank text it stays open for
                    // editing.
                    binding.speakInclude.getRoot().setVisibility(View.GONE);
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
                    if (fragment instanceof ExamTeachFragment) {
                        ExamTeachFragment teachFragment = (ExamTeachFragment) fragment;
                        // The message is shown in the chat before VoiceScoreUtils takes it and scores
                        // the answer.
                        teachFragment.sendUserMessage(inputText);
                        if (ExamChatConfig.voiceEnabled) {
                            // The text is handed over first and evaluation starts afterwards, so
                            // the score refers to this message.
                            VoiceScoreUtils.getInstance().setEvaluateText(inputText);
                            VoiceScoreUtils.getInstance().startEvaluate();
                            ((ExamTeachActivity) context).setPartialText("");
                            teachFragment.updateSoundInput();
                        }
                    }
                } else {
                    ToastUtils.show(context, "不能发送空白消息", 0);
                }
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window exists.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Set true here and back to false in onDestroy, so the flag marks this screen's lifetime
        // and gates the scoring calls in onClick.
        ExamChatConfig.voiceEnabled = true;
        // Registration is paired with unregister in onDestroy; the @Subscribe methods below run on
        // the main thread.
        EventBus.getDefault().register(this);
        // context is this activity, and the casts to ExamTeachActivity in onClick rely on that.
        context = ExamTeachActivity.this;
        VoiceUtil.initSdk(this);
        binding = ActivityExamTeachBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                try {
                    // Returns early when currentActivityName is not this class's full name. The
                    // whole handler is wrapped, so any exception is only printed and the layout is
                    // left as it was.
                    if (!currentActivityName.equals("com.dalnora.pack.fragment.mockexam.teach.ExamTeachActivity")) {
                        return;
                    }
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
                    // The fragment's keyboardShown flag is kept in step with the watcher.
                    if (fragment instanceof ExamTeachFragment) {
                        ((ExamTeachFragment) fragment).keyboardShown = false;
                        //编写状态设置之后
                        if (binding.speakInclude.getRoot().getVisibility() == View.VISIBLE) {
                            // Delay of 200ms lets the layout settle after the keyboard goes
                            // before the speak button shows.
                            binding.speakInclude.speakButton.postDelayed(() -> showSpeakButton(), 200);
                        }
                    }
                    if (binding.speakInclude.inputLayout.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) binding.speakInclude.inputLayout.getLayoutParams();
                        // Keyboard down: panels sit high (input 240dp, actions 88dp, partial 60dp)
                        // and text areas allow more lines; onKeyboardShown lowers them to 150, 48, 30dp.
                        params1.bottomMargin = ScreenUtils.dipToPx(context, 240);
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) binding.speakInclude.actionLayout.getLayoutParams();
                        params2.bottomMargin = ScreenUtils.dipToPx(context, 88);
                    }
                    if (binding.speakInclude.partialLayout.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.speakInclude.partialLayout.getLayoutParams();
                        params.bottomMargin = ScreenUtils.dipToPx(context, 60);
                        binding.speakInclude.partialTextView.setMaxLines(8);
                        binding.speakInclude.partialTextView.requestLayout();
                        binding.speakInclude.inputEdit.setMaxLines(9);
                        binding.speakInclude.inputEdit.requestLayout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Helper of the listener, used by the delayed post above.
            private void showSpeakButton() {
                binding.speakInclude.speakButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardShown() {
                try {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
                    // Showing the keyboard also scrolls the chat to its last message and hides the
                    // speak button while the user types.
                    if (fragment instanceof ExamTeachFragment) {
                        ((ExamTeachFragment) fragment).keyboardShown = true;
                        ((ExamTeachFragment) fragment).scrollToEndIfNotEmpty();
                        //编写状态设置之后
                        if (binding.speakInclude.getRoot().getVisibility() == View.VISIBLE) {
                            binding.speakInclude.speakButton.setVisibility(View.GONE);
                        }
                    }
                    if (binding.speakInclude.inputLayout.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) binding.speakInclude.inputLayout.getLayoutParams();
                        params3.bottomMargin = ScreenUtils.dipToPx(context, 150);
                        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) binding.speakInclude.actionLayout.getLayoutParams();
                        params4.bottomMargin = ScreenUtils.dipToPx(context, 48);
                    }
                    if (binding.speakInclude.partialLayout.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.speakInclude.partialLayout.getLayoutParams();
                        params.bottomMargin = ScreenUtils.dipToPx(context, 30);
                        binding.speakInclude.partialTextView.setMaxLines(3);
                        binding.speakInclude.partialTextView.requestLayout();
                        binding.speakInclude.inputEdit.setMaxLines(5);
                        binding.speakInclude.inputEdit.requestLayout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // VoiceScoreUtils is a singleton; releasing here ends its session for any other caller too.
        VoiceScoreUtils.getInstance().quitEvaluate();
        ExamChatConfig.voiceEnabled = false;
        // Unregistering stops event delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MockExamPlaceholder event) {
        // Any posted MockExamPlaceholder closes this screen, whatever it carries.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatMessageEvent event) {
        // Only messageCode 1, whose value goes into the input box, is handled; other codes are
        // ignored.
        if (event.messageCode == 1) {
            PageTracker.trackEvent("u_voice_input", buildPageParams());
            // Switches the panel from listening to editing: the listening layout is hidden, and
            // the input and buttons are shown.
            binding.speakInclude.listeningLayout.setVisibility(View.GONE);
            binding.speakInclude.inputLayout.setVisibility(View.VISIBLE);
            binding.speakInclude.buttonLayout.setVisibility(View.VISIBLE);
            String oldText = binding.speakInclude.inputEdit.getText().toString();
            // && binds tighter than ||, so text is appended when the new value is non-empty or
            // when the box already holds real text. Examples: "hello" over the placeholder clears
            // it and gives "hello"; an empty value over "hi" keeps "hi"; an empty value over an
            // empty box or the placeholder writes the placeholder.
            if (!TextUtils.isEmpty(event.value) || !TextUtils.isEmpty(oldText) && !unrecognizedText.equals(oldText)) {
                if (unrecognizedText.equals(binding.speakInclude.inputEdit.getText().toString())) {
                    binding.speakInclude.inputEdit.setText("");
                }
                binding.speakInclude.inputEdit.append(event.value);
            } else {
                binding.speakInclude.inputEdit.setText(unrecognizedText);
            }
        }
    }

    /**
     * state 1 shows the input panel, state 2 drives the recording button
     */
    public void handleRecordTouch(MotionEvent event, int state) {
        // On press, state 1 opens the panel in listening mode with an empty input box. State 2
        // starts the wave, resuming it when its progress is above 0 instead of restarting it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//点击waves波纹按钮
            if (state == 1) {
                // 切换到编写状态
                binding.speakInclude.getRoot().setVisibility(View.VISIBLE);
                binding.speakInclude.listeningLayout.setVisibility(View.VISIBLE);
                binding.speakInclude.inputLayout.setVisibility(View.GONE);
                binding.speakInclude.buttonLayout.setVisibility(View.GONE);
                binding.speakInclude.inputEdit.setText("");
            } else {
                if (binding.speakInclude.waveView.getProgress() > 0) {
                    binding.speakInclude.waveView.resumeAnimation();
                } else {
                    binding.speakInclude.waveView.playAnimation();
                }
                binding.speakInclude.speakButton.setImageResource(R.drawable.sound_record_d);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && state == 2) {
            binding.speakInclude.speakButton.setImageResource(R.drawable.sound_record_d);
            binding.speakInclude.waveView.pauseAnimation();
        }
        // Runs for every event, moves included: an empty partialText hides and clears the preview,
        // and otherwise the text is set only when it differs from what is shown.
        if (TextUtils.isEmpty(partialText)) {
            binding.speakInclude.partialLayout.setVisibility(View.GONE);
            binding.speakInclude.partialTextView.setText("");
        } else {
            if (!TextUtils.equals(binding.speakInclude.partialTextView.getText().toString(), partialText)) {
                binding.speakInclude.partialLayout.setVisibility(View.VISIBLE);
                binding.speakInclude.partialTextView.setText(partialText);
            }
        }
        // Every event is passed on to VoiceUtil after the panel is updated, whatever the state.
        VoiceUtil.handleTouch(event);
    }

    /**
     * Only stores the text; it appears on screen at the next handleRecordTouch.
     */
    public void setPartialText(String partialText) {
        this.partialText = partialText;
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_vip", UserAccountManager.getInstance().superVip + "");
        params.put("is_normal_vip", UserAccountManager.getInstance().vip + "");
        params.put("category", "free_chat");
        return params;
    }

    /**
     * Returns an empty page name.
     */
    @Override
    protected String getPageName() {
        return "";
    }
}
