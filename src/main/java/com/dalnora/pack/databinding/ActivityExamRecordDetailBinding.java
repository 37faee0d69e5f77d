/*
 * View binding for the exam record detail layout. inflate loads the layout and bind wraps its
 * root, and the constructor looks up each view by id through find and stores it in a final field.
 * The first id that find cannot locate aborts binding with a NullPointerException naming that
 * field, so a layout edit that drops or renames an id fails at bind time.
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
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.activity_exam_record_detail; bind fails with the name of the first missing view.
 */
public final class ActivityExamRecordDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View backButton, titleContainer, titleBar;

  @NonNull
  public final TextView examTimeText, totalScoreText, fluencyText, vocabularyText, applicabilityText, videoText;

  @NonNull
  public final ImageView star1, star2, star3, star4, star5;

  @NonNull
  public final DslTabLayout tabLayout;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Views are looked up in this fixed order; when several are missing, only the first one reached
   * is named in the exception.
   */
  private ActivityExamRecordDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    backButton = find(rootView, R.id.back_button, "backButton");
    examTimeText = find(rootView, R.id.exam_time_text, "examTimeText");
    titleContainer = find(rootView, R.id.title_container, "titleContainer");
    totalScoreText = find(rootView, R.id.total_score_text, "totalScoreText");
    star1 = find(rootView, R.id.star1, "star1");
    star2 = find(rootView, R.id.star2, "star2");
    star3 = find(rootView, R.id.star3, "star3");
    star4 = find(rootView, R.id.star4, "star4");
    star5 = find(rootView, R.id.star5, "star5");
    titleBar = find(rootView, R.id.title_bar, "titleBar");
    fluencyText = find(rootView, R.id.fluency_text, "fluencyText");
    vocabularyText = find(rootView, R.id.vocabulary_text, "vocabularyText");
    applicabilityText = find(rootView, R.id.applicability_text, "applicabilityText");
    videoText = find(rootView, R.id.video_text, "videoText");
    tabLayout = find(rootView, R.id.tab_layout, "tabLayout");
    viewpager = find(rootView, R.id.viewpager, "viewpager");
  }

  /**
   * The return type is inferred from the field being assigned, so a view whose id matches but
   * whose class does not throws ClassCastException in the constructor instead of this message.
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
  public static ActivityExamRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root has no parent to build its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root gets layout params built from it, but inflate itself
    // never attaches the root; that is left to the next step.
    View root = inflater.inflate(R.layout.activity_exam_record_detail, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamRecordDetailBinding bind(@NonNull View rootView) {
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new ActivityExamRecordDetailBinding((LinearLayout) rootView);
  }
}
