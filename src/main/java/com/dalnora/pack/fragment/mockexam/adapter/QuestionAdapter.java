/*
 * Shows the questions of a topic as tappable rows. setItems hands over the list and redraws every
 * row. onBindViewHolder fills each row with a numbered icon, looked up by position, and the
 * question text. A tap on the row background passes the row's current position and its question to
 * the listener set by setListener. With no list set, the adapter shows no rows, so it can be
 * attached before the data arrives.
 */
package com.dalnora.pack.fragment.mockexam.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.binding.ExamQuestionItemBinding;
import com.dalnora.pack.fragment.mockexam.feedback.QuestionDialog;
import com.dalnora.pack.fragment.mockexam.listener.QuestionClickListener;
import com.dalnora.pack.fragment.mockexam.vo.QuestionResponseVo;
import com.dalnora.pack.resource.QuestionImageIds;

import java.util.ArrayList;

/**
 * Question rows: index icon and text; a tap goes to the listener with the row position.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    /**
     * Held by reference as given to setItems, so later changes to the caller's list show only when
     * rows are rebound.
     */
    private ArrayList<QuestionResponseVo.DataDTO.InfoDTO> items;
    private QuestionClickListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ExamQuestionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionResponseVo.DataDTO.InfoDTO item = items.get(position);
        // The icon name counts from 1, so position 0 looks up question_title_1. A result of -1 is
        // taken as not found and leaves the icon as it is.
        int resId = QuestionDialog.getResourceId("question_title_" + (position + 1), QuestionImageIds.class);
        if (resId != -1) holder.binding.ivIndex.setImageResource(resId);
        holder.binding.tvTitle.setText(item.getText());
        holder.binding.rlBg.setOnClickListener(v -> {
            // The position is read at tap time rather than at bind time, so it follows moves; it
            // can be RecyclerView.NO_POSITION while the row is being removed, whereas the question
            // passed is the one bound here.
            if (listener != null) listener.onQuestionClick(holder.getAdapterPosition(), item);
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(QuestionClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<QuestionResponseVo.DataDTO.InfoDTO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ExamQuestionItemBinding binding;

        ViewHolder(ExamQuestionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
