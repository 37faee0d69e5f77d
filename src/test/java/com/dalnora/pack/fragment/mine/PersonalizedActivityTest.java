/*
 * Tests the personalised-recommendation switch, reached through grid item 1 of the mine tab. It
 * starts in the on state, and each click is expected to send the new value to the server. The test
 * waits for the server's reco_switch to change before checking the background drawable and
 * UserAccountManager.recoSwitch.
 */
package com.dalnora.pack.fragment.mine;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.fragment.member.Members;
import com.dalnora.pack.login.UserAccountManager;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Personalised recommendation, opened from the mine grid: the switch shows and sends its state. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizedActivityTest extends NetQuiet {
    @Test
    public void switchTurnsRecommendationOffAndOnOnTheServer() {
        HomeActivity home = Members.home();
        RecyclerView grid = Members.mineTab(home).findViewById(R.id.mine_recycler_view);
        // Grid child 1 is the personalised-recommendation item, as the grid test also expects.
        Members.tap(grid.getChildAt(1));
        Activity page = AppHost.next(home);
        assertTrue(page instanceof PersonalizedActivity);
        View toggle = page.findViewById(R.id.checkbox_icon);

        // The shadow reports which drawable resource the background came from. open_persion goes
        // with reco_switch 1, and close_persion with 0.
        assertEquals(R.drawable.open_persion, shadowOf(toggle.getBackground()).getCreatedFromResId());

        toggle.performClick();
        // Waits until the click's request has reached the server before checking the local state,
        // which the reply is expected to update.
        assertTrue(AppHost.waitFor(() -> Members.user().get("reco_switch").getAsInt() == 0, 5000));
        assertEquals(R.drawable.close_persion, shadowOf(toggle.getBackground()).getCreatedFromResId());
        assertEquals(0, UserAccountManager.getInstance().recoSwitch);
        toggle.performClick();
        assertTrue(AppHost.waitFor(() -> Members.user().get("reco_switch").getAsInt() == 1, 5000));
        assertEquals(R.drawable.open_persion, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }
}
