/*
 * Shows the chat settings screen: four speech-speed buttons that act as a single choice, plus
 * three switches for auto-play voice, the auto-vague option and text input. Every value is read
 * from and written straight to ChatSettings, which persists it per user and notifies its listener.
 * Apart from the view binding, the screen keeps no state of its own. On open, initViews() restores
 * each control from ChatSettings before wiring its handler. Each speed tap logs a tracking event,
 * saves the speed, and then runs refreshSpeedButtons() again to move the highlight.
 */
package com.dalnora.pack.fragment.freechat.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.ChatSettingBinding;
import com.dalnora.pack.fragment.freechat.setting.config.ChatSettings;
import com.dalnora.pack.fragment.freechat.setting.config.SpeechSpeed;
import com.dalnora.pack.report.PageTracker;

import java.util.HashMap;

public class ChatSettingActivity extends AppBaseActivity {

    /**
     * Set in onCreate() and used by every handler and by refreshSpeedButtons(); null before that.
     */
    private ChatSettingBinding binding;

    /**
     * Starts the screen with no extras, since everything it shows is loaded from ChatSettings in
     * initViews().
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChatSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews(), because every listener and refreshSpeedButtons() go
        // through it.
        binding = ChatSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    /**
     * Applies the stored speed highlight before any click handler exists, then wires the back
     * button, the four speed buttons and the three switches.
     */
    private void initViews() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshSpeedButtons();
        // Each speed handler logs the same event name with a label for its speed before saving. A
        // tap is therefore tracked even when that speed was already selected.
        binding.tvFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "快");
                PageTracker.trackEvent("b_free_chat_speed", map);
                // Stores the enum's float, not its name, so refreshSpeedButtons() can match it back by exact
                // float equality.
                ChatSettings.setSpeechSpeed(SpeechSpeed.FAST.getValue());
                refreshSpeedButtons();
            }
        });
        binding.tvNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "普通");
                PageTracker.trackEvent("b_free_chat_speed", map);
                ChatSettings.setSpeechSpeed(SpeechSpeed.NORMAL.getValue());
                refreshSpeedButtons();
            }
        });
        binding.tvSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "慢");
                PageTracker.trackEvent("b_free_chat_speed", map);
                ChatSettings.setSpeechSpeed(SpeechSpeed.SLOW.getValue());
                refreshSpeedButtons();
            }
        });
        binding.tvVerySlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "很慢");
                PageTracker.trackEvent("b_free_chat_speed", map);
                ChatSettings.setSpeechSpeed(SpeechSpeed.VERY_SLOW.getValue());
                refreshSpeedButtons();
            }
        });


        // 是否自动播放语音
        boolean openVoicePlay = ChatSettings.isAutoPlayVoice();
        // setChecked runs before the listener is attached. Swapping these two lines would make
        // opening the screen write the stored value back and fire the ChatSettings listener; the
        // same order is kept for the other two switches.
        binding.chanegAutoPlayVoice.setChecked(openVoicePlay);
        binding.chanegAutoPlayVoice.setOnCheckedChangeListener((view, isChecked) -> ChatSettingActivity.onAutoPlayChecked(view, isChecked));

        boolean isAutoVague = ChatSettings.isAutoVagueText();
        binding.chanegAutoVague.setChecked(isAutoVague);
        binding.chanegAutoVague.setOnCheckedChangeListener((buttonView, isChecked) -> ChatSettingActivity.onAutoVagueChecked(buttonView, isChecked));

        boolean isInputEnabled = ChatSettings.isInputEnabled();
        binding.chanegEnableInputText.setChecked(isInputEnabled);
        binding.chanegEnableInputText.setOnCheckedChangeListener((buttonView, isChecked) -> ChatSettingActivity.onInputEnabledChecked(buttonView, isChecked));
    }

    /**
     * The three switch handlers pass only the new checked state on. Saving and the listener
     * callback both happen inside ChatSettings.
     */
    private static void onAutoPlayChecked(CompoundButton buttonView, boolean isChecked) {
        ChatSettings.setAutoPlayVoice(isChecked);
    }

    private static void onAutoVagueChecked(CompoundButton buttonView, boolean isChecked) {
        ChatSettings.setAutoVagueText(isChecked);
    }

    private static void onInputEnabledChecked(CompoundButton buttonView, boolean isChecked) {
        ChatSettings.setInputEnabled(isChecked);
    }

    /**
     * Leaves one speed button selected. Worked case: with nothing stored, getSpeechSpeed() returns
     * 1.0f, which matches NORMAL. Only tvNormal is selected, and the shared line after the chain
     * clears tvVerySlow.
     */
    private void refreshSpeedButtons() {
        // 根据当前语速更新按钮选中状态
        float speed = ChatSettings.getSpeechSpeed();
        if (SpeechSpeed.FAST.getValue() == speed) {
            binding.tvFast.setSelected(true);
            binding.tvNormal.setSelected(false);
            binding.tvSlow.setSelected(false);
        } else if (SpeechSpeed.NORMAL.getValue() == speed) {
            binding.tvFast.setSelected(false);
            binding.tvNormal.setSelected(true);
            binding.tvSlow.setSelected(false);
        } else if (SpeechSpeed.SLOW.getValue() == speed) {
            binding.tvFast.setSelected(false);
            binding.tvNormal.setSelected(false);
            binding.tvSlow.setSelected(true);
        } else {
            binding.tvFast.setSelected(false);
            binding.tvNormal.setSelected(false);
            binding.tvSlow.setSelected(false);
            binding.tvVerySlow.setSelected(true);
            // Returns early so the shared deselect after the chain does not undo the very slow
            // highlight just set.
            return;
        }
        binding.tvVerySlow.setSelected(false);
    }
}
