/*
 * Describes one guide page through fluent setters: each addHighLight call appends a HighLight
 * built from its arguments, and the other setters record the layout resource, its inflation
 * listener and whether a tap outside the highlights advances. GuideStep reads these
 * package-private fields when it shows, draws and handles touches on the page.
 */
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.callback.LayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: its highlights, its own layout and whether a tap anywhere closes it.
 */
public class GuidePage {
    final List<HighLight> highLights = new ArrayList<>();
    /**
     * Defaults to true, so a tap that hits no clickable highlight moves to the next page unless
     * this is turned off.
     */
    boolean everywhereCancelable = true;
    /**
     * 0 means no layout of its own: GuideStep inflates only a non-zero resource.
     */
    int layoutRes;
    LayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, HighLightOptions options) {
        highLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(LayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }
}
