/*
 * Tests the part-selection screen. Tabs move the ViewPager, and a paid topic tapped by a user
 * without VIP shows a toast and opens the member page. A free topic in the same tab opens
 * ExamQuestionActivity with the chosen item as a serialized extra. After the server raises the
 * user to super-VIP and the info is refreshed, the paid topic opens its questions with no toast.
 */
package com.dalnora.pack.fragment.mockexam.activity;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.fragment.member.MemberActivity;
import com.dalnora.pack.fragment.mockexam.ExamFlow;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;
import com.dalnora.pack.login.UserAccountManager;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The part tabs and their lists; a paid part asks a user without VIP to become a member. */
@RunWith(RobolectricTestRunner.class)
public class ExamPartSelectActivityTest extends NetQuiet {
    @Test
    public void tabsSwitchPartsAndAPaidPartSendsToTheMemberPage() {
        Activity parts = ExamFlow.parts(ExamFlow.home());
        ViewPager pager = parts.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Tapping the tab text moves the pager from page 0 to page 1.
        ExamFlow.tap(ExamFlow.find(parts, "Part 2"));
        assertEquals(1, pager.getCurrentItem());

        // A paid topic for a user without VIP shows the upgrade toast and opens the member page.
        // from_type records where the request came from.
        ExamFlow.tap(ExamFlow.find(parts, "A memorable trip"));
        assertEquals("升级VIP解锁更多内容哦~", ShadowToast.getTextOfLatestToast());
        Activity member = AppHost.next(parts);
        assertTrue(member instanceof MemberActivity);
        assertEquals("exam_part_list_click", member.getIntent().getStringExtra("from_type"));

        // A free topic in the same tab opens the question screen. The intent is read from the
        // shadow because the test only checks its target and extra.
        ExamFlow.tap(ExamFlow.find(parts, "A helpful person"));
        Intent next = shadowOf(parts).getNextStartedActivity();
        assertEquals(ExamQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A helpful person", ((PartListResponseVo.ItemVo) next.getSerializableExtra("current_part_item_vo")).getTopic());
    }

    @Test
    public void aSuperVipOpensAPaidPart() {
        Activity parts = ExamFlow.parts(ExamFlow.home());
        // superVip flips only after the refreshed user info arrives, so the test waits up to 10 s.
        // The toast record is then reset so that a null result proves this tap showed none.
        AppHost.server().setSuperVip(UserAccountManager.getInstance().getYid(), 1);
        UserAccountManager.getInstance().getUserInfo(null);
        assertTrue(AppHost.waitFor(() -> UserAccountManager.getInstance().superVip, 10000));
        ShadowToast.reset();
        ExamFlow.tap(ExamFlow.find(parts, "Weather"));
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(parts).getNextStartedActivity();
        assertEquals(ExamQuestionActivity.class.getName(), next.getComponent().getClassName());
    }
}
