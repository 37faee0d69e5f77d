/*
 * Tests the creation tabs on a fresh user. The tab strip has three tabs: tab 0 shows a flat list,
 * tab 1 shows used and starred templates, and tab 2 shows neither. tv_more_star on tab 1 hands the
 * starred templates to AllStarActivity, and the top buttons open MyCreateActivity and
 * CreateSearchActivity.
 */
package com.dalnora.pack.fragment.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.NetQuiet;
import com.dalnora.pack.fragment.create.vo.InfoItemDTO;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The creation tabs (CreationTabFragment, CreationListFragment) and the all-star list from 更多. */
@RunWith(RobolectricTestRunner.class)
public class CreationTabFragmentTest extends NetQuiet {
    @Test
    public void tabsShowTheirTemplatesAndMoreOpensEveryStarredOne() {
        CreateFlow.newUser();
        FragmentActivity host = CreateFlow.tabs();
        ViewGroup tabs = host.findViewById(R.id.tab_contianer);
        assertEquals(3, tabs.getChildCount());
        assertEquals("推荐", ((android.widget.TextView) tabs.getChildAt(1).findViewById(R.id.creation_tab_item_tv)).getText().toString());
        // Tab 0 lists six cards in rv_normal and hides its star section.
        assertEquals(6, CreateFlow.shown(CreateFlow.page(host, 0), R.id.rv_normal)); // 全部: a flat list
        assertEquals(View.GONE, CreateFlow.page(host, 0).findViewById(R.id.rl_star).getVisibility());

        CreateFlow.tap(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) host.findViewById(R.id.viewpager)).getCurrentItem());
        View recommended = CreateFlow.page(host, 1); // 推荐: used and starred
        assertEquals(1, CreateFlow.shown(recommended, R.id.rv_used));
        // Counted from the adapter, so all three starred templates count whether or not their
        // cards are laid out.
        assertEquals(3, ((RecyclerView) recommended.findViewById(R.id.rv_star)).getAdapter().getItemCount());
        assertEquals(View.GONE, recommended.findViewById(R.id.rv_normal).getVisibility());
        // Tab 2 has no used templates, so its empty view shows.
        assertEquals(View.VISIBLE, CreateFlow.page(host, 2).findViewById(R.id.ll_used_empty).getVisibility()); // 学习: none used

        CreateFlow.tap(recommended.findViewById(R.id.tv_more_star));
        AllStarActivity all = AppHost.next(host, AllStarActivity.class);
        assertNotNull(all);
        List<String> categories = new ArrayList<>();
        // starData is a serialized ArrayList of InfoItemDTO, whose categories keep the order shown
        // on tab 1.
        for (Object o : (ArrayList<?>) all.getIntent().getSerializableExtra("starData")) categories.add(((InfoItemDTO) o).getCategory());
        assertEquals(List.of("英语作文", "英文简历", "演讲稿"), categories);
        assertTrue(AppHost.waitFor(() -> all.binding.rvStar.getChildCount() == 3, 5000));
        CreateFlow.tap(all.binding.backIv);
        // Back only finishes AllStarActivity.
        assertTrue(all.isFinishing());
    }

    @Test
    public void theTopButtonsOpenMyCreationsAndSearch() {
        CreateFlow.newUser();
        FragmentActivity host = CreateFlow.tabs();
        CreateFlow.tap(host.findViewById(R.id.top_my_create));
        assertNotNull(AppHost.next(host, MyCreateActivity.class));
        // A different view from the one tapped before, so no pause is needed for the 1 s rule.
        CreateFlow.tap(host.findViewById(R.id.ll_search));
        assertNotNull(AppHost.next(host, CreateSearchActivity.class));
    }
}
