/*
 * Tests CreateSearchActivity, opened from the ll_search box of the tabs that CreateFlow.tabs
 * loads. find types a query and fires the search action, and the tests then check which of the
 * result or no-result panels shows and how many cards it holds.
 */
package com.dalnora.pack.fragment.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.FragmentActivity;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.NetQuiet;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search, from the creation tabs' search box, over the templates that the tabs loaded. */
@RunWith(RobolectricTestRunner.class)
public class CreateSearchActivityTest extends NetQuiet {
    static CreateSearchActivity search() {
        CreateFlow.newUser();
        FragmentActivity host = CreateFlow.tabs();
        CreateFlow.tap(host.findViewById(R.id.ll_search));
        return AppHost.next(host, CreateSearchActivity.class);
    }

    static void find(CreateSearchActivity s, String text) {
        s.binding.etSearch.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would, with no keyboard needed.
        s.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle(300);
    }

    @Test
    public void searchShowsTheTemplatesWhoseCategoryHasTheText() {
        CreateSearchActivity s = search();
        find(s, "英文");
        assertEquals(View.VISIBLE, s.binding.rlSearchResult.getVisibility());
        assertEquals(2, s.binding.rvNormal.getChildCount()); // 英文书信, 英文简历
        find(s, "英");
        // The shorter text "英" matches more categories, 4 cards against 2 for "英文".
        assertEquals(4, s.binding.rvNormal.getChildCount());
    }

    @Test
    public void anEmptySearchAsksForTextAndAnUnknownOneShowsNoResult() {
        CreateSearchActivity s = search();
        find(s, "");
        // An empty query only shows a toast and runs no search.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        find(s, "日语");
        assertEquals(View.VISIBLE, s.binding.rlNoResult.getVisibility());
        assertEquals(View.GONE, s.binding.rlSearchResult.getVisibility());
        assertTrue(AppHost.texts(s.binding.getRoot()).contains("暂无相关结果"));
        find(s, "演讲");
        // A hit after a miss must hide rlNoResult again, not just fill the list.
        assertEquals(View.GONE, s.binding.rlNoResult.getVisibility());
        assertEquals(1, s.binding.rvNormal.getChildCount());
    }
}
