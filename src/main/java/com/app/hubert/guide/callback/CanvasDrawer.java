/*
 * Lets callers paint custom content on a Canvas around a rectangular hole.
 */
package com.app.hubert.guide.callback;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface CanvasDrawer {

    /**
     * @param hole 镂空区域
     */
    void draw(Canvas canvas, RectF hole);
}
