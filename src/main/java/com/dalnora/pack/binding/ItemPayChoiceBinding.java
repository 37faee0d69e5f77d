/*
 * Binds one payment choice row layout to typed view fields for its description, price texts and
 * icons. inflate builds the row from item_pay_choice and passes it to bind. bind looks up seven
 * children in order and throws on the first one that is missing. A returned binding therefore has
 * every field set, and the fields never change afterwards.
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

public final class ItemPayChoiceBinding {
  /**
   * The row root given to bind; getRoot returns it for adding to a list or container.
   */
  private final RelativeLayout rootView;

  public final TextView choiceDescrption;

  public final LinearLayout choiceLl;

  public final TextView choicePriceShowLine;

  public final TextView choicePriceShowTv;

  public final ImageView ivDescrption;

  public final ImageView ivPriceDay;

  public final TextView tvPricePay;

  private ItemPayChoiceBinding(RelativeLayout rootView,
      TextView choiceDescrption, LinearLayout choiceLl,
      TextView choicePriceShowLine, TextView choicePriceShowTv,
      ImageView ivDescrption, ImageView ivPriceDay,
      TextView tvPricePay) {
    this.rootView = rootView;
    this.choiceDescrption = choiceDescrption;
    this.choiceLl = choiceLl;
    this.choicePriceShowLine = choicePriceShowLine;
    this.choicePriceShowTv = choicePriceShowTv;
    this.ivDescrption = ivDescrption;
    this.ivPriceDay = ivPriceDay;
    this.tvPricePay = tvPricePay;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemPayChoiceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the check below, so bind sees the row root rather than the
    // parent; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_pay_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPayChoiceBinding bind(View rootView) {
    // Holds the name reported if the view looked up next is missing.
    String missingName;
    // Names are set before each lookup so that a break reports the view being searched for, and
    // the spelling here must match the fields for messages to line up.
    missingId: {
      missingName = "choiceDescrption";
      TextView choiceDescrption = (TextView) rootView.findViewById(R.id.choice_descrption);
      if (choiceDescrption == null) {
        break missingId;
      }

      missingName = "choiceLl";
      LinearLayout choiceLl = (LinearLayout) rootView.findViewById(R.id.choice_ll);
      if (choiceLl == null) {
        break missingId;
      }

      missingName = "choicePriceShowLine";
      // Typed as TextView, so the layout must use a TextView or subclass for this id or the cast
      // throws.
      TextView choicePriceShowLine = (TextView) rootView.findViewById(R.id.choice_price_show_line);
      if (choicePriceShowLine == null) {
        break missingId;
      }

      missingName = "choicePriceShowTv";
      TextView choicePriceShowTv = (TextView) rootView.findViewById(R.id.choice_price_show_tv);
      if (choicePriceShowTv == null) {
        break missingId;
      }

      missingName = "ivDescrption";
      ImageView ivDescrption = (ImageView) rootView.findViewById(R.id.iv_descrption);
      if (ivDescrption == null) {
        break missingId;
      }

      missingName = "ivPriceDay";
      ImageView ivPriceDay = (ImageView) rootView.findViewById(R.id.iv_price_day);
      if (ivPriceDay == null) {
        break missingId;
      }

      missingName = "tvPricePay";
      TextView tvPricePay = (TextView) rootView.findViewById(R.id.tv_price_pay);
      if (tvPricePay == null) {
        break missingId;
      }

      // Casts the row root to RelativeLayout; any other root type throws here.
      return new ItemPayChoiceBinding((RelativeLayout) rootView, choiceDescrption, choiceLl,
          choicePriceShowLine, choicePriceShowTv, ivDescrption, ivPriceDay, tvPricePay);
    }
    // For example, if iv_price_day is absent, the message ends with "ivPriceDay" and the six
    // earlier lookups are dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
