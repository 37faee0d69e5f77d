package com.dalnora.pack.questionnaire;

import com.melneza.baseutils.SpUtils;

/**
 * Kept flags of the questionnaire: done once it was submitted or skipped; shown once the offer to
 * fill it in was made.
 */
public class QuestionnaireFlags {
    private static final String KEY_DONE = "questionnaire_done";
    private static final String KEY_SHOWN = "questionnaire_shown";

    /**
     * Read once when the class loads. markDone keeps this copy and the stored flag in step, and
     * nothing sets either back to false.
     */
    public static boolean done = SpUtils.getBoolean(KEY_DONE, false);

    public static void markDone() {
        done = true;
        SpUtils.putBoolean(KEY_DONE, true);
    }

    public static boolean isShown() {
        return SpUtils.getBoolean(KEY_SHOWN, false);
    }

    public static void setShown(boolean shown) {
        SpUtils.putBoolean(KEY_SHOWN, shown);
    }
}
