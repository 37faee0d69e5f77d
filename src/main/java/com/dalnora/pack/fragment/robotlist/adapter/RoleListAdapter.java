/*
 * Binds role entries to rows of the role list and reports taps on each row's start-chat button.
 * The owner sets a RoleClickListener and supplies data with setItems; until then getItemCount
 * reports 0, so bindItem is only reached for positions inside the list. Each row shows an avatar,
 * a name image, a language tag tinted from a color string and a description. The last row gets
 * extra bottom space.
 */
package com.dalnora.pack.fragment.robotlist.adapter;

import android.annotation.SuppressLint;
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
import com.dalnora.pack.binding.RobotListItemBinding;
import com.dalnora.pack.fragment.robotlist.listener.RoleClickListener;
import com.dalnora.pack.fragment.robotlist.vo.RoleDataResponseVo;
import com.dalnora.pack.utils.ScreenUtils;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;

public class RoleListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems; holds the very list the caller passed, not a copy.
     */
    private ArrayList<RoleDataResponseVo.DataDTO.InfoDTO> items;
    /**
     * Null until setListener; onItemClick checks it, so clicks before then do nothing.
     */
    private RoleClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Inflates with attachToParent false because RecyclerView attaches the row itself; the binding
     * is kept in the holder so binds need no view lookups.
     */
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RobotListItemBinding binding = RobotListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }

    public void setListener(RoleClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        RoleDataResponseVo.DataDTO.InfoDTO info = items.get(position);
        ImageLoader.loadWithPlaceholder(holder.binding.header, info.getIcon(), R.drawable.avatar_default);
        ImageLoader.load(holder.binding.ivName, info.getTextIcon());
        holder.binding.tvLanguage.setText(info.getLanguage());
        // Only a non-empty color string is applied; otherwise the tag keeps its current
        // background.
        if (!TextUtils.isEmpty(info.getLanguageColor())) {
            applyColor(holder.binding.tvLanguage.getBackground(), info.getLanguageColor());
        }
        holder.binding.tvDesc.setText(info.getText());
        // Only the start-chat button is clickable; the listener is set again on every bind so a
        // recycled row reports the entry it now shows.
        holder.binding.ivStartChat.setOnClickListener(v -> onItemClick(info, v));
        // Example: with 5 items, position 4 gets a 30dp bottom margin and positions 0 to 3 get 0.
        // The else branch is needed because holders are recycled, and one that showed the last row
        // may be rebound to another position.
        if (position == getItemCount() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dipToPx(holder.itemView.getContext(), 30.0F);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dipToPx(holder.itemView.getContext(), 0.0F);
        }
    }

    /**
     * Replaces the whole data set and redraws every row, since no per-item change is worked out.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<RoleDataResponseVo.DataDTO.InfoDTO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Tints the tag only when its background is a GradientDrawable and the string parses with
     * Color.parseColor, for example "#RRGGBB" or "#AARRGGBB"; either failure throws before
     * setColor, so the background stays as it was.
     */
    private static void applyColor(Drawable background, String colorString) {
        try {
            GradientDrawable drawable = (GradientDrawable) background;
            int color = Color.parseColor(colorString);
            drawable.setColor(color);
        } catch (Exception e) {
        }
    }

    private void onItemClick(RoleDataResponseVo.DataDTO.InfoDTO info, View v) {
        if (listener != null) {
            listener.onRoleClick(info);
        }
    }

    /**
     * Holds the generated binding so bindItem can reach the row's views directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RobotListItemBinding binding;

        public ViewHolder(@NonNull View view, RobotListItemBinding binding) {
            super(view);
            this.binding = binding;
        }
    }

}
