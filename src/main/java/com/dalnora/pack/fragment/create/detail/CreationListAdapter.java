/*
 * Lists the user's creations, showing for each one its title, a character count, the last update
 * time and the content text. In multiple-choice mode each row also shows an indicator that
 * reflects the item's choice flag. The adapter never changes that flag itself; it only reports the
 * tapped position to the listener, so the caller must update the item and trigger a rebind.
 * setMultipleChoice switches the mode and rebinds every row.
 */
package com.dalnora.pack.fragment.create.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.binding.CreationItemBinding;
import com.dalnora.pack.fragment.create.vo.MyCreateBean;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;

public class CreationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener listener;
    /**
     * False until setMultipleChoice is called, so the indicator starts hidden.
     */
    private boolean multipleChoice;
    private ArrayList<MyCreateBean.DataDTO.CreationListDTO> items;
    private Context context;

    public CreationListAdapter(Context context, ArrayList<MyCreateBean.DataDTO.CreationListDTO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null || items.size() == 0 || position < 0 || position >= items.size()) {
            return;
        }
        MyCreateBean.DataDTO.CreationListDTO creationListDTO = items.get(position);
        CreationViewHolder viewHolder = (CreationViewHolder) holder;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.binding.getRoot().getLayoutParams();
        // The last row gets the larger x78 bottom margin and all others get x7. Both branches are
        // needed because a recycled view that was once the last row would otherwise keep the large
        // margin.
        if(position == items.size() - 1){
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x78);
        }else {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x7);
        }

        if(multipleChoice){
            viewHolder.binding.editIv.setVisibility(View.VISIBLE);

            if(creationListDTO.isChoice()){
                viewHolder.binding.editIv.setImageResource(R.drawable.create_choice);
            }else{
                viewHolder.binding.editIv.setImageResource(R.drawable.create_unchoice);
            }
        }else{
            viewHolder.binding.editIv.setImageResource(R.drawable.create_unchoice);
            viewHolder.binding.editIv.setVisibility(View.GONE);
        }

        viewHolder.binding.createTitleTv.setText(creationListDTO.getTitle());
        // Counts the UTF-16 chars of the content, so content "你好" shows "2 字".
        viewHolder.binding.createNumTv.setText(creationListDTO.getContent().length() + " 字");
        viewHolder.binding.createDateTv.setText(creationListDTO.getLast_update_time());
        viewHolder.binding.createDetailTv.setText(creationListDTO.getContent());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        CreationItemBinding itemBinding = CreationItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CreationViewHolder(itemBinding.getRoot(), itemBinding);
    }

    public final class CreationViewHolder extends RecyclerView.ViewHolder {

        public CreationItemBinding binding;

        public CreationViewHolder(View itemView, CreationItemBinding binding) {
            super(itemView);
            this.binding = binding;
            View.OnClickListener clickListener = (v) -> handleClick(v);
            itemView.setOnClickListener(clickListener);
        }

        private void handleClick(View view) {
            // NO_POSITION (-1) during pending updates, or any index outside the list, is ignored
            // rather than reported.
            int position = getAdapterPosition();
            if (items == null || items.size() == 0 || position < 0 || position >= items.size()) {
                return;
            }
            // Only the position is reported; the adapter does not toggle the item's choice flag on
            // tap.
            if (listener != null)
                listener.onItemClick(view, position);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row so each one shows or hides its indicator for the new mode; choice flags
     * are left as they are, so switching back on shows earlier choices.
     */
    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
        notifyItemRangeChanged(0,items.size());
    }
}
