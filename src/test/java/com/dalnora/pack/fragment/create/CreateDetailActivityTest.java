/*
 * Drives the creation form for template 101 under Robolectric. Each test opens the form as the
 * host would and works its four rows: row 0 title text, rows 1 and 2 choice groups, and row 3 word
 * count text. It then checks what CreateDescActivity receives, whose "list" extra orders the
 * fields 字数, 作文题目, 英语水平, 写作风格, unlike the rows. The checks cover the generated text and the
 * server's record, recycled rows keeping their own answers, required-field validation, and the
 * one-time example hint.
 */
package com.dalnora.pack.fragment.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.NetQuiet;
import com.dalnora.pack.fragment.create.vo.CreateListBean;
import com.google.gson.JsonObject;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.SpUtils;
import com.zalnodex.easytalk.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A template's form (started by the host with the template as "bean"), sent, and the text generated for it. */
@RunWith(RobolectricTestRunner.class)
public class CreateDetailActivityTest extends NetQuiet {
    /** The host opens the form of template 101 (英语作文) of creation_data.json. */
    static CreateDetailActivity essayForm() {
        // The bean carries only what the form reads here: key, title and prompt id.
        CreateListBean.DataDTO.InfoDTO.ListDTO bean = new CreateListBean.DataDTO.InfoDTO.ListDTO();
        bean.setKey(101);
        bean.setTitle_2("英语作文");
        bean.setPrompt_id("cp_essay");
        CreateDetailActivity a = (CreateDetailActivity) CreateFlow.open(CreateDetailActivity.class, new Intent().putExtra("bean", bean));
        // Waits up to 10 s until more than one row is bound, so later row lookups find views.
        assertTrue(AppHost.waitFor(() -> a.binding.detailRecyclerView.getChildCount() > 1, 10000));
        return a;
    }

    static <T extends View> T field(CreateDetailActivity form, int row, int id) {
        return CreateFlow.row(form.binding.detailRecyclerView, row).findViewById(id);
    }

    /** The button of a choice row that shows text. */
    static CompoundButton button(CreateDetailActivity form, int row, String text) {
        return (CompoundButton) CreateFlow.find(CreateFlow.row(form.binding.detailRecyclerView, row), text);
    }

    @Test
    public void aFilledFormIsWrittenOutAndKept() {
        CreateFlow.newUser();
        CreateDetailActivity form = essayForm();
        assertEquals("英语作文", form.binding.titleTv.getText().toString());
        assertTrue(button(form, 1, "初中").isChecked()); // the template's choice (last_2)
        ((EditText) field(form, 0, R.id.create_edit)).setText("A Rainy Day");
        // The counter reads typed/limit: "A Rainy Day" is 11 characters against a limit of 50.
        assertEquals("(11/50)", ((android.widget.TextView) field(form, 0, R.id.create_length_tv)).getText().toString());
        CreateFlow.tap(form.binding.bottomBt);

        CreateDescActivity desc = AppHost.next(form, CreateDescActivity.class);
        // Empty fields still appear, as a label followed by nothing.
        assertEquals("输入的标签：\n字数：；作文题目：A Rainy Day；英语水平：初中；写作风格：；", desc.binding.createDetailTopTv.getText().toString());
        assertTrue(AppHost.waitFor(() -> desc.binding.createNumTv.getText().length() > 0, 30000));
        // The first record kept on the server must carry the form's title and its inputs, one per
        // line.
        JsonObject kept = CreateFlow.onServer().get(0).getAsJsonObject();
        assertEquals("英语作文", kept.get("title").getAsString());
        assertEquals("字数：\n作文题目：A Rainy Day\n英语水平：初中\n写作风格：", kept.get("input_list").getAsString());
        String text = desc.binding.createDetailTv.getText().toString();
        // The shown text must equal the stored content exactly.
        assertEquals(kept.get("content").getAsString(), text);
        // The expected fragment pairs the title input line with a lower-cased copy of it.
        assertTrue(text, text.contains("作文题目：A Rainy Day: this part is about 作文题目：a rainy day"));
        // The count label uses the whole shown text's length, newlines included.
        assertEquals("共" + text.length() + "字", desc.binding.createNumTv.getText().toString());
        assertEquals(View.GONE, desc.binding.progress.getVisibility());
    }

    /** Scrolling hands the title row's holder to the word count row; only that row takes the text typed next. */
    @Test
    public void aReusedFieldWritesOnlyTheRowItShows() {
        CreateFlow.newUser();
        CreateDetailActivity form = essayForm();
        ((EditText) field(form, 0, R.id.create_edit)).setText("A Rainy Day");
        // Rebinding row 0's holder at position 3 imitates RecyclerView handing a scrolled-off
        // holder to another row.
        RecyclerView.ViewHolder reused = form.binding.detailRecyclerView.findViewHolderForAdapterPosition(0);
        form.binding.detailRecyclerView.getAdapter().bindViewHolder(reused, 3);
        EditText wordCount = reused.itemView.findViewById(R.id.create_edit);
        assertEquals("", wordCount.getText().toString()); // the word count row's own answer
        wordCount.setText("120");
        CreateFlow.tap(form.binding.bottomBt);
        CreateDescActivity desc = AppHost.next(form, CreateDescActivity.class);
        // The title keeps "A Rainy Day" and "120" lands only in the word count, so typing into the
        // reused field doesn't change row 0's answer.
        assertEquals(Arrays.asList("字数：120", "作文题目：A Rainy Day", "英语水平：初中", "写作风格："), desc.getIntent().getStringArrayListExtra("list"));
    }

