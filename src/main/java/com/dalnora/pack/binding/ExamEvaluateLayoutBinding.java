/*
 * Binds the exam_evaluate_layout resource. inflate builds the tree, and bind collects nineteen
 * views into public final fields, among them ivScore1 to ivScore5 and a remark and score TextView
 * for each of applicability, fluency, pronounce and vocabulary. bind checks each lookup in turn
 * and throws on the first one missing, so a built binding is all or nothing.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnodex.easytalk.R;

public final class ExamEvaluateLayoutBinding {
  /**
   * Root of the inflated tree, exposed by getRoot. It is cast from the View given to bind, so the
   * layout root must be a RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Every public field is assigned once in the constructor and is never null, because bind
   * constructs the binding only after every lookup succeeded.
   */
  public final FrameLayout flTrophy;

  public final ImageView iconComplete;

  public final ImageView ivClose;

  public final ImageView ivScore1;

  public final ImageView ivScore2;

  public final ImageView ivScore3;

  public final ImageView ivScore4;

  public final ImageView ivScore5;

  public final LinearLayout llLoading;

  public final LinearLayout llRemarkContent;

  public final RelativeLayout rlScore;

  public final TextView tvApplicabilityRemark;

  public final TextView tvApplicabilityScore;

  public final TextView tvFluencyRemark;

  public final TextView tvFluencyScore;

  public final TextView tvPronounceRemark;

  public final TextView tvPronounceScore;

  public final TextView tvVocabularyRemark;

  public final TextView tvVocabularyScore;

  /**
   * Private, so instances come only from bind. Many parameters share a type, with five ImageViews
   * in a row and eight TextViews at the end, so swapped arguments would compile and put views in
   * the wrong fields.
   */
  private ExamEvaluateLayoutBinding(RelativeLayout rootView, FrameLayout flTrophy,
      ImageView iconComplete, ImageView ivClose, ImageView ivScore1, ImageView ivScore2,
      ImageView ivScore3, ImageView ivScore4, ImageView ivScore5, LinearLayout llLoading,
      LinearLayout llRemarkContent, RelativeLayout rlScore, TextView tvApplicabilityRemark,
      TextView tvApplicabilityScore, TextView tvFluencyRemark, TextView tvFluencyScore,
      TextView tvPronounceRemark, TextView tvPronounceScore, TextView tvVocabularyRemark,
      TextView tvVocabularyScore) {
    this.rootView = rootView;
    this.flTrophy = flTrophy;
    this.iconComplete = iconComplete;
    this.ivClose = ivClose;
    this.ivScore1 = ivScore1;
    this.ivScore2 = ivScore2;
    this.ivScore3 = ivScore3;
    this.ivScore4 = ivScore4;
    this.ivScore5 = ivScore5;
    this.llLoading = llLoading;
    this.llRemarkContent = llRemarkContent;
    this.rlScore = rlScore;
    this.tvApplicabilityRemark = tvApplicabilityRemark;
    this.tvApplicabilityScore = tvApplicabilityScore;
    this.tvFluencyRemark = tvFluencyRemark;
    this.tvFluencyScore = tvFluencyScore;
    this.tvPronounceRemark = tvPronounceRemark;
    this.tvPronounceScore = tvPronounceScore;
    this.tvVocabularyRemark = tvVocabularyRemark;
    this.tvVocabularyScore = tvVocabularyScore;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate form here, so pass null and false to inflate without a container. The
   * parent only lends layout params during inflation and is appended to manually when
   * attachToParent is true, which then needs a non-null parent.
   */
  public static ExamEvaluateLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.exam_evaluate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the whole subtree and returns the first matching view it finds. Ids
   * should therefore be unique within this layout for each field to get the intended view.
   */
  public static ExamEvaluateLayoutBinding bind(View rootView) {
    int id;
    String missingId;
    // Example: if iv_score3 is absent, fl_trophy through iv_score2 are found, then missingId
    // becomes "ivScore3" and control leaves the block. The remaining thirteen lookups never run.
    missingId: {
      id = R.id.fl_trophy;
      FrameLayout flTrophy = rootView.findViewById(id);
      if (flTrophy == null) {
        missingId = "flTrophy";
        break missingId;
      }

      id = R.id.icon_complete;
      ImageView iconComplete = rootView.findViewById(id);
      if (iconComplete == null) {
        missingId = "iconComplete";
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        missingId = "ivClose";
        break missingId;
      }

      id = R.id.iv_score1;
      ImageView ivScore1 = rootView.findViewById(id);
      if (ivScore1 == null) {
        missingId = "ivScore1";
        break missingId;
      }

      id = R.id.iv_score2;
      ImageView ivScore2 = rootView.findViewById(id);
      if (ivScore2 == null) {
        missingId = "ivScore2";
        break missingId;
      }

      id = R.id.iv_score3;
      ImageView ivScore3 = rootView.findViewById(id);
      if (ivScore3 == null) {
        missingId = "ivScore3";
        break missingId;
      }

      id = R.id.iv_score4;
      ImageView ivScore4 = rootView.findViewById(id);
      if (ivScore4 == null) {
        missingId = "ivScore4";
        break missingId;
      }

      id = R.id.iv_score5;
      ImageView ivScore5 = rootView.findViewById(id);
      if (ivScore5 == null) {
        missingId = "ivScore5";
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = rootView.findViewById(id);
      if (llLoading == null) {
        missingId = "llLoading";
        break missingId;
      }

      id = R.id.ll_remark_content;
      LinearLayout llRemarkContent = rootView.findViewById(id);
      if (llRemarkContent == null) {
        missingId = "llRemarkContent";
        break missingId;
      }

      id = R.id.rl_score;
      RelativeLayout rlScore = rootView.findViewById(id);
      if (rlScore == null) {
        missingId = "rlScore";
        break missingId;
      }

      // Each category is looked up as remark, then score, following the alphabetical field order.
      // That order decides which name is reported when several views are missing.
      id = R.id.tv_applicability_remark;
      TextView tvApplicabilityRemark = rootView.findViewById(id);
      if (tvApplicabilityRemark == null) {
        missingId = "tvApplicabilityRemark";
        break missingId;
      }

      id = R.id.tv_applicability_score;
      TextView tvApplicabilityScore = rootView.findViewById(id);
      if (tvApplicabilityScore == null) {
        missingId = "tvApplicabilityScore";
        break missingId;
      }

      id = R.id.tv_fluency_remark;
      TextView tvFluencyRemark = rootView.findViewById(id);
      if (tvFluencyRemark == null) {
        missingId = "tvFluencyRemark";
        break missingId;
      }

      id = R.id.tv_fluency_score;
      TextView tvFluencyScore = rootView.findViewById(id);
      if (tvFluencyScore == null) {
        missingId = "tvFluencyScore";
        break missingId;
      }

      id = R.id.tv_pronounce_remark;
      TextView tvPronounceRemark = rootView.findViewById(id);
      if (tvPronounceRemark == null) {
        missingId = "tvPronounceRemark";
        break missingId;
      }

      id = R.id.tv_pronounce_score;
      TextView tvPronounceScore = rootView.findViewById(id);
      if (tvPronounceScore == null) {
        missingId = "tvPronounceScore";
        break missingId;
      }

      id = R.id.tv_vocabulary_remark;
      TextView tvVocabularyRemark = rootView.findViewById(id);
      if (tvVocabularyRemark == null) {
        missingId = "tvVocabularyRemark";
        break missingId;
      }

      id = R.id.tv_vocabulary_score;
      TextView tvVocabularyScore = rootView.findViewById(id);
      if (tvVocabularyScore == null) {
        missingId = "tvVocabularyScore";
        break missingId;
      }

      return new ExamEvaluateLayoutBinding((RelativeLayout) rootView, flTrophy, iconComplete,
          ivClose, ivScore1, ivScore2, ivScore3, ivScore4, ivScore5, llLoading, llRemarkContent,
          rlScore, tvApplicabilityRemark, tvApplicabilityScore, tvFluencyRemark, tvFluencyScore,
          tvPronounceRemark, tvPronounceScore, tvVocabularyRemark, tvVocabularyScore);
    }
    // The message joins the prefix with the field name, for example "Missing required view with
    // ID: tvVocabularyScore". NullPointerException is unchecked, so callers need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
