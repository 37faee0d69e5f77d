/*
 * Binds the exam question screen layout, whose root is a RelativeLayout holding a header, part 2
 * and practice sections, and two RecyclerViews. Either inflate overload creates the tree and
 * passes its root to bind. bind resolves eleven IDs in order, and the first absent one aborts
 * binding with an exception naming its field. On success, every child is exposed as an unchanging
 * public field, and the root is exposed through getRoot.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class ExamQuestionBinding {
  /**
   * Layout root, readable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStartExam;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llAnalyzePart2;

  @NonNull
  public final LinearLayout llPart2;

  @NonNull
  public final LinearLayout llPractise;

  @NonNull
  public final RecyclerView rvMyPractise;

  @NonNull
  public final RecyclerView rvQuestion;

  @NonNull
  public final RelativeLayout topLl;

  @NonNull
  public final TextView tvPart2Title;

  @NonNull
  public final TextView tvPart3;

  private ExamQuestionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivStartExam, @NonNull ImageView ivTitle,
      @NonNull LinearLayout llAnalyzePart2, @NonNull LinearLayout llPart2,
      @NonNull LinearLayout llPractise, @NonNull RecyclerView rvMyPractise,
      @NonNull RecyclerView rvQuestion, @NonNull RelativeLayout topLl,
      @NonNull TextView tvPart2Title, @NonNull TextView tvPart3) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivStartExam = ivStartExam;
    this.ivTitle = ivTitle;
    this.llAnalyzePart2 = llAnalyzePart2;
    this.llPart2 = llPart2;
    this.llPractise = llPractise;
    this.rvMyPractise = rvMyPractise;
    this.rvQuestion = rvQuestion;
    this.topLl = topLl;
    this.tvPart2Title = tvPart2Title;
    this.tvPart3 = tvPart3;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment leave the root detached and without parent layout params for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself. When attachToParent is true,
    // parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_exam_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamQuestionBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup breaks out of this labeled block, and missingId at that moment names the
    // view being sought, which the throw below reports.
    missingId: {
      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "ivStartExam";
      ImageView ivStartExam = rootView.findViewById(R.id.iv_start_exam);
      if (ivStartExam == null) {
        break missingId;
      }

      missingId = "ivTitle";
      ImageView ivTitle = rootView.findViewById(R.id.iv_title);
      if (ivTitle == null) {
        break missingId;
      }

      missingId = "llAnalyzePart2";
      // Field names drop the underscores of their IDs, so ll_analyze_part_2 is reported as
      // "llAnalyzePart2", not by its resource name.
      LinearLayout llAnalyzePart2 = rootView.findViewById(R.id.ll_analyze_part_2);
      if (llAnalyzePart2 == null) {
        break missingId;
      }

      missingId = "llPart2";
      LinearLayout llPart2 = rootView.findViewById(R.id.ll_part_2);
      if (llPart2 == null) {
        break missingId;
      }

      missingId = "llPractise";
      LinearLayout llPractise = rootView.findViewById(R.id.ll_practise);
      if (llPractise == null) {
        break missingId;
      }

      missingId = "rvMyPractise";
      RecyclerView rvMyPractise = rootView.findViewById(R.id.rv_my_practise);
      if (rvMyPractise == null) {
        break missingId;
      }

      missingId = "rvQuestion";
      RecyclerView rvQuestion = rootView.findViewById(R.id.rv_question);
      if (rvQuestion == null) {
        break missingId;
      }

      missingId = "topLl";
      RelativeLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        break missingId;
      }

      missingId = "tvPart2Title";
      TextView tvPart2Title = rootView.findViewById(R.id.tv_part_2_title);
      if (tvPart2Title == null) {
        break missingId;
      }

      missingId = "tvPart3";
      TextView tvPart3 = rootView.findViewById(R.id.tv_part_3);
      if (tvPart3 == null) {
        break missingId;
      }

      // Runs only when all eleven views were found. The cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ExamQuestionBinding((RelativeLayout) rootView, ivBack, ivStartExam, ivTitle,
          llAnalyzePart2, llPart2, llPractise, rvMyPractise, rvQuestion, topLl, tvPart2Title,
          tvPart3);
    }
    // Because checks follow field order, a layout lacking both ivTitle and tvPart3 reports
    // "Missing required view with ID: ivTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
