/*
 * Wraps the questionnaire_loading layout, a RelativeLayout holding two text labels and two images.
 * The inflate overloads build the tree and delegate to bind, whose constructor resolves all four
 * views once. A layout missing any of them is rejected with an exception naming the first absent
 * field.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.questionnaire_loading; bind fails with the name of the first missing
 * view.
 */
public final class QuestionnaireLoadingBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView examLabel, normalLabel;

  @NonNull
  public final ImageView bottomImage, loadingIcon;

  /**
   * Lookups follow this order, so examLabel is reported first if several ids are missing.
   */
  private QuestionnaireLoadingBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    examLabel = find(rootView, R.id.exam_label, "examLabel");
    normalLabel = find(rootView, R.id.normal_label, "normalLabel");
    bottomImage = find(rootView, R.id.bottom_image, "bottomImage");
    loadingIcon = find(rootView, R.id.loading_icon, "loadingIcon");
  }

  /**
   * Null from findViewById becomes an exception carrying the field name. The view's class is
   * checked only when the caller assigns the result.
   */
  private static <T extends View> T find(View rootView, int id, String name) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
    return view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnaireLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout's own root as the return value. The
    // parent is used for layout params and, if requested, receives the root through addView.
    View root = inflater.inflate(R.layout.questionnaire_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireLoadingBinding bind(@NonNull View rootView) {
    // The root must be a RelativeLayout, or this cast fails.
    return new QuestionnaireLoadingBinding((RelativeLayout) rootView);
  }
}
