/*
 * Gives grid items offsets so that every column gets the same width and every gap equals spacing,
 * optionally adding the outer edges and the top row margin.
 */
package com.dalnora.pack.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a view already removed from the adapter this is RecyclerView.NO_POSITION (-1), which
        // gives column -1.
        int position = parent.getChildAdapterPosition(view);
        // Assumes each item takes exactly one span.
        int column = position % spanCount;

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns get left/right 30/10, 20/20 and
            // 10/30, so each inner gap is 30; integer division rounds when spacing does not divide
            // evenly.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets a top offset; every row gets a bottom offset, so rows are
            // separated by exactly one spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same example without edges: columns get 0/20, 10/10 and 20/0, so the outer edges are
            // zero and inner gaps stay 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // Without edges the vertical gap comes only from the top of rows after the first.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
