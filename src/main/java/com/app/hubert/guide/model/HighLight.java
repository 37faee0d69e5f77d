package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * One view cut out of a guide page's dimmed background.
 */
public class HighLight {
    public enum Shape { ROUND_RECTANGLE }

    final View view;
    final Shape shape;
    /**
     * Corner radius in pixels. padding widens every side by that many pixels.
     */
    final int round;
    final int padding;
    /**
     * May be null. Such a highlight is only cut out and never takes a tap.
     */
    final HighLightOptions options;

    HighLight(View view, Shape shape, int round, int padding, HighLightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /** The view's bounds plus padding, in the coordinates of the overlay. */
    RectF rectIn(View overlay) {
        int[] at = new int[2], origin = new int[2];
        // Both positions are read on every call, so the hole follows the view if it moves.
        view.getLocationOnScreen(at);
        overlay.getLocationOnScreen(origin);
        // Example: view at screen (100, 300), overlay at (0, 24), padding 8, size 200x50 gives
        // (92, 268, 308, 334).
        float left = at[0] - origin[0] - padding, top = at[1] - origin[1] - padding;
        return new RectF(left, top, left + view.getWidth() + 2 * padding, top + view.getHeight() + 2 * padding);
    }
}
