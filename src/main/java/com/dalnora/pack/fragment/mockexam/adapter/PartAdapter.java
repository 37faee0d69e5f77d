/*
 * Adapter for the rows of one part tab, each showing a topic and its date text. The owner supplies
 * rows through setItems and a click target through setListener. Each tap on a row's background
 * passes that row's item to the listener.
 */
package com.dalnora.pack.fragment.mockexam.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.binding.ExamPartSelectListItemBinding;
import com.dalnora.pack.fragment.mockexam.listener.PartClickListener;
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;

import java.util.ArrayList;

/**
 * Rows of one part tab: topic and status text; a tap goes to the listener.
 */
public class PartAdapter extends RecyclerView.Adapter<PartAdapter.ViewHolder> {

    /**
     * The list passed in is kept by reference. Changing it outside only takes effect on screen
     * after another setItems call or notify.
     */
    private ArrayList<PartListResponseVo.ItemVo> items;
    private PartClickListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ExamPartSelectListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PartListResponseVo.ItemVo item = items.get(position);
        holder.binding.tvTitle.setText(item.getTopic());
        holder.binding.tvDesc.setText(item.getDateText());
        // The listener is read at tap time, so one set after binding still receives clicks, and
        // with none set a tap does nothing.
        holder.binding.rlBg.setOnClickListener(v -> {
            if (listener != null) listener.onPartClick(item);
        });
    }

    @Override
    public int getItemCount() {
        // Before the first setItems, or after a null list is passed, the adapter shows no rows.
        return items == null ? 0 : items.size();
    }

    public void setListener(PartClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<PartListResponseVo.ItemVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ExamPartSelectListItemBinding binding;

        ViewHolder(ExamPartSelectListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
