package com.app.hubert.guide.model;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

import java.util.List;

/**
 * The guide on screen: an overlay on the activity's window that dims it, cuts out the current
 * page's highlights and shows the page's layout; the pages follow one another until the last.
 */
public class GuideStep extends FrameLayout implements Controller {
    private final Activity activity;
    private final List<GuidePage> pages;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 until the first show(). Drawing and touches do nothing while index is outside
     * 0..pages.size()-1.
     */
    private int index = -1;

    public GuideStep(Activity activity, List<GuidePage> pages) {
        super(activity);
        this.activity = activity;
        this.pages = pages;
        // FrameLayout skips onDraw unless this is cleared, and the dim and the holes are drawn
        // there.
        setWillNotDraw(false);
        setClickable(true);
        // The holes are cleared out of the view's own layer, so the activity shows through them.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Shows the next page, or removes the guide after the last one. */
    public void show() {
        // Clears the previous page's layout before the next one goes in.
        removeAllViews();
        // With an empty list the first call lands here, so the overlay is never added.
        if (++index >= pages.size()) {
            remove();
            return;
        }
        GuidePage page = pages.get(index);
        // Added to the decor view only once. Later pages reuse the same overlay.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (page.layoutRes != 0) {
            // Inflated against this view so its layout params apply, then added by hand.
            View view = LayoutInflater.from(activity).inflate(page.layoutRes, this, false);
            addView(view);
            if (page.onLayoutInflatedListener != null) {
                page.onLayoutInflatedListener.onLayoutInflated(view, this);
            }
        }
        // The holes now belong to the new page, so the overlay must redraw.
        invalidate();
    }

    @Override
    public void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (index < 0 || index >= pages.size()) return;
        // ARGB black with alpha 0xB3 (179 of 255, about 70%) dims everything outside the holes.
        canvas.drawColor(0xB3000000);
        for (HighLight h : pages.get(index).highLights) {
            // round serves as both corner radii.
            canvas.drawRoundRect(h.rectIn(this), h.round, h.round, holePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, ACTION_DOWN included, so the ACTION_UP of the same gesture
        // comes back here. Only ACTION_UP acts.
        if (event.getAction() != MotionEvent.ACTION_UP || index < 0 || index >= pages.size()) return true;
        GuidePage page = pages.get(index);
        // The first highlight that has a listener and contains the tap wins. Its listener gets the
        // highlighted view, and the page stays.
        for (HighLight h : page.highLights) {
            if (h.options != null && h.options.onClickListener != null && h.rectIn(this).contains(event.getX(), event.getY())) {
                h.options.onClickListener.onClick(h.view);
                return true;
            }
        }
        // Any other tap goes to the next page only when the page allows it. Otherwise it is
        // swallowed.
        if (page.everywhereCancelable) show();
        return true;
    }
}
