/*
 * View binding for the exam teach settings layout: a back button, voice gender buttons, four speed
 * buttons and two switches. The constructor finds each view by id through find and stores it in a
 * final field, and the first missing id throws a NullPointerException naming that field. inflate
 * loads the layout, adds it to the parent only when asked, and bind casts the root to
 * LinearLayout.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.exam_teach_setting; bind fails with the name of the first missing view.
 */
public final class ExamTeachSettingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * These are TextViews, not Buttons, so an id in the layout that holds a different widget class
   * fails with ClassCastException in the constructor.
   */
  @NonNull
  public final TextView maleButton, femaleButton, fastButton, normalButton, slowButton, verySlowButton;

  /**
   * Each of these ids must hold a SwitchCompat.
   */
  @NonNull
  public final SwitchCompat autoPlaySwitch, globalTranslateSwitch;

  /**
   * Lookups run in declaration order, so the exception names the first missing field in this list.
   */
  private ExamTeachSettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    backButton = find(rootView, R.id.back_button, "backButton");
    maleButton = find(rootView, R.id.male_button, "maleButton");
    femaleButton = find(rootView, R.id.female_button, "femaleButton");
    fastButton = find(rootView, R.id.fast_button, "fastButton");
    normalButton = find(rootView, R.id.normal_button, "normalButton");
    slowButton = find(rootView, R.id.slow_button, "slowButton");
    verySlowButton = find(rootView, R.id.very_slow_button, "verySlowButton");
    autoPlaySwitch = find(rootView, R.id.auto_play_switch, "autoPlaySwitch");
    globalTranslateSwitch = find(rootView, R.id.global_translate_switch, "globalTranslateSwitch");
  }

  /**
   * Returns the found view typed to the receiving field; a null result throws instead of leaving a
   * null field.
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
  public static ExamTeachSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamTeachSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that attaching is decided only by attachToParent.
    View root = inflater.inflate(R.layout.exam_teach_setting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamTeachSettingBinding bind(@NonNull View rootView) {
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new ExamTeachSettingBinding((LinearLayout) rootView);
  }
}
