/*
 * Binds the mock exam fragment layout: inflate creates the RelativeLayout-rooted tree, and bind
 * resolves one FrameLayout and four ImageViews in order, throwing on the first absent one, before
 * storing them as public final fields.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class MockExamFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flIelts;

  @NonNull
  public final ImageView ivIelts;

  @NonNull
  public final ImageView ivStartStudyIelts;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivToefl;

  private MockExamFragmentBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flIelts,
      @NonNull ImageView ivIelts, @NonNull ImageView ivStartStudyIelts,
      @NonNull ImageView ivTitle, @NonNull ImageView ivToefl) {
    this.rootView = rootView;
    this.flIelts = flIelts;
    this.ivIelts = ivIelts;
    this.ivStartStudyIelts = ivStartStudyIelts;
    this.ivTitle = ivTitle;
    this.ivToefl = ivToefl;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockExamFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no container: the root stays detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MockExamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout root comes back, not the parent. An attachToParent of
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_mock_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockExamFragmentBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its field name in missingId, and a null result breaks out of this
    // block to the throw after it.
    missingId: {
      missingId = "flIelts";
      FrameLayout flIelts = rootView.findViewById(R.id.fl_ielts);
      if (flIelts == null) {
        break missingId;
      }

      missingId = "ivIelts";
      ImageView ivIelts = rootView.findViewById(R.id.iv_ielts);
      if (ivIelts == null) {
        break missingId;
      }

      missingId = "ivStartStudyIelts";
      ImageView ivStartStudyIelts = rootView.findViewById(R.id.iv_start_study_ielts);
      if (ivStartStudyIelts == null) {
        break missingId;
      }

      missingId = "ivTitle";
      ImageView ivTitle = rootView.findViewById(R.id.iv_title);
      if (ivTitle == null) {
        break missingId;
      }

      missingId = "ivToefl";
      ImageView ivToefl = rootView.findViewById(R.id.iv_toefl);
      if (ivToefl == null) {
        break missingId;
      }

      // Reached only when all five views exist; the cast fails with ClassCastException for a
      // non-RelativeLayout root.
      return new MockExamFragmentBinding((RelativeLayout) rootView, flIelts, ivIelts,
          ivStartStudyIelts, ivTitle, ivToefl);
    }
    // Lookups run in order, so a layout missing iv_ielts and iv_toefl reports "Missing required
    // view with ID: ivIelts".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
