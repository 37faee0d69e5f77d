/*
 * Binds the views of the exam_teach layout to typed public fields so callers skip repeated
 * lookups. The root must be a RelativeLayout. Every listed id must exist in it. A root of another
 * type fails with a ClassCastException in bind. The first id that cannot be found aborts
 * construction with an exception that names that field.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.exam_teach; bind fails with the name of the first missing view.
 */
public final class ExamTeachBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack, ivSetting, inputSound, btnSpeak, btnComplete, guideImage;

  @NonNull
  public final TextView tvProgress, inputSend, btnRetry, guideStep1, guideStep2, guideStep3, guideStep4;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout viewTouchBlocker;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout layoutExample, layoutLoading, guideLayout;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final EditText etInput;

  /**
   * Looks up each view in a fixed order. A missing id stops at that line, so the exception message
   * always names the earliest absent view and no later lookup runs.
   */
  private ExamTeachBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    ivBack = find(rootView, R.id.iv_back, "ivBack");
    tvProgress = find(rootView, R.id.tv_progress, "tvProgress");
    ivSetting = find(rootView, R.id.iv_setting, "ivSetting");
    progressBar = find(rootView, R.id.progress_bar, "progressBar");
    layoutExample = find(rootView, R.id.layout_example, "layoutExample");
    layoutInput = find(rootView, R.id.layout_input, "layoutInput");
    inputSound = find(rootView, R.id.input_sound, "inputSound");
    btnSpeak = find(rootView, R.id.btn_speak, "btnSpeak");
    inputSend = find(rootView, R.id.input_send, "inputSend");
    etInput = find(rootView, R.id.et_input, "etInput");
    layoutLoading = find(rootView, R.id.layout_loading, "layoutLoading");
    btnRetry = find(rootView, R.id.btn_retry, "btnRetry");
    btnComplete = find(rootView, R.id.btn_complete, "btnComplete");
    viewTouchBlocker = find(rootView, R.id.view_touch_blocker, "viewTouchBlocker");
    recyclerView = find(rootView, R.id.recycler_view, "recyclerView");
    guideLayout = find(rootView, R.id.guide_layout, "guideLayout");
    guideImage = find(rootView, R.id.guide_image, "guideImage");
    guideStep1 = find(rootView, R.id.guide_step_1, "guideStep1");
    guideStep2 = find(rootView, R.id.guide_step_2, "guideStep2");
    guideStep3 = find(rootView, R.id.guide_step_3, "guideStep3");
    guideStep4 = find(rootView, R.id.guide_step_4, "guideStep4");
  }

  /**
   * T is inferred from the field being assigned. A view that exists but has another class fails
   * with a ClassCastException at the assignment, not with the NullPointerException thrown here.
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
  public static ExamTeachBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root element are not applied, because
    // the inflater has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamTeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the returned root is the layout's own view; it then adds the
    // view itself. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.exam_teach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamTeachBinding bind(@NonNull View rootView) {
    // Any root other than a RelativeLayout fails this cast before a single view is looked up.
    return new ExamTeachBinding((RelativeLayout) rootView);
  }
}
