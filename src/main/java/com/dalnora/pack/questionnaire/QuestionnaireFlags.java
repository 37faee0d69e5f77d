package com.dalnora.pack.questionnaire;

/**
 * Whether the questionnaire counts as shown, for this run of the app.
 */
public class QuestionnaireFlags {
    private static boolean shown;

    public static boolean isShown() {
        return shown;
    }

    public static void setShown(boolean value) {
        shown = value;
    }
}
