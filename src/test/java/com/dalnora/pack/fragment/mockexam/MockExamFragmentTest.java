/*
 * Tests the exam tab of Home, which ExamFlow.home() opens on page 1. A two-step guide overlay is
 * shown first, and dismissing it removes the overlay. The banner then opens the part tabs for the
 * first exam type. The second test checks that a second Home started by intent shows no guide,
 * while a fresh ExamFlow.home() shows it again.
 */
package com.dalnora.pack.fragment.mockexam;

import com.dalnora.pack.NetQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.fragment.mockexam.activity.ExamPartSelectActivity;
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo;
import com.xuexiang.xui.widget.guidview.GuideCaseView;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The exam tab of Home: the two-step guide, then the banner to the part tabs. */
@RunWith(RobolectricTestRunner.class)
public class MockExamFragmentTest extends NetQuiet {
    /**
     * The guide is expected to be added as the topmost child of the decor view. Any other last
     * child, or a removed guide, gives null.
     */
    private static GuideCaseView guide(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof GuideCaseView ? (GuideCaseView) last : null;
    }

    @Test
    public void guideThenBannerOpensThePartTabsOfTheFirstExamType() {
        HomeActivity home = ExamFlow.home();
        assertEquals(1, home.binding.viewPager.getCurrentItem());
        // Each guide step shows a single text, and the same iv_next_step view advances it and then
        // closes it.
        assertEquals(Arrays.asList("下一步"), AppHost.texts(guide(home)));
        guide(home).findViewById(R.id.iv_next_step).performClick();
        assertEquals(Arrays.asList("我知道了"), AppHost.texts(guide(home)));
        guide(home).findViewById(R.id.iv_next_step).performClick();
        assertNull(guide(home));

        Activity parts = ExamFlow.parts(home);
        assertTrue(parts instanceof ExamPartSelectActivity);
        // The type is passed to the part screen as a serializable extra. Its role identifies it as
        // the first exam type.
        ExamTypeResponseVo.DataDTO.InfoDTO type = (ExamTypeResponseVo.DataDTO.InfoDTO) parts.getIntent().getSerializableExtra("current_exam_type_vo");
        assertEquals("IELTS examiner", type.getRole());
        assertTrue(AppHost.texts(parts.getWindow().getDecorView()).containsAll(Arrays.asList("Part 1", "Part 2", "Part 3", "Hometown")));
    }

    @Test
    public void guideShowsOncePerUser() {
        HomeActivity home = ExamFlow.home();
        assertNotNull(guide(home));
        // The guide is shown only once: a second Home in the same run has no overlay.
        HomeActivity again = (HomeActivity) AppHost.start(new Intent(home, HomeActivity.class));
        assertNull(guide(again));
        assertNotNull(guide(ExamFlow.home()));
    }
}
