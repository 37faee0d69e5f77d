/*
 * Shows CreateBtnBean entries as radio buttons whose checked state and text colour come from each
 * bean's choice flag. A tap updates the flags on the shared beans, either toggling the tapped one
 * or making it the only chosen one. It then rebinds the affected rows and reports the tapped bean
 * to the listener. Touching a row also hides the soft keyboard.
 */
package com.dalnora.pack.fragment.create.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.binding.CreateButtonItemBinding;
import com.dalnora.pack.fragment.create.vo.CreateBtnBean;
import com.dalnora.pack.utils.KeyboardUtils;

import java.util.List;

public class ChoiceButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ButtonClickListener listener;

    /**
     * Held by reference, so choice changes made on tap are visible to whoever owns this list.
     */
    private final List<CreateBtnBean> items;
    private final boolean multipleChoice;
    private Context context;

    public ChoiceButtonAdapter(Context context, List<CreateBtnBean> items, boolean multipleChoice) {
        this.context = context;
        this.items = items;
        this.multipleChoice = multipleChoice;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skips binding when the list is empty or the position is out of range, matching
        // getItemCount's null handling.
        if (items == null || items.size() == 0 || position < 0 || position >= items.size()) {
            return;
        }
        CreateBtnBean item = items.get(position);
        ButtonViewHolder viewHolder = (ButtonViewHolder) holder;
        viewHolder.binding.contentTv.setText(item.getString());
        RadioButton button;
        // Chosen rows are checked with white text and others unchecked with the dark colour; both
        // are set on every bind because holders are recycled.
        if(item.isChoice()){
            viewHolder.binding.contentTv.setChecked(true);
            button = viewHolder.binding.contentTv;
            button.setTextColor(Color.WHITE);
        }else{
            viewHolder.binding.contentTv.setChecked(false);
            button = viewHolder.binding.contentTv;
            button.setTextColor(Color.parseColor("#090A29"));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given; the keyboard helper uses the
        // same context.
        if (context == null) context = parent.getContext();
        CreateButtonItemBinding binding = CreateButtonItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ButtonViewHolder(binding.getRoot(), binding);
    }

    public final class ButtonViewHolder extends RecyclerView.ViewHolder {

        public CreateButtonItemBinding binding;

        public ButtonViewHolder(View itemView, CreateButtonItemBinding binding) {
            super(itemView);
            this.binding = binding;

            View.OnClickListener clickListener = v -> handleClick(v);
            itemView.setOnTouchListener((v, event) -> handleTouch(binding, v, event));
            itemView.setOnClickListener(clickListener);
        }

        private void handleClick(View view) {
            // Can be NO_POSITION (-1) while the adapter has pending updates; the guard below drops
            // such taps.
            int position = getAdapterPosition();
            if (items == null || items.size() == 0 || position < 0 || position >= items.size()) {
                return;
            }

            CreateBtnBean item = items.get(position);
            if(multipleChoice){
                item.setChoice(!item.isChoice());
                notifyItemChanged(position);
            }else{
                // Single choice: clearing every bean first keeps at most one chosen, and the whole
                // range is rebound because the previous choice may be on any row.
                for (CreateBtnBean bean : items) {
                    bean.setChoice(false);
                }
                item.setChoice(true);
                notifyItemRangeChanged(0,items.size());
            }
            // Called after the flags change, so in multiple-choice mode a second tap hands over a
            // bean whose isChoice is now false.
            if (listener != null)
               listener.onItemClick(view, item);
        }

        private boolean handleTouch(CreateButtonItemBinding binding, View view, MotionEvent event) {
            KeyboardUtils.hideSoftInput(context, binding.getRoot());
            // Returning false leaves the touch unconsumed, so the click listener still gets the
            // tap.
            return false;
        }
    }

    public interface ButtonClickListener {
        void onItemClick(View view, CreateBtnBean item);
    }

    public void setOnItemClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

}
