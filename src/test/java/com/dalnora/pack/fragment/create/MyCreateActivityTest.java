/*
 * Tests MyCreateActivity on creations stored by CreateFlow.kept before the screen opens.
 * mine(rows) opens it and waits for the list; the list shows the newest creation first, so the
 * second one kept is row 0. Opening a row leads to CreateResultActivity for copying and deleting,
 * and the edit mode chooses rows for a delete on the server.
 */
package com.dalnora.pack.fragment.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.NetQuiet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** My creations (started by the host): the list, a creation's page (copy, delete), managing. */
@RunWith(RobolectricTestRunner.class)
public class MyCreateActivityTest extends NetQuiet {
    static MyCreateActivity mine(int rows) {
        MyCreateActivity mine = (MyCreateActivity) CreateFlow.open(MyCreateActivity.class, null);
        // Both counts must match: the adapter has the data and every row is laid out, which row()
        // and texts() need.
        assertTrue(AppHost.waitFor(() -> mine.binding.recyclerView.getAdapter().getItemCount() == rows && mine.binding.recyclerView.getChildCount() == rows, 10000));
        return mine;
    }

    @Test
    public void aCreationOpensToBeCopiedAndDeleted() {
        CreateFlow.newUser();
        CreateFlow.kept("My Favourite Season", "Autumn is cool.", "作文题目：My Favourite Season", "英语水平：初中");
        CreateFlow.kept("Software Engineer", "I build apps.", "应聘岗位：Software Engineer");
        MyCreateActivity mine = mine(2);
        assertEquals(Arrays.asList("管理", "AI创作", "Software Engineer", "I build apps.", CreateFlow.today(), "13 字",
                "AI创作", "My Favourite Season", "Autumn is cool.", CreateFlow.today(), "15 字"), AppHost.texts(mine.binding.getRoot()));

        // Row 1 is the first creation kept, since the newest comes first.
        CreateFlow.tap(CreateFlow.row(mine.binding.recyclerView, 1));
        CreateResultActivity page = AppHost.next(mine, CreateResultActivity.class);
        assertEquals(Arrays.asList("My Favourite Season", "15 字", CreateFlow.today(), "Autumn is cool."),
                Arrays.asList(page.binding.createTitleTv.getText().toString(), page.binding.createNumTv.getText().toString(),
                        page.binding.createDateTv.getText().toString(), page.binding.createDetailTv.getText().toString()));
        // The page joins the creation's tags with newlines.
        assertEquals("作文题目：My Favourite Season\n英语水平：初中", page.binding.tvInput.getText().toString());
        CreateFlow.tap(page.binding.copyTv);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Autumn is cool.", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        CreateFlow.tap(page.binding.createDel);
        // The page deletes on the server and then finishes; the wait covers the request.
        assertTrue(AppHost.waitFor(page::isFinishing, 10000));
        assertEquals(1, CreateFlow.onServer().size());
        assertEquals("Software Engineer", CreateFlow.onServer().get(0).getAsJsonObject().get("title").getAsString());
        // Robolectric does not pass results between activities, so the page's result code and
        // intent are delivered to mine for the intent it started for a result.
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppHost.idle(300);
        // After the result the list drops the deleted row and keeps only Software Engineer.
        assertEquals(Arrays.asList("管理", "AI创作", "Software Engineer", "I build apps.", CreateFlow.today(), "13 字"), AppHost.texts(mine.binding.getRoot()));
    }

    @Test
    public void manageChoosesRowsAndDeletesThemOnTheServer() {
        CreateFlow.newUser();
        CreateFlow.kept("One", "first text", "a：1");
        CreateFlow.kept("Two", "second text", "b：2");
        MyCreateActivity mine = mine(2);
        assertEquals(View.GONE, mine.binding.bottomRl.getVisibility());
        CreateFlow.tap(mine.binding.createEditTv);
        assertEquals("取消", mine.binding.createEditTv.getText().toString());
        assertEquals(View.VISIBLE, mine.binding.bottomRl.getVisibility());
        CreateFlow.tap(CreateFlow.row(mine.binding.recyclerView, 0)); // in edit mode a tap chooses, and opens nothing
        assertEquals("删除(1)", mine.binding.bottomDel.getText().toString());
        // No intent was started, so the tap only chose the row.
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
        CreateFlow.tap(mine.binding.createEditTv); // 取消 drops the choice
        CreateFlow.tap(mine.binding.createEditTv);
        assertEquals("删除", mine.binding.bottomDel.getText().toString());
        // With no row chosen no request is sent, so both creations stay on the server.
        CreateFlow.tap(mine.binding.bottomDel); // nothing chosen: nothing sent
        AppHost.idle(300);
        assertEquals(2, CreateFlow.onServer().size());

        CreateFlow.tap(mine.binding.bottomAll);
        // bottomAll chooses both rows, shown as 删除(2).
        assertEquals("删除(2)", mine.binding.bottomDel.getText().toString());
        CreateFlow.tap(mine.binding.bottomDel);
        assertTrue(AppHost.waitFor(() -> mine.binding.noRecord.getVisibility() == View.VISIBLE, 10000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CreateFlow.onServer().size());
        // With the list empty, the manage button and the bottom bar both hide.
        assertEquals(View.GONE, mine.binding.createEditTv.getVisibility());
        assertEquals(View.GONE, mine.binding.bottomRl.getVisibility());
    }

    @Test
    public void withoutCreationsTheEmptyViewLeadsBack() {
        CreateFlow.newUser();
        // Opened directly, since mine() waits for rows that never come.
        MyCreateActivity mine = (MyCreateActivity) CreateFlow.open(MyCreateActivity.class, null);
        assertTrue(AppHost.waitFor(() -> mine.binding.noRecord.getVisibility() == View.VISIBLE, 10000));
        assertEquals(Arrays.asList("暂无创作，去创作"), AppHost.texts(mine.binding.getRoot()));
        CreateFlow.tap(mine.binding.emptyCreateTv);
        // The empty view's button just finishes the screen.
        assertTrue(mine.isFinishing());
    }
}
