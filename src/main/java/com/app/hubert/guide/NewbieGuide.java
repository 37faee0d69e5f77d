/*
 * Builds a guide overlay for an activity and decides whether it appears. with() returns a Builder
 * that collects pages, a label and the alwaysShow flag, and show() hands the pages to a new
 * GuideStep. A per-label flag in shared preferences lets a labelled guide show once. The flag is
 * written before the overlay is drawn, so a later show() with the same label skips it unless
 * alwaysShow is true.
 */
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.GuideStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the newbie guide: with(activity) collects the pages, show() lays them over the
 * activity. A label shows once unless alwaysShow is set.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;
        private boolean alwaysShow;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public Controller show() {
            GuideStep step = new GuideStep(activity, pages);
            SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
            // String.valueOf gives the key "null" for a null label, so all guides built without
            // setLabel share one once-only flag.
            if (alwaysShow || !sp.getBoolean(String.valueOf(label), false)) {
                sp.edit().putBoolean(String.valueOf(label), true).apply();
                step.show();
            }
            // The step is returned even when nothing was shown; remove() on it then does nothing,
            // because GuideStep only detaches when it has a parent.
            return step;
        }
    }
}
