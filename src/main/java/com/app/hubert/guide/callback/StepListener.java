/*
 * Receives the GuideStep each time that step is shown and when it is dismissed.
 */
package com.app.hubert.guide.callback;

import com.app.hubert.guide.model.GuideStep;

public interface StepListener {
    void onStepShow(GuideStep step);

    void onStepDismiss(GuideStep step);
}
