/*
 * Shows the explanation of one question in a dialog fragment. onCreate copies five string
 * arguments into fields. onViewCreated picks a title image by building a field name from the index
 * and reading it by reflection from QuestionImageIds, then fills the question, the translation and
 * two tab contents. It also wires the two tab headers and the close button; the tabs switch by
 * toggling label colour, indicator and content visibility in opposite directions.
 */
package com.dalnora.pack.fragment.mockexam.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnora.pack.binding.BottomQuestionAnalyBinding;
import com.dalnora.pack.resource.QuestionImageIds;

import java.lang.reflect.Field;

/**
 * 题目解析
 */
public class QuestionDialog extends BaseDialogFragment {


    private BottomQuestionAnalyBinding binding;

    private String index;
    private String question;
    private String translate;
    private String thinking;
    private String corpus;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read by these keys only; nothing in this class writes them, so whoever
        // creates the dialog must supply the same keys.
        if (getArguments() != null) {
            index = getArguments().getString("index");
            question = getArguments().getString("question");
            translate = getArguments().getString("translate");
            thinking = getArguments().getString("thinking");
            corpus = getArguments().getString("corpus");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        try {
            // For index "3" this reads the field question_title_3. Any exception from the lookup
            // or from setting the image is swallowed here.
            int resId = getResourceId("question_title_" + index, QuestionImageIds.class);
            binding.ivIndex.setImageResource(resId);
        } catch (Exception e) {
        }

        binding.tvQuestion.setText(question);
        // The translation gets the 译文： prefix, so the visible text is never empty even when
        // translate is.
        binding.tvTranslate.setText(String.format("译文：%s", translate));
        binding.tvThinkingContent.setText(thinking);
        binding.tvCorpusContent.setText(corpus);

        // Selecting a tab colours its label #6486FF and shows its indicator and content, while it
        // resets the other label to black and hides the other tab's parts. The two listeners
        // mirror each other and must change together.
        binding.llThinking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.tvTabThinking.setTextColor(Color.parseColor("#6486FF"));
                binding.thinkingInd.setVisibility(View.VISIBLE);
                binding.tvThinkingContent.setVisibility(View.VISIBLE);

                binding.tvTabCorpus.setTextColor(Color.parseColor("#000000"));
                binding.corpusInd.setVisibility(View.GONE);
                binding.tvCorpusContent.setVisibility(View.GONE);
            }
        });

        binding.llCorpus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.tvTabCorpus.setTextColor(Color.parseColor("#6486FF"));
                binding.corpusInd.setVisibility(View.VISIBLE);
                binding.tvCorpusContent.setVisibility(View.VISIBLE);

                binding.tvTabThinking.setTextColor(Color.parseColor("#000000"));
                binding.thinkingInd.setVisibility(View.GONE);
                binding.tvThinkingContent.setVisibility(View.GONE);
            }
        });

        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 获取资源id
     *
     * @param variableName 变量名
     * @param c            从哪个类去寻找变量
     */
    public static int getResourceId(String variableName, Class<?> c) {
        try {
            // getDeclaredField finds only fields declared on c itself, not inherited ones. getInt
            // ignores its argument for a static field, so passing the Field object works for
            // static int constants. Any failure, such as an unknown name, prints the stack trace
            // and returns -1.
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    @Nullable
    @Override
    protected View inflateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with no parent view, unlike the container that the method receives.
        binding = BottomQuestionAnalyBinding.inflate(inflater, null, false);
        return binding.getRoot();
    }


}
