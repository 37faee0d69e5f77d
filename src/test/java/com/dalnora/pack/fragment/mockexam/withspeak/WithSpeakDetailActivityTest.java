/*
 * Checks that the speak-with detail pages through a fixed three-item list, starting at the chosen
 * position. Each test builds the items from a JSON array with Gson and launches the detail from
 * the exam home with a start index. It then reads the pager, the part and topic labels, and
 * whether the tip is shown. The next button advances until the last item and then stays there; the
 * tip is hidden on the last item.
 */
package com.dalnora.pack.fragment.mockexam.withspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.dalnora.pack.AppHost;
import com.dalnora.pack.NetQuiet;
import com.dalnora.pack.fragment.mockexam.ExamFlow;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.DigitalHumanFlow;
import com.dalnora.pack.fragment.mockexam.withspeak.vo.WithSpeakInfoVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnodex.easytalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The speak-with detail, started by its intent with a list of items and the one to show first. */
@RunWith(RobolectricTestRunner.class)
public class WithSpeakDetailActivityTest extends NetQuiet {
    /**
     * Gson's fromJson reads this lenient text with unquoted keys and single quotes; the TypeToken
     * keeps the element type, so each entry becomes a WithSpeakInfoVo rather than a map.
     */
    private static final ArrayList<WithSpeakInfoVo> ITEMS = new Gson().fromJson(
            "[{part:'Part 1',topic:'Hometown'},{part:'Part 2',topic:'A helpful person'},{part:'Part 3',topic:'Technology'}]",
            new TypeToken<ArrayList<WithSpeakInfoVo>>() {}.getType());

    /**
     * Goes through WithSpeakDetailActivity's own launch helper, so the intent carries the extras
     * the app builds, then returns the screen that home started.
     */
    private static Activity launch(int position) {
        Activity home = ExamFlow.home();
        WithSpeakDetailActivity.launch(home, position, ITEMS);
        return AppHost.next(home);
    }

    @Test
    public void pagesFromTheChosenItemToTheLast() {
        Activity detail = launch(1);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Part 2", DigitalHumanFlow.text(detail, R.id.part_text));
        assertEquals("A helpful person", DigitalHumanFlow.text(detail, R.id.topic_text));
        // The pager shows 2 for index 1, a one-based page number.
        assertTrue(AppHost.texts(pager).contains("2"));
        assertTrue(detail.findViewById(R.id.tip_view).isShown());

        detail.findViewById(R.id.next_button).performClick();
        AppHost.idle(500);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Part 3", DigitalHumanFlow.text(detail, R.id.part_text));
        assertEquals("Technology", DigitalHumanFlow.text(detail, R.id.topic_text));
        assertFalse(detail.findViewById(R.id.tip_view).isShown());

        // A second next at index 2, the last item, leaves the pager where it is.
        detail.findViewById(R.id.next_button).performClick();
        AppHost.idle(500);
        assertEquals(2, pager.getCurrentItem());
        detail.findViewById(R.id.back_button).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void startingOnTheLastItemHidesTheTip() {
        Activity detail = launch(2);
        assertEquals("Technology", DigitalHumanFlow.text(detail, R.id.topic_text));
        assertFalse(detail.findViewById(R.id.tip_view).isShown());
    }
}
