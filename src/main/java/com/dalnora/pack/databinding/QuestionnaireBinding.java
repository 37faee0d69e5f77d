/*
 * Wraps the questionnaire layout. Inflating or binding produces an object whose constructor finds
 * the back, skip and next controls, the ViewPager and the ProgressBar by id. It stops at the first
 * one that is missing. Callers keep the object and use its final fields, and getRoot gives back
 * the LinearLayout it was built on.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.questionnaire; bind fails with the name of the first missing view.
 */
public final class QuestionnaireBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView skipButton, nextButton;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The order of these calls decides which field name the exception reports when more than one id
   * is missing.
   */
  private QuestionnaireBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    backButton = find(rootView, R.id.back_button, "backButton");
    skipButton = find(rootView, R.id.skip_button, "skipButton");
    nextButton = find(rootView, R.id.next_button, "nextButton");
    viewPager = find(rootView, R.id.view_pager, "viewPager");
    progressBar = find(rootView, R.id.progress_bar, "progressBar");
  }

  /**
   * A missing id is turned into an exception that names the field. A view of the wrong class fails
   * later, at the caller's assignment, with ClassCastException.
   */
  private static <T extends View> T find(View rootView, int id, String name) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
    return view;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to the parent, so the returned view is the layout's root. addView
    // does the attaching only when asked.
    View root = inflater.inflate(R.layout.questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout for this cast to succeed.
    return new QuestionnaireBinding((LinearLayout) rootView);
  }
}
