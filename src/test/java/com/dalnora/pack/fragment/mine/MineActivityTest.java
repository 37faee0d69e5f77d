package com.dalnora.pack.fragment.mine;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalnora.WxLoginActivity;
import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.fragment.member.Members;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.web.X5WebViewActivity;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The old profile screen MineActivity, started by the host by intent, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest extends NetQuiet {
    /**
     * MineActivity is started by explicit intent from the home activity, the way the host opens
     * it, and the result is cast so tests can reach its binding.
     */
    private static MineActivity open(HomeActivity home) {
        return (MineActivity) AppHost.start(new Intent(home, MineActivity.class));
    }

    /** The row of the list with this title. */
    private static View row(MineActivity m, String title) {
        // Only rows currently attached to the RecyclerView are scanned, so a row not laid out
        // would not be found and the lookup fails with the title as its message.
        for (int i = 0; i < m.binding.mineRecyclerView.getChildCount(); i++) {
            View r = m.binding.mineRecyclerView.getChildAt(i);
            if (title.contentEquals(((android.widget.TextView) r.findViewById(R.id.mine_item_name)).getText())) return r;
        }
        throw new AssertionError(title);
    }

    @Test
    public void aTouristSeesLoginAndTheButtonsOpenTheirPages() {
        MineActivity m = open(Members.home());
        List<String> t = AppHost.texts(m.getWindow().getDecorView());
        // The assertion message prints every text found, so a failing run shows what the tourist
        // screen really holds.
        assertTrue(t.toString(), t.contains("登录/注册") && t.contains("小万智能库") && t.contains("切换语音"));
        assertEquals(6, m.binding.mineRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, m.binding.openVip.getVisibility());

        Members.tap(m.binding.mineHeadBg);
        Activity login = AppHost.next(m);
        assertTrue(login instanceof WxLoginActivity);
        // The default false in this read means a login page started without is_show_back fails
        // here.
        assertTrue(login.getIntent().getBooleanExtra("is_show_back", false));

        Members.tap(m.binding.openVip);
        Activity member = AppHost.next(m);
        assertTrue(member instanceof MemberActivity);
        assertEquals("p_mine", member.getIntent().getStringExtra("from_type"));

        Members.tap(m.binding.mineMoreBtn);
        assertTrue(AppHost.next(m) instanceof UserSetActivity);

        Members.tap(row(m, "个性化推荐"));
        assertTrue(AppHost.next(m) instanceof PersonalizedActivity);

        Members.tap(row(m, "小万智能库"));
        Activity help = AppHost.next(m);
        assertTrue(help instanceof X5WebViewActivity);
        assertEquals(RemoteConfig.helpCenterUrl, help.getIntent().getStringExtra("url"));

        // Back finishes the screen straight away, so isFinishing is checked without waiting.
        m.binding.backIv.performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void aSignedInUserSeesTheirMembershipAsTheServerReadsIt() {
        HomeActivity home = Members.home();
        UserAccountManager uam = UserAccountManager.getInstance();
        Members.user().addProperty("is_tourists", false);
        MineActivity m = open(home);
        // User info arrives asynchronously, so the test polls for up to five seconds instead of
        // reading the texts once.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(m.getWindow().getDecorView()).contains("您暂时还不是会员"), 5000));
        assertEquals(uam.getUserName(), m.binding.mineUserName.getText().toString());

        AppHost.server().setSuperVip(uam.getYid(), 2);
        Members.user().addProperty("vip_expire_date", "2099-01-01 08:00:00");
        // The refresh has no callback; the screen already open must pick up the new membership
        // data by itself, which the polling waits for.
        uam.getUserInfo(null);
        assertTrue(AppHost.waitFor(() -> "您的VIP会员将于 2099-01-01 后过期".equals(m.binding.mineVipTime.getText().toString()), 5000));
        assertEquals(View.VISIBLE, m.binding.openVip.getVisibility());

        AppHost.server().setSuperVip(uam.getYid(), 1);
        uam.getUserInfo(null);
        assertTrue(AppHost.waitFor(() -> m.binding.mineVipIv.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, m.binding.openVip.getVisibility());
        assertEquals(View.GONE, m.binding.mineVipTime.getVisibility());

        // For a signed-in user the name opens the settings screen, the same target as the more
        // button.
        Members.tap(m.binding.mineUserName);
        assertTrue(AppHost.next(m) instanceof UserSetActivity);
    }
}
