/*
 * Shows a timed loading screen after the questionnaire. onCreate inflates the layout and calls
 * startLoadingAnimation, which picks a label and a bottom image from the user's type, spins the
 * loading icon and schedules goToHome five seconds later. goToHome opens the home screen and
 * finishes this one.
 */
package com.dalnora.pack.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.databinding.QuestionnaireLoadingBinding;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;

public class QuestionnaireLoadingActivity extends AppBaseActivity {
    private QuestionnaireLoadingBinding binding;
    private ArrayList<BaseFragment> pages = new ArrayList<>();

    private void startLoadingAnimation() {
        // The user's type decides the variant: exam and digital users see the exam label and art.
        if (TextUtils.equals("exam", UserAccountManager.getInstance().userType)||
                TextUtils.equals("digital", UserAccountManager.getInstance().userType)){
            binding.examLabel.setVisibility(View.VISIBLE);
            binding.normalLabel.setVisibility(View.INVISIBLE);
            binding.bottomImage.setImageResource(R.drawable.loading_bottom_exam);
        }else {
            binding.examLabel.setVisibility(View.INVISIBLE);
            binding.normalLabel.setVisibility(View.VISIBLE);
            binding.bottomImage.setImageResource(R.drawable.loading_bottom_normal);
        }

        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(1000);
        // Infinite repeats with a linear interpolator give a steady spin about the icon's centre,
        // with no easing at each turn.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());

        binding.loadingIcon.startAnimation(rotate);

        // Handler() binds to the calling thread's looper, here the main thread from onCreate, so
        // goToHome runs on the UI thread after 5000 ms.
        new Handler().postDelayed(() -> {
            goToHome();
        }, 5000);
    }

    private void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // finish removes the loading screen so back from home does not return to it.
        finish();
    }

    @Override
    protected String getPageName() {
        return "p_questionnaire_loading";
    }

    /**
     * Empty override blocks back, so the user cannot leave during the delay.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QuestionnaireLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        startLoadingAnimation();
    }
}
