package com.dalnora.pack.resource;

import com.zalnodex.easytalk.R;

/**
 * Index icons of the exam questions, looked up by field name ("question_title_" + number).
 */
public class QuestionImageIds {
    /**
     * Looked up by name, so renaming a field breaks the lookup. Only numbers 1 to 6 have an icon.
     */
    public static int question_title_1 = R.drawable.question_title_1;
    public static int question_title_2 = R.drawable.question_title_2;
    public static int question_title_3 = R.drawable.question_title_3;
    public static int question_title_4 = R.drawable.question_title_4;
    public static int question_title_5 = R.drawable.question_title_5;
    public static int question_title_6 = R.drawable.question_title_6;
}
