package com.app.hubert.guide.model;

import android.view.View;

/**
 * Options of one highlight: the listener called when the highlighted area is tapped.
 */
public class HighLightOptions {
    View.OnClickListener onClickListener;

    public static class Builder {
        private final HighLightOptions options = new HighLightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighLightOptions build() {
            // Returns the same instance every time, so setters called after build() still change
            // it.
            return options;
        }
    }
}
