/*
 * Shows the four remark texts of an exam record. newInstance stores them in the arguments bundle,
 * so they are read back whenever the view is rebuilt, including after the fragment is re-created.
 */
package com.dalnora.pack.fragment.mockexam.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnora.pack.base.BaseFragment;
import com.zalnodex.easytalk.R;

/**
 * 评价: the remarks of an exam record on its four scores.
 */
public class ExamAnalysisFragment extends BaseFragment {

    public static ExamAnalysisFragment newInstance(String applicability, String video, String vocabulary, String fluency) {
        Bundle bundle = new Bundle();
        bundle.putString("applicability", applicability);
        bundle.putString("video", video);
        bundle.putString("vocabulary", vocabulary);
        bundle.putString("fluency", fluency);
        // The parameters come in as applicability, video, vocabulary and fluency but are shown as
        // fluency, vocabulary, applicability and video. Each is matched by its key, not by its
        // place.
        ExamAnalysisFragment fragment = new ExamAnalysisFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment was made without newInstance. A missing remark
        // comes back null and shows as empty text.
        View view = inflater.inflate(R.layout.fragment_exam_analysis, container, false);
        ((TextView) view.findViewById(R.id.fluency_remark)).setText(requireArguments().getString("fluency"));
        ((TextView) view.findViewById(R.id.vocabulary_remark)).setText(requireArguments().getString("vocabulary"));
        ((TextView) view.findViewById(R.id.applicability_remark)).setText(requireArguments().getString("applicability"));
        ((TextView) view.findViewById(R.id.video_remark)).setText(requireArguments().getString("video"));
        return view;
    }
}
