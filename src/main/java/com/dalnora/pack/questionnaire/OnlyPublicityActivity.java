package com.dalnora.pack.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalnora.pack.base.AppBaseActivity;
import com.zalnodex.easytalk.R;

/**
 * Where a skipped questionnaire leads: the app's publicity page only, with no study plan; tapping
 * it goes on to the loading screen, as a submitted questionnaire does.
 */
public class OnlyPublicityActivity extends AppBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, OnlyPublicityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.only_publicity);
        ImageView publicity = findViewById(R.id.iv_publicity);
        publicity.setOnClickListener(v -> {
            // finish() takes this page off the back stack, so going back from the loading screen
            // does not land here again.
            startActivity(new Intent(this, QuestionnaireLoadingActivity.class));
            finish();
        });
    }

    @Override
    protected String getPageName() {
        return "p_only_publicity";
    }
}
