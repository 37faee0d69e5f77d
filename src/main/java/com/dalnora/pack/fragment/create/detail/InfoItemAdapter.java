/*
 * Shows InfoItemDTO entries, loading each item's pic and first pic through ImageLoader and tinting
 * the row background with the item's button colour when one is set. A tap on a row hands that
 * row's item to the ItemClickListener. setItems replaces the backing list reference, while
 * clearItems empties whichever list is current in place, so after setItems it also empties the
 * caller's list.
 */
package com.dalnora.pack.fragment.create.detail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.ImageLoader;
import com.dalnora.pack.binding.CreationListAdapterItemBinding;
import com.dalnora.pack.fragment.create.listener.ItemClickListener;
import com.dalnora.pack.fragment.create.vo.InfoItemDTO;

import java.util.ArrayList;

public class InfoItemAdapter extends RecyclerView.Adapter{

    private ArrayList<InfoItemDTO> items = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * mutate() gives this view its own drawable state, so the colour change does not spread to
     * other views sharing the same background. A non-gradient background, a null drawable or an
     * unparsable colour string throws, and the exception is swallowed.
     */
    private static void setDrawableColor(Drawable drawable, String color) {
        try {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
            gradientDrawable.setColor(Color.parseColor(color));
        }catch (Exception e){
            // invalid color or non-gradient background: keep the current one
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((InfoViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * The same layout is inflated for every row; RecyclerView attaches it to the parent later
     * rather than here.
     */
    public InfoViewHolder inflateHolder(ViewGroup parent, int viewType) {
        CreationListAdapterItemBinding binding = CreationListAdapterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new InfoViewHolder(binding.getRoot(), binding);

    }
    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(ItemClickListener listener){
        this.listener  = listener;
    }

    public void bindItem(final InfoViewHolder holder, int position){
        final InfoItemDTO item = items.get(position);
        ImageLoader.load(holder.binding.icon,item.getPic());
        ImageLoader.load(holder.binding.ivTitle,item.getFirstPic());
        // Only a non-empty button colour changes the background; otherwise the view keeps whatever
        // colour it already has.
        if(!TextUtils.isEmpty(item.getButtonColor()))
            setDrawableColor(holder.binding.rlBg.getBackground(),item.getButtonColor());
        // A new listener is set on each bind and captures this bind's item, so a recycled row
        // always reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onClickItem(item);
            }
        });
    }

    public void setItems(ArrayList<InfoItemDTO> datalist){
        items = datalist;
        notifyDataSetChanged();
    }

    static class  InfoViewHolder extends RecyclerView.ViewHolder {

        public CreationListAdapterItemBinding binding;

        public InfoViewHolder(View itemView, CreationListAdapterItemBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }
}
