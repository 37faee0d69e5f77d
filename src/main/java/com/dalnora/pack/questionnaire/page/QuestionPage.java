/*
 * Renders one question as a title plus one tappable TextView per option, tracks the picks in
 * chosen, and tells the host's ButtonStateListener whether next may be enabled. Subclasses pass
 * their key, title, mode and options to the constructor and attach the listener through with. Taps
 * go through choose, and becoming visible re-sends the state so the host button matches the page
 * now shown. Nothing is stored until the host calls saveAnswers.
 */
package com.dalnora.pack.questionnaire.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.questionnaire.listener.ButtonStateListener;
import com.melneza.baseutils.SpUtils;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;

/**
 * One question of the questionnaire with its options, one or several of which are chosen; the
 * host's next button is enabled while an answer is chosen. saveAnswers keeps the chosen options
 * under "questionnaire_" + key, joined by ",".
 */
public class QuestionPage extends BaseFragment {
    protected ButtonStateListener listener;
    private final String key;
    private final String title;
    private final String[] options;
    private final boolean multiple;
    /**
     * Picks in tap order; they live on the fragment, not the views, so a rebuilt view takes its
     * highlights from here.
     */
    protected final ArrayList<String> chosen = new ArrayList<>();

    protected QuestionPage(String key, String title, boolean multiple, String... options) {
        this.key = key;
        this.title = title;
        this.multiple = multiple;
        this.options = options;
    }

    protected static <T extends QuestionPage> T with(T page, ButtonStateListener listener) {
        page.listener = listener;
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.questionnaire_page, container, false);
        ((TextView) root.findViewById(R.id.question_title)).setText(title);
        LinearLayout box = root.findViewById(R.id.question_options);
        for (String option : options) {
            TextView item = (TextView) inflater.inflate(R.layout.questionnaire_option, box, false);
            item.setText(option);
            // Restores the highlight from chosen when the view is built again while the fragment
            // keeps its picks.
            item.setSelected(chosen.contains(option));
            item.setOnClickListener(v -> choose(box, item, option));
            box.addView(item);
        }
        return root;
    }

    private void choose(LinearLayout box, TextView item, String option) {
        if (multiple) {
            // remove returns false when the option was not picked, so one call both unpicks and
            // tells us to add; e.g. tapping A, B, A leaves [B].
            if (!chosen.remove(option)) {
                chosen.add(option);
            }
        } else {
            // Single mode resets the picks to just this option and clears every row's highlight
            // before the tapped row is re-selected below.
            chosen.clear();
            chosen.add(option);
            for (int i = 0; i < box.getChildCount(); i++) {
                box.getChildAt(i).setSelected(false);
            }
        }
        item.setSelected(chosen.contains(option));
        notifyState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The newly visible page re-sends its own state, so the host's next button reflects this
        // page and not the previous one.
        if (isVisibleToUser) {
            notifyState();
        }
    }

    private void notifyState() {
        if (listener != null) {
            // No picks disable next; with a null listener nothing is reported.
            listener.setNextButtonEnabled(!chosen.isEmpty());
        }
    }

    public void saveAnswers() {
        // Picks are joined in tap order, e.g. picking 科技 then 旅行 stores 科技,旅行.
        SpUtils.putString("questionnaire_" + key, TextUtils.join(",", chosen));
    }
}