    /** Choice rows bound again, as after a scroll, keep what the user chose. */
    @Test
    public void aChoiceRowBoundAgainKeepsTheUsersChoice() {
        CreateFlow.newUser();
        CreateDetailActivity form = essayForm();
        ((EditText) field(form, 0, R.id.create_edit)).setText("A Rainy Day");
        CreateFlow.tap(button(form, 1, "高中"));
        CreateFlow.tap(button(form, 2, "生动"));
        RecyclerView list = form.binding.detailRecyclerView;
        // Each holder is bound again at its own position, as a scroll back would do, and the
        // earlier taps must survive it.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(1), 1);
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(2), 2);
        AppHost.idle(100);
        assertTrue(button(form, 1, "高中").isChecked() && button(form, 2, "生动").isChecked());
        ClickUtils.isFastClick(0); // the last test's tap on the button was a moment ago
        CreateFlow.tap(form.binding.bottomBt);
        CreateDescActivity desc = AppHost.next(form, CreateDescActivity.class);
        assertEquals(Arrays.asList("字数：", "作文题目：A Rainy Day", "英语水平：高中", "写作风格：生动"), desc.getIntent().getStringArrayListExtra("list"));
    }

    @Test
    public void missingRequiredFieldsAreNamedAndTheFirstGetsFocus() {
        CreateFlow.newUser();
        CreateDetailActivity form = essayForm();
        // Choosing 自定义 without text leaves the level unanswered, next to the empty title.
        CreateFlow.tap(button(form, 1, "自定义")); // custom level, left empty
        CreateFlow.tap(form.binding.bottomBt);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice names the missing title and level fields.
        assertEquals(Arrays.asList("您还未输入作文题目、英语水平等信息，输入后继续创作", "我知道了"), AppHost.texts(notice.getWindow().getDecorView()));
        CreateFlow.tap(notice.findViewById(R.id.sure_tv));
        AppHost.idle(300);
        assertFalse(notice.isShowing());
        // Confirming moves focus to the first missing field, the title, and no result screen
        // starts.
        assertTrue(field(form, 0, R.id.create_edit).hasFocus());
        assertEquals(null, AppHost.started(form, CreateDescActivity.class));
    }

    /** A tall screen, where every row of the form is shown (the example fills the shown rows). */
    @Test
    @Config(qualifiers = "w411dp-h1200dp")
    public void theExampleFillsTheFormAndTypesTheTemplatesExample() {
        CreateFlow.newUser();
        // The per-prompt flag, keyed by the template's prompt id, makes the form show its hint
        // hand.
        SpUtils.putBoolean("p_creator_generation_cp_essay", true);
        CreateDetailActivity form = essayForm();
        assertEquals(View.VISIBLE, form.binding.exampleHandIv.getVisibility());
        CreateFlow.tap(form.binding.createExampleLl);
        // Tapping the example hides the hand and clears the flag.
        assertEquals(View.GONE, form.binding.exampleHandIv.getVisibility());
        assertFalse(SpUtils.getBoolean("p_creator_generation_cp_essay", true));
        // Confirming the example dialog fills the rows and opens the result screen without a
        // bottom-button tap.
        CreateFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        assertEquals("My Favourite Season", ((EditText) field(form, 0, R.id.create_edit)).getText().toString());
        assertTrue(button(form, 1, "高中").isChecked());
        assertTrue(button(form, 2, "生动").isChecked());
        assertEquals("120", ((EditText) field(form, 3, R.id.create_edit)).getText().toString());

        CreateDescActivity desc = AppHost.next(form, CreateDescActivity.class);
        assertEquals(Arrays.asList("字数：120", "作文题目：My Favourite Season", "英语水平：高中", "写作风格：生动"), desc.getIntent().getStringArrayListExtra("list"));
        // Up to 60 s is allowed for the example text to appear.
        assertTrue(AppHost.waitFor(() -> desc.binding.createNumTv.getText().length() > 0, 60000));
        String example = "My Favourite Season\n\nMy favourite season is autumn. The air is cool and the leaves turn red and gold. "
                + "After school I walk in the park with my friends and we collect the prettiest leaves.";
        assertEquals(example, desc.binding.createDetailTv.getText().toString());
        assertEquals("共" + example.length() + "字", desc.binding.createNumTv.getText().toString());
        assertEquals(0, CreateFlow.onServer().size()); // an example is not a creation of the user
        // Reopening the form reads the cleared flag, so the hand stays hidden.
        assertEquals(View.GONE, essayForm().binding.exampleHandIv.getVisibility()); // the hint hand stays away
    }
}
