/*
 * Shows the exam chat settings and writes each change straight into ExamChatConfig's static
 * setters. For the voice and speed buttons, a tap logs a PageTracker event, writes the chosen
 * value, then re-reads the config to set which button is selected, so the config alone decides the
 * highlight. The two switches are filled from the config before their listeners are attached. Open
 * the screen with launch(context).
 */
package com.dalnora.pack.fragment.mockexam.teach.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.fragment.freechat.setting.config.SpeechSpeed;
import com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.databinding.ExamTeachSettingBinding;

import java.util.HashMap;

/**
 * Settings page of the exam chat: voice, speech speed, auto-play and global translation, all
 * read from and written straight to ExamChatConfig.
 */
public class ExamTeachSettingActivity extends AppBaseActivity {
    /**
     * Inflated in onCreate before bindListeners runs; every listener and refresh method
     * dereferences it.
     */
    private ExamTeachSettingBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ExamTeachSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must come after setContentView, because bindListeners reads the current config into the
        // already inflated views.
        bindListeners();
    }

    /**
     * Static, so it can be passed as a method reference; buttonView is ignored and only the new
     * checked state is stored.
     */
    private static void onAutoPlayToggled(CompoundButton buttonView, boolean isChecked) {
        ExamChatConfig.setAutoPlayVoice(isChecked);
    }

    /**
     * Only switching translation off is tracked, and the event is sent before the config is
     * written; switching it on just stores the value.
     */
    private static void onGlobalTranslateToggled(CompoundButton buttonView, boolean isChecked) {

        if (!isChecked) {
            // 关闭全局翻译
            PageTracker.trackEvent("teach_cancel_global_translate", null);
        }
        ExamChatConfig.setGlobalTranslate(isChecked);
    }

    private void bindListeners() {

        //返回上一页
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        // 刷新声音选择
        refreshVoiceSelection();

        binding.maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler marks no button itself: refreshVoiceSelection reads back the value
                // set on the next lines and highlights from that.
                HashMap<String, String> data = new HashMap<>();
                data.put("type","男音");
                PageTracker.trackEvent("b_exam_chat_voicer", data);
                ExamChatConfig.setMaleVoice(true);
                refreshVoiceSelection();
            }
        });

        binding.femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","女音");
                PageTracker.trackEvent("b_exam_chat_voicer", data);
                ExamChatConfig.setMaleVoice(false);
                refreshVoiceSelection();
            }
        });

        // 刷新语速选择
        refreshSpeedSelection();

        // Each speed button stores the float from its SpeechSpeed constant, which
        // refreshSpeedSelection later compares for exact equality.
        binding.fastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","快");
                PageTracker.trackEvent("b_exam_chat_speed", data);
                ExamChatConfig.setSpeechSpeed(SpeechSpeed.FAST.getValue());
                refreshSpeedSelection();
            }
        });

        binding.normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","普通");
                PageTracker.trackEvent("b_exam_chat_speed", data);
                ExamChatConfig.setSpeechSpeed(SpeechSpeed.NORMAL.getValue());
                refreshSpeedSelection();
            }
        });

        binding.slowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","慢");
                PageTracker.trackEvent("b_exam_chat_speed", data);
                ExamChatConfig.setSpeechSpeed(SpeechSpeed.SLOW.getValue());
                refreshSpeedSelection();
            }
        });

        binding.verySlowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","很慢");
                PageTracker.trackEvent("b_exam_chat_speed", data);
                ExamChatConfig.setSpeechSpeed(SpeechSpeed.VERY_SLOW.getValue());
                refreshSpeedSelection();
            }
        });

        // 自动播放
        boolean isAutoPlayOpen = ExamChatConfig.isAutoPlayVoice();
        // Checked before the listener is attached, so restoring the saved state does not call
        // onAutoPlayToggled and write the config back.
        binding.autoPlaySwitch.setChecked(isAutoPlayOpen);

        binding.autoPlaySwitch.setOnCheckedChangeListener(ExamTeachSettingActivity::onAutoPlayToggled);

        // 全局翻译
        boolean isGlobalTranslate = ExamChatConfig.isGlobalTranslate();
        // Same order as auto-play; with it, opening the page while translation is off does not
        // send the cancel event.
        binding.globalTranslateSwitch.setChecked(isGlobalTranslate);

        binding.globalTranslateSwitch.setOnCheckedChangeListener(ExamTeachSettingActivity::onGlobalTranslateToggled);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ExamTeachSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Exactly one of the two buttons ends up selected, chosen only by isMaleVoice.
     */
    private void refreshVoiceSelection() {
        boolean isMale = ExamChatConfig.isMaleVoice();
        if (isMale) {
            binding.maleButton.setSelected(true);
            binding.femaleButton.setSelected(false);
        } else {
            binding.maleButton.setSelected(false);
            binding.femaleButton.setSelected(true);
        }
    }

    /**
     * Uses exact float equality against FAST, NORMAL and SLOW; any other stored value, including
     * VERY_SLOW, falls to the last branch. For example, a speed that equals none of the four
     * constants still highlights the very-slow button.
     */
    private void refreshSpeedSelection() {
        float speed = ExamChatConfig.getSpeechSpeed();
        if (SpeechSpeed.FAST.getValue() == speed) {
            binding.fastButton.setSelected(true);
            binding.normalButton.setSelected(false);
            binding.slowButton.setSelected(false);
            binding.verySlowButton.setSelected(false);
        } else if (SpeechSpeed.NORMAL.getValue() == speed) {
            binding.fastButton.setSelected(false);
            binding.normalButton.setSelected(true);
            binding.slowButton.setSelected(false);
            binding.verySlowButton.setSelected(false);
        } else if (SpeechSpeed.SLOW.getValue() == speed) {
            binding.fastButton.setSelected(false);
            binding.normalButton.setSelected(false);
            binding.slowButton.setSelected(true);
            binding.verySlowButton.setSelected(false);
        } else {
            binding.fastButton.setSelected(false);
            binding.normalButton.setSelected(false);
            binding.slowButton.setSelected(false);
            binding.verySlowButton.setSelected(true);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
