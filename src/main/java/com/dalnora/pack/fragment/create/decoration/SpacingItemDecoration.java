/*
 * Gives even adapter positions a 7.5dp right offset and odd positions a 7.5dp left offset, so when
 * items sit in pairs side by side the gap between them totals 15dp.
 */
package com.dalnora.pack.fragment.create.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.AppContextHolder;
import com.dalnora.pack.utils.ScreenUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted to pixels once, when the class loads, so the app context must already be set by
     * then.
     */
    private  static  int itemSpacing = ScreenUtils.dipToPx(AppContextHolder.getContext(),7.5f);
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if(position%2==0) {
            outRect.right = itemSpacing;
        }else{
            outRect.left = itemSpacing;
        }
    }
}
