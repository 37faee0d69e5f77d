/*
 * Checks the role list on Home's first tab against the server's role_list answer. Normally it
 * shows three cards with names, a greeting and a start icon. When the server refuses, the list is
 * empty and the server's message appears as a toast.
 */
package com.dalnora.pack.fragment.robotlist;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** The role list on Home's tab 0 (tab_info role_list). */
@RunWith(RobolectricTestRunner.class)
public class RobotListFragmentTest extends NetQuiet {
    @Test
    public void tabZeroShowsTheServersRoleCards() {
        HomeActivity home = AppHost.home();
        home.binding.bottomNavigation.getChildAt(0).performClick();
        AppHost.idle(200);
        assertEquals(0, home.binding.viewPager.getCurrentItem());
        RecyclerView list = home.findViewById(R.id.rv_robot_list);
        // The cards come from a network reply, so the test waits up to 10 s for exactly three
        // children instead of checking at once.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 3, 10000));
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("英式英语"));
        assertTrue(texts.contains("Hi, I'm Emma, a student from London. Let's chat about daily life!"));
        assertTrue(texts.contains("职场英语"));
        assertTrue(list.getChildAt(2).findViewById(R.id.iv_start_chat).isShown());
    }

    @Test
    public void aRefusedRoleListShowsTheServersMessage() throws Exception {
        StandInServer s = AppHost.server();
        // The current handler is saved so the finally block can restore it; the server object is
        // shared, and a leftover refusing handler would break later tests.
        StandInServer.Handler roles = s.tabs.get("role_list");
        s.registerTab("role_list", r -> StandInServer.env(-1, "角色列表维护中", null));
        try {
            HomeActivity home = AppHost.home();
            assertTrue(AppHost.waitFor(() -> "角色列表维护中".equals(ShadowToast.getTextOfLatestToast()), 10000));
            RecyclerView list = home.findViewById(R.id.rv_robot_list);
            // After the refusal the adapter exists but holds no items.
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            s.registerTab("role_list", roles);
        }
    }
}
