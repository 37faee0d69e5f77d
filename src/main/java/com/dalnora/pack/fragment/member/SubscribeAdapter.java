/*
 * Binds the remaining subscription plans into pay-choice rows. The selection is stored on the
 * InfoDTO items themselves. A tap marks one item, rebinds every row and tells the listener.
 * clearSelection unmarks them all, so another part of the page can take over the choice.
 */
package com.dalnora.pack.fragment.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.ImageLoader;
import com.dalnora.pack.binding.ItemPayChoiceBinding;
import com.dalnora.pack.fragment.member.vo.SubscribeResponseVo.DataDTO.InfoDTO;
import com.zalnodex.easytalk.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The member page's list of further plans. A chosen plan shows its description2/price_pic2, the
 * others description1/price_pic1, like the first plan's card.
 */
public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.ViewHolder> {

    public interface OnPlanSelectListener {
        void onPlanSelected(InfoDTO infoDTO);
    }

    private final Context context;
    /**
     * This list is the same one passed in by the caller. Selection flags written here are
     * therefore visible to anyone holding it.
     */
    private final ArrayList<InfoDTO> infoList;
    private final OnPlanSelectListener listener;

    public SubscribeAdapter(Context context, ArrayList<InfoDTO> infoList, OnPlanSelectListener listener) {
        this.context = context;
        this.infoList = infoList;
        this.listener = listener;
    }

    /**
     * Unmarks every plan and redraws, leaving no row in the chosen style.
     */
    public void clearSelection() {
        for (InfoDTO info : infoList) {
            info.setSelect(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemPayChoiceBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InfoDTO info = infoList.get(position);
        ItemPayChoiceBinding b = holder.binding;
        // Chosen rows use description2 and unchosen rows use description1. This value is either a
        // text or an image address, depending on descriptionType.
        String description = info.isSelect() ? info.getDescription2() : info.getDescription1();
        // Only the exact type "png" shows an image, loaded from description. Any other value, null
        // included, shows the text view.
        if (TextUtils.equals("png", info.getDescriptionType())) {
            b.choiceDescrption.setVisibility(View.GONE);
            b.ivDescrption.setVisibility(View.VISIBLE);
            ImageLoader.load(b.ivDescrption, description);
        } else {
            b.choiceDescrption.setVisibility(View.VISIBLE);
            b.ivDescrption.setVisibility(View.GONE);
            b.choiceDescrption.setText(description);
        }
        // stripTrailingZeros drops zeros after the point, and toPlainString keeps whole amounts
        // plain, so 100 prints as ¥100 rather than 1E+2.
        b.tvPricePay.setText("¥" + BigDecimal.valueOf(info.getPricePay()).stripTrailingZeros().toPlainString());
        // The shown price is appended as it comes, without the trimming applied to the pay price.
        b.choicePriceShowTv.setText("¥" + info.getPriceShow());
        ImageLoader.load(b.ivPriceDay, info.isSelect() ? info.getPricePic2() : info.getPricePic1());
        b.getRoot().setBackgroundResource(info.isSelect() ? R.drawable.member_c_choose_first_vip : R.drawable.member_c_unchoose_first_vip);
        b.getRoot().setOnClickListener(v -> {
            // Matching is by reference, so exactly the tapped item ends up selected even if two
            // plans hold equal values.
            for (InfoDTO other : infoList) {
                other.setSelect(other == info);
            }
            // All rows are redrawn so the previously chosen one switches back to its unchosen
            // text, picture and background.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onPlanSelected(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemPayChoiceBinding binding;

        ViewHolder(ItemPayChoiceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
