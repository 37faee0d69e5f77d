/*
 * Shows one speak-with item as a numbered page: newInstance stores the item and its number in the
 * arguments, and onCreateView reads both back to fill the two texts.
 */
package com.dalnora.pack.fragment.mockexam.withspeak.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.fragment.mockexam.withspeak.vo.WithSpeakInfoVo;
import com.zalnodex.easytalk.R;

/**
 * One page of the speak-with detail: the item's number and topic.
 */
public class WithSpeakItemFragment extends BaseFragment {

    public static WithSpeakItemFragment newInstance(WithSpeakInfoVo item, int number) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        bundle.putInt("number", number);
        WithSpeakItemFragment fragment = new WithSpeakItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.with_speak_item, container, false);
        // The number is shown exactly as given, with no offset added, and an absent number reads
        // as 0.
        WithSpeakInfoVo item = (WithSpeakInfoVo) requireArguments().getSerializable("item");
        ((TextView) view.findViewById(R.id.number_text)).setText(String.valueOf(requireArguments().getInt("number")));
        ((TextView) view.findViewById(R.id.item_topic_text)).setText(item.getTopic());
        return view;
    }
}
