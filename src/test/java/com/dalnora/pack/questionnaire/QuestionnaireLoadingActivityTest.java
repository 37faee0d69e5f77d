/*
 * Checks the loading screen shown after the questionnaire. It shows the exam or normal plan label
 * depending on the user type, ignores back, and opens Home after five seconds. The open helper
 * sets the static done flag and the user type before starting the screen, because the labels are
 * checked right after it starts.
 */
package com.dalnora.pack.questionnaire;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The questionnaire's loading screen, started by the host by intent, goes to Home after 5 s. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireLoadingActivityTest extends NetQuiet {
    private static Activity open(boolean done, String userType) {
        QuestionnaireFlags.done = done;
        UserAccountManager.getInstance().userType = userType;
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), QuestionnaireLoadingActivity.class));
    }

    @Test
    public void afterTheQuestionnaireTheExamPlanLoadsAndHomeOpens() {
        Activity l = open(true, "exam");
        assertEquals(View.VISIBLE, l.findViewById(R.id.exam_label).getVisibility());
        assertEquals(View.INVISIBLE, l.findViewById(R.id.normal_label).getVisibility());
        l.onBackPressed(); // swallowed
        assertFalse(l.isFinishing());
        // At 3 s nothing has started yet; after another 2.5 s, 5.5 s in all, Home has been started
        // and the loading screen is finishing.
        AppHost.idle(3000); // of the 5 s
        assertNull(shadowOf(l).getNextStartedActivity());
        AppHost.idle(2500);
        Intent home = shadowOf(l).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(l.isFinishing());
    }

    @Test
    public void theUsersTypeChoosesThePlanShown() {
        // Only the normal type shows the normal label; digital gets the exam label, just as exam
        // does.
        Activity normal = open(true, "normal"); // done, as skip and submit leave it
        assertEquals(View.VISIBLE, normal.findViewById(R.id.normal_label).getVisibility());
        assertEquals(View.INVISIBLE, normal.findViewById(R.id.exam_label).getVisibility());
        Activity digital = open(true, "digital");
        assertEquals(View.VISIBLE, digital.findViewById(R.id.exam_label).getVisibility());
    }
}
