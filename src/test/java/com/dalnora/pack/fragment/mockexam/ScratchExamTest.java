package com.dalnora.pack.fragment.mockexam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.fragment.mockexam.chat.ExamChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchExamTest {
    static View byText(View v, String t) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = byText(((ViewGroup) v).getChildAt(i), t);
            if (r != null) return r;
        }
        return null;
    }
    static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }
    static void drain(Activity a, String tag) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) System.out.println(tag + " started " + i.getComponent());
    }

    @Test
    public void explore() throws Exception {
        HomeActivity home = AppHost.home();
        AppHost.idle(1500);
        drain(home, "HOME");
        MockExamFragment f = null;
        for (androidx.fragment.app.Fragment fr : home.getSupportFragmentManager().getFragments()) if (fr instanceof MockExamFragment) f = (MockExamFragment) fr;
        f.getView().findViewById(com.zalnodex.easytalk.R.id.fl_ielts).performClick();
        Activity parts = AppHost.next(home);
        AppHost.idle(1500);
        click(byText(parts.getWindow().getDecorView(), "Hometown"));
        Activity q = AppHost.next(parts);
        AppHost.idle(1500);
        q.findViewById(com.zalnodex.easytalk.R.id.iv_start_exam).performClick();
        ExamChatActivity chat = (ExamChatActivity) AppHost.next(q);
        AppHost.idle(3000);
        click(byText(chat.getWindow().getDecorView(), "翻译"));
        AppHost.idle(2000);
        System.out.println("TR texts: " + AppHost.texts(chat.getWindow().getDecorView()));
        chat.findViewById(com.zalnodex.easytalk.R.id.iv_setting).performClick();
        Activity set = AppHost.next(chat);
        System.out.println("SET " + set + " " + AppHost.texts(set.getWindow().getDecorView()));
        set.findViewById(com.zalnodex.easytalk.R.id.male_button).performClick();
        set.findViewById(com.zalnodex.easytalk.R.id.slow_button).performClick();
        set.findViewById(com.zalnodex.easytalk.R.id.auto_play_switch).performClick();
        set.findViewById(com.zalnodex.easytalk.R.id.global_translate_switch).performClick();
        System.out.println("CFG " + com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig.getVoiceName() + " " + com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig.getSpeechSpeed() + " " + com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig.isAutoPlayVoice() + " " + com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig.isGlobalTranslate());
        set.findViewById(com.zalnodex.easytalk.R.id.back_button).performClick();
        System.out.println("SET finishing " + set.isFinishing());
        chat.findViewById(com.zalnodex.easytalk.R.id.input_sound).performClick();
        ((TextView) chat.findViewById(com.zalnodex.easytalk.R.id.input_edit)).setText("My hometown is Hangzhou, a beautiful city with a famous lake.");
        chat.findViewById(com.zalnodex.easytalk.R.id.input_send).performClick();
        AppHost.idle(4000);
        System.out.println("CHAT2 texts: " + AppHost.texts(chat.getWindow().getDecorView()));
    }
}
