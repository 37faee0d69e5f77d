package com.dalnora.pack.fragment.mockexam.teach.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.fragment.mockexam.setting.config.SpeechSpeed;
import com.dalnora.pack.fragment.mockexam.teach.setting.prefs.TeachSettings;
import com.dalnora.pack.analytics.EventTracker;
import com.dalnora.pack.databinding.ExamTeachSettingBinding;

import java.util.HashMap;

/**
 * Settings page for the teach flow: voice, speech speed, auto-play and global translation, all
 * read from and written straight to TeachSettings.
 */
public class ExamTeachSettingActivity extends AppBaseActivity {
    private ExamTeachSettingBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ExamTeachSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindListeners();
    }

    /**
     * Static because it only writes the stored setting and touches no view of this activity.
     */
    private static void onAutoPlayToggled(CompoundButton buttonView, boolean isChecked) {
        TeachSettings.setAutoPlay(isChecked);
    }

    private static void onGlobalTranslateToggled(CompoundButton buttonView, boolean isChecked) {

        // Only turning translation off is tracked; turning it on just saves the new value.
        if (!isChecked) {
            // 关闭全局翻译
            EventTracker.track("teach_cancel_global_translate", null);
        }
        TeachSettings.setGlobalTranslate(isChecked);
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
                // Every voice and speed button logs its event before saving, then re-reads the
                // stored value to redraw the selection.
                HashMap<String, String> data = new HashMap<>();
                data.put("type","男音");
                EventTracker.track("b_exam_chat_voicer", data);
                TeachSettings.setMaleVoice(true);
                refreshVoiceSelection();
            }
        });

        binding.femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","女音");
                EventTracker.track("b_exam_chat_voicer", data);
                TeachSettings.setMaleVoice(false);
                refreshVoiceSelection();
            }
        });

        // 刷新语速选择
        refreshSpeedSelection();

        binding.fastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","快");
                EventTracker.track("b_exam_chat_speed", data);
                TeachSettings.setSpeed(SpeechSpeed.FAST.getValue());
                refreshSpeedSelection();
            }
        });

        binding.normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","普通");
                EventTracker.track("b_exam_chat_speed", data);
                TeachSettings.setSpeed(SpeechSpeed.NORMAL.getValue());
                refreshSpeedSelection();
            }
        });

        binding.slowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","慢");
                EventTracker.track("b_exam_chat_speed", data);
                TeachSettings.setSpeed(SpeechSpeed.SLOW.getValue());
                refreshSpeedSelection();
            }
        });

        binding.verySlowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                data.put("type","很慢");
                EventTracker.track("b_exam_chat_speed", data);
                TeachSettings.setSpeed(SpeechSpeed.VERY_SLOW.getValue());
                refreshSpeedSelection();
            }
        });

        // 自动播放
        boolean isAutoPlayOpen = TeachSettings.isAutoPlay();
        // The switch is set to the stored value before its listener is attached, so restoring the
        // state on open neither writes the setting back nor fires a toggle handler.
        binding.autoPlaySwitch.setChecked(isAutoPlayOpen);

        binding.autoPlaySwitch.setOnCheckedChangeListener(ExamTeachSettingActivity::onAutoPlayToggled);

        // 全局翻译
        boolean isGlobalTranslate = TeachSettings.isGlobalTranslate();
        // Seeded before the listener is attached; otherwise opening the page with translation off
        // would log a cancel event the user never made.
        binding.globalTranslateSwitch.setChecked(isGlobalTranslate);

        binding.globalTranslateSwitch.setOnCheckedChangeListener(ExamTeachSettingActivity::onGlobalTranslateToggled);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ExamTeachSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Keeps the two voice buttons mutually exclusive, following the stored flag rather than the
     * button that was tapped.
     */
    private void refreshVoiceSelection() {
        boolean isMale = TeachSettings.isMaleVoice();
        if (isMale) {
            binding.maleButton.setSelected(true);
            binding.femaleButton.setSelected(false);
        } else {
            binding.maleButton.setSelected(false);
            binding.femaleButton.setSelected(true);
        }
    }

    /**
     * Exactly one speed button ends up selected. Floats are compared with ==, so any stored value
     * that matches none of FAST, NORMAL or SLOW falls through to very slow.
     */
    private void refreshSpeedSelection() {
        float speed = TeachSettings.getSpeed();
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
