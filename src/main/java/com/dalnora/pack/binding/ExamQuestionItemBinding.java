/*
 * Binds one exam question list row to three typed views: an index image, a background and a title.
 * inflate builds the row and passes it to bind, which throws on the first missing child.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnodex.easytalk.R;

public final class ExamQuestionItemBinding {
  private final LinearLayout rootView;

  public final ImageView ivIndex;

  public final RelativeLayout rlBg;

  public final TextView tvTitle;

  private ExamQuestionItemBinding(LinearLayout rootView, ImageView ivIndex,
      RelativeLayout rlBg, TextView tvTitle) {
    this.rootView = rootView;
    this.ivIndex = ivIndex;
    this.rlBg = rlBg;
    this.tvTitle = tvTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExamQuestionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, and addView below attaches it only on request, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.exam_question_list_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExamQuestionItemBinding bind(View rootView) {
    // Holds the name reported if the view looked up next is missing.
    String missingName;
    // Order of lookup is ivIndex, rlBg, tvTitle, and only the first missing one is named in the
    // exception.
    missingId: {
      missingName = "ivIndex";
      ImageView ivIndex = (ImageView) rootView.findViewById(R.id.iv_index);
      if (ivIndex == null) {
        break missingId;
      }

      missingName = "rlBg";
      RelativeLayout rlBg = (RelativeLayout) rootView.findViewById(R.id.rl_bg);
      if (rlBg == null) {
        break missingId;
      }

      missingName = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the row root is not a LinearLayout.
      return new ExamQuestionItemBinding((LinearLayout) rootView, ivIndex, rlBg, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
