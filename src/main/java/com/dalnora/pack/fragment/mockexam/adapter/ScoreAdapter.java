/*
 * Lists past practices: each row shows its date, its state text and five star icons worked out
 * from the score string. setItems replaces the list and redraws all rows.
 */
package com.dalnora.pack.fragment.mockexam.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.binding.ExamPractiseItemBinding;
import com.dalnora.pack.fragment.mockexam.vo.QuestionResponseVo;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;

/**
 * Practice history rows: date, state and the total score as five stars (total / 1.8, as the score
 * report draws them).
 */
public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ViewHolder> {

    private ArrayList<QuestionResponseVo.DataDTO.ScoreListDTO> items;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ExamPractiseItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionResponseVo.DataDTO.ScoreListDTO item = items.get(position);
        holder.binding.date.setText(item.getDate());
        holder.binding.state.setText(item.getState());
        // Worked example: score "8.1" gives 4.5, so icons 0 to 3 see left values of 4.5, 3.5, 2.5
        // and 1.5 and are full, and icon 4 sees 0.5 and is half. Score "7.2" gives exactly 4.0, so
        // the fifth icon sees 0 and is empty.
        double stars;
        try {
            stars = Double.parseDouble(item.getScore()) / 1.8;
        } catch (Exception e) {
            stars = 0;
        }
        ImageView[] ivs = {holder.binding.iv1, holder.binding.iv2, holder.binding.iv3, holder.binding.iv4, holder.binding.iv5};
        for (int i = 0; i < ivs.length; i++) {
            double left = stars - i;
            ivs[i].setImageResource(left >= 1 ? R.drawable.eva_star_full : left > 0 ? R.drawable.eva_star_half : R.drawable.eva_star_empty);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<QuestionResponseVo.DataDTO.ScoreListDTO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ExamPractiseItemBinding binding;

        ViewHolder(ExamPractiseItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
