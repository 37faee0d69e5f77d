/*
 * Binds one exam practice list row to typed view fields: five score images, a background, a date
 * and a state label. inflate builds the row from the practice list layout and passes it to bind.
 * bind finds each child and throws on the first one that is missing, so a returned binding is
 * fully filled.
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

public final class ExamPractiseItemBinding {
  private final LinearLayout rootView;

  public final TextView date;

  public final ImageView iv1;

  public final ImageView iv2;

  public final ImageView iv3;

  public final ImageView iv4;

  public final ImageView iv5;

  public final RelativeLayout rlBg;

  public final TextView state;

  /**
   * Takes the five images first and date and state last, which follows bind's lookup order, not
   * the field order.
   */
  private ExamPractiseItemBinding(LinearLayout rootView,
      ImageView iv1, ImageView iv2, ImageView iv3,
      ImageView iv4, ImageView iv5, RelativeLayout rlBg,
      TextView date, TextView state) {
    this.rootView = rootView;
    this.date = date;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.iv5 = iv5;
    this.rlBg = rlBg;
    this.state = state;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExamPractiseItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view itself only when attachToParent is true; in that case
    // parent must not be null.
    View root = inflater.inflate(R.layout.exam_practise_list_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExamPractiseItemBinding bind(View rootView) {
    // Holds the name reported if the view looked up next is missing.
    String missingName;
    missingId: {
      // The reported names come from the ids, such as ivScore1, not from the shorter field names
      // like iv1, so search the layout by these names when fixing an error.
      missingName = "ivScore1";
      ImageView iv1 = (ImageView) rootView.findViewById(R.id.iv_score1);
      if (iv1 == null) {
        break missingId;
      }

      missingName = "ivScore2";
      ImageView iv2 = (ImageView) rootView.findViewById(R.id.iv_score2);
      if (iv2 == null) {
        break missingId;
      }

      missingName = "ivScore3";
      ImageView iv3 = (ImageView) rootView.findViewById(R.id.iv_score3);
      if (iv3 == null) {
        break missingId;
      }

      missingName = "ivScore4";
      ImageView iv4 = (ImageView) rootView.findViewById(R.id.iv_score4);
      if (iv4 == null) {
        break missingId;
      }

      missingName = "ivScore5";
      ImageView iv5 = (ImageView) rootView.findViewById(R.id.iv_score5);
      if (iv5 == null) {
        break missingId;
      }

      missingName = "rlBg";
      RelativeLayout rlBg = (RelativeLayout) rootView.findViewById(R.id.rl_bg);
      if (rlBg == null) {
        break missingId;
      }

      missingName = "tvDate";
      // Stored in the field date, but reported as tvDate if it is absent.
      TextView date = (TextView) rootView.findViewById(R.id.tv_date);
      if (date == null) {
        break missingId;
      }

      missingName = "tvState";
      TextView state = (TextView) rootView.findViewById(R.id.tv_state);
      if (state == null) {
        break missingId;
      }

      // The row root must be a LinearLayout, or this cast throws after all lookups pass.
      return new ExamPractiseItemBinding((LinearLayout) rootView, iv1, iv2, iv3, iv4, iv5,
          rlBg, date, state);
    }
    // For example, if iv_score3 is missing, the message reads "Missing required view with ID:
    // ivScore3".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
