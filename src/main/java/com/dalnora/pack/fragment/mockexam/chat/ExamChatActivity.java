/*
 * Hosts the exam chat fragment and the hold-to-talk speech panel that sits over it. Touches on the
 * microphone icon go through handleSpeakTouch to updateRecordUi, which drives the record animation
 * and forwards each event to VoiceUtil. Recognised text arrives as ChatMessageEvent code 1 and is
 * appended to the panel. Send passes that text to ExamChatFragment and, while the static
 * ExamChatConfig.voiceEnabled is set, starts VoiceScoreUtils evaluation. onCreate sets that flag,
 * onDestroy clears it, and a SoftKeyboardWatcher resizes the panel as the keyboard opens and
 * closes.
 */
package com.dalnora.pack.fragment.mockexam.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.ActivityExamChatBinding;
import com.dalnora.pack.fragment.mockexam.utils.VoiceScoreUtils;
import com.dalnora.pack.fragment.mockexam.common.MockExamPlaceholder;
import com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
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

public class ExamChatActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate, before the keyboard watcher and panel handlers that read it are
     * attached.
     */
    private Context context;
    public ActivityExamChatBinding binding;
    /**
     * Shown when recognition returns nothing. Send rejects it, and the next non-empty result
     * replaces it instead of being appended to it.
     */
    private final String noRecognizeText = "未识别到内容";
    /**
     * Copied into speakEt by updateRecordUi; null or empty hides that row. It is cleared after a
     * cancel and after a send made while voice is enabled.
     */
    private String pendingText;

    /**
     * The panel root is a click target too, so a tap outside its buttons only hides the keyboard.
     */
    private void initSpeakPanel() {
        binding.speakInclude.getRoot().setOnClickListener(this);
        binding.speakInclude.soundBtCancel.setOnClickListener(this);
        binding.speakInclude.soundBtSend.setOnClickListener(this);
        binding.speakInclude.speakRlSoundIv.setOnTouchListener((view, motionEvent) -> ExamChatActivity.this.handleSpeakTouch(view, motionEvent));
    }

    public static void start(Context context, PartListResponseVo.ItemVo itemVo, ExamTypeResponseVo.DataDTO.InfoDTO examTypeInfo) {
        Intent intent = new Intent(context, ExamChatActivity.class);
        intent.putExtra("current_exam_type_vo",examTypeInfo);
        intent.putExtra("current_part_item_vo",itemVo);
        context.startActivity(intent);
    }

    /**
     * Returns true for every event, so the icon keeps receiving the rest of the gesture after
     * ACTION_DOWN. While permission is denied no recording UI runs, and the permission request
     * goes through the chat fragment only if that fragment is an ExamChatFragment.
     */
    private boolean handleSpeakTouch(View view, MotionEvent motionEvent) {
        if (VoiceUtil.hasDeniedPermission(context)) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
            if (fragment instanceof ExamChatFragment) {
                ExamChatFragment voiceChatFragment = (ExamChatFragment) fragment;
                VoiceUtil.static2dynamicPermissions(voiceChatFragment);
            }
        } else {
            // fingerAction 2 takes the animation branch in updateRecordUi rather than the one that
            // opens the panel.
            this.updateRecordUi(motionEvent, 2);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        String content;
        int id = view.getId();
        // Cancel always hides the panel; evaluation is cancelled and the pending text cleared only
        // while voice is enabled.
        if (id == R.id.sound_bt_cancel) {
            binding.speakInclude.getRoot().setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(context, binding.speakInclude.getRoot());
            if (ExamChatConfig.voiceEnabled) {
                VoiceScoreUtils.getInstance().cancelSentenceEvaluate();
                ((ExamChatActivity) context).setPendingText("");
            }
        } else if (id == R.id.sound_bt_send) {
            KeyboardUtils.hideKeyboard(context, binding.speakInclude.getRoot());
            content = binding.speakInclude.tvSpeakWithContent.getText().toString();
            // Rejects empty and whitespace-only text, and the "未识别到内容" placeholder.
            if (TextUtils.isEmpty(content) || content.trim().length() == 0 || noRecognizeText.equals(content)) {
                ToastUtils.showToast(context, "不能发送空白消息", 0);
            } else {
                binding.speakInclude.getRoot().setVisibility(View.GONE);
                // If the fragment is missing or of another type, the panel still hides but nothing
                // is sent.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
                if (fragment instanceof ExamChatFragment) {
                    ExamChatFragment voiceChatFragment = (ExamChatFragment) fragment;
                    voiceChatFragment.sendMessage(content);
                    // Evaluation, clearing the pending text and scrolling to the bottom all happen
                    // only on this voice-enabled path; otherwise the message is just sent.
                    if (ExamChatConfig.voiceEnabled) {
                        VoiceScoreUtils.getInstance().setEvaluateText(content);
                        VoiceScoreUtils.getInstance().startEvaluate();
                        ((ExamChatActivity) context).setPendingText("");
                        voiceChatFragment.scrollToBottom();
                    }
                }
            }
        } else if (id == R.id.speak_include) {
            KeyboardUtils.hideKeyboard(context, binding.speakInclude.getRoot());
        }
    }

    /**
     * The voice flag is set and the bus registered before the view exists. context is assigned
     * before the keyboard listener and panel handlers that read it. VoiceUtil.initSdk runs before
     * any touch can reach VoiceUtil.handleTouch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // keep the screen on
        getWindow().addFlags(128);
        super.onCreate(savedInstanceState);
        ExamChatConfig.voiceEnabled =true;
        EventBus.getDefault().register(this);
        context=this;
        VoiceUtil.initSdk(this);
        binding = ActivityExamChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // Exceptions in both keyboard callbacks are printed and swallowed, so a failed
                // layout change leaves the panel as it was.
                try {
                    Fragment chatFragment = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
                    if (chatFragment instanceof ExamChatFragment) {
                        ((ExamChatFragment) chatFragment).keyboardShown=true;
                        ((ExamChatFragment) chatFragment).scrollToBottomOnKeyboard();
                        // While the keyboard is up the mic icon is hidden; onKeyboardHidden makes
                        // it visible again 200ms later if the panel is still showing.
                        if (binding.speakInclude.getRoot().getVisibility() == View.VISIBLE) {
                            binding.speakInclude.speakRlSoundIv.setVisibility(View.GONE);
                        }
                    }
                    // With the keyboard up, the margins shrink to 150dp and 48dp and the text rows
                    // to 3 and 5 lines; onKeyboardHidden sets 240dp, 88dp, 8 and 9 lines.
                    if(binding.speakInclude.rlContent.getVisibility()==View.VISIBLE){
                        ((RelativeLayout.LayoutParams) binding.speakInclude.rlContent.getLayoutParams()).bottomMargin=ScreenUtils.dipToPx(context, 150);
                        ((RelativeLayout.LayoutParams) binding.speakInclude.soundBtLl.getLayoutParams()).bottomMargin=ScreenUtils.dipToPx(context, 48);
                    }
                    if(binding.speakInclude.speakRecordTxtRl.getVisibility()==View.VISIBLE){
                        ((RelativeLayout.LayoutParams) binding.speakInclude.speakRecordTxtRl.getLayoutParams()).bottomMargin=ScreenUtils.dipToPx(context, 30);
                        binding.speakInclude.speakEt.setMaxLines(3);
                        binding.speakInclude.speakEt.requestLayout();
                        binding.speakInclude.tvSpeakWithContent.setMaxLines(5);
                        binding.speakInclude.tvSpeakWithContent.requestLayout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onKeyboardHidden() {
                try {
                    // Acts only when AppBaseActivity.currentActivityName equals this class's full
                    // name, so a keyboard closing over another screen leaves this panel as it is.
                    if (!AppBaseActivity.currentActivityName.equals("com.dalnora.pack.fragment.mockexam.chat.ExamChatActivity")) {
                        return;
                    }
                    Fragment chatFragment = getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
                    if (chatFragment instanceof ExamChatFragment) {
                        ((ExamChatFragment) chatFragment).keyboardShown=false;
                        if (binding.speakInclude.getRoot().getVisibility() == View.VISIBLE) {
                            binding.speakInclude.speakRlSoundIv.postDelayed(() -> showPanel(), 200L);
                        }
                    }
                    if(binding.speakInclude.rlContent.getVisibility()==View.VISIBLE){
                        ((RelativeLayout.LayoutParams) binding.speakInclude.rlContent.getLayoutParams()).bottomMargin=ScreenUtils.dipToPx(context, 240);
                        ((RelativeLayout.LayoutParams) binding.speakInclude.soundBtLl.getLayoutParams()).bottomMargin=ScreenUtils.dipToPx(context, 88);
                    }
                    if(binding.speakInclude.speakRecordTxtRl.getVisibility()==View.VISIBLE){
                        ((RelativeLayout.LayoutParams) binding.speakInclude.speakRecordTxtRl.getLayoutParams()).bottomMargin=ScreenUtils.dipToPx(context, 60);
                        binding.speakInclude.speakEt.setMaxLines(8);
                        binding.speakInclude.speakEt.requestLayout();
                        binding.speakInclude.tvSpeakWithContent.setMaxLines(9);
                        binding.speakInclude.tvSpeakWithContent.requestLayout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void showPanel(){
                binding.speakInclude.speakRlSoundIv.setVisibility(View.VISIBLE);
            }
        });
        initSpeakPanel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Evaluation is quit before the flag is cleared. voiceEnabled is static, so clearing it
        // here affects every other reader of ExamChatConfig.
        VoiceScoreUtils.getInstance().quitEvaluate();
        ExamChatConfig.voiceEnabled=false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MockExamPlaceholder event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatMessageEvent event) {
        String currentText;
        if (event.messageCode == 1) {
            PageTracker.trackEvent("u_voice_input", buildPageParams());
            binding.speakInclude.speakTv.setVisibility(View.GONE);
            binding.speakInclude.rlContent.setVisibility(View.VISIBLE);
            binding.speakInclude.soundBtLl.setVisibility(View.VISIBLE);
            currentText = binding.speakInclude.tvSpeakWithContent.getText().toString();
            if (TextUtils.isEmpty(event.value) && (TextUtils.isEmpty(currentText) || noRecognizeText.equals(currentText))) {
                binding.speakInclude.tvSpeakWithContent.setText(noRecognizeText);
            } else {
                if (noRecognizeText.equals(binding.speakInclude.tvSpeakWithContent.getText().toString())) {
                    binding.speakInclude.tvSpeakWithContent.setText("");
                }
                binding.speakInclude.tvSpeakWithContent.append(event.value);
            }
        }
    }

    /**
     * Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; any other action skips straight
     * to the pendingText sync and the VoiceUtil forward. On down, fingerAction 1 opens the panel
     * in its prompt state with empty text, while any other value starts or resumes the record
     * animation. On up, only fingerAction 2 pauses it.
     */
    public void updateRecordUi(MotionEvent event, int fingerAction) {
        if (event.getAction() == 0) {
            if (fingerAction == 1) {
                binding.speakInclude.getRoot().setVisibility(View.VISIBLE);
                binding.speakInclude.speakTv.setVisibility(View.VISIBLE);
                binding.speakInclude.rlContent.setVisibility(View.GONE);
                binding.speakInclude.soundBtLl.setVisibility(View.GONE);
                binding.speakInclude.tvSpeakWithContent.setText("");
            } else {
                // Progress above 0 means the animation was paused partway through, so it resumes
                // instead of playing from the start.
                if (binding.speakInclude.speakRecordRl.getProgress() > 0.0F) {
                    binding.speakInclude.speakRecordRl.resumeAnimation();
                } else {
                    binding.speakInclude.speakRecordRl.playAnimation();
                }
                binding.speakInclude.speakRlSoundIv.setImageResource(R.drawable.sound_record_d);
            }
        } else if (event.getAction() == 1) {
            if (fingerAction == 2) {
                binding.speakInclude.speakRlSoundIv.setImageResource(R.drawable.sound_record_d);
                binding.speakInclude.speakRecordRl.pauseAnimation();
            }
        }
        if(TextUtils.isEmpty(pendingText)){
            binding.speakInclude.speakRecordTxtRl.setVisibility(View.GONE);
            binding.speakInclude.speakEt.setText("");
        }else{
            // setText runs only when the text differs, so repeated touch events leave the field's
            // contents as they are.
            if(!TextUtils.equals(binding.speakInclude.speakEt.getText().toString(),pendingText)){
                binding.speakInclude.speakRecordTxtRl.setVisibility(View.VISIBLE);
                binding.speakInclude.speakEt.setText(pendingText);
            }
        }
        // Every event is forwarded, including those that changed no UI above.
        VoiceUtil.handleTouch(event);
    }

    /**
     * Takes effect in speakEt only on the next updateRecordUi call.
     */
    public void setPendingText(String newText) {
        this.pendingText=newText;
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        params.put("category", "free_chat");
        return params;
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
