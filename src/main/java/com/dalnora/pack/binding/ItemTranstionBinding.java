/*
 * Binds the item_transtion layout into ten final child-view fields plus its RelativeLayout root:
 * one LinearLayout, one ImageView and eight TextViews. inflate builds the tree, optionally adds it
 * to a parent, and passes it to bind. bind checks each id in field order and keeps the field name
 * of the current lookup. It either returns a complete binding or throws a NullPointerException
 * naming the first absent view.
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

public final class ItemTranstionBinding {
  /**
   * Returned by getRootView. It is the view bind was given.
   */
  private final RelativeLayout rootView;

  public final LinearLayout itemTranstionLl;

  public final TextView orderNumberTv;

  public final ImageView payStatusIv;

  public final TextView pricePreferentialTv;

  public final TextView priceShouldTv;

  public final TextView priceShowTv;

  public final TextView timeBottomTv;

  public final TextView timeTv;

  public final TextView titleToBePaid;

  public final TextView titleTv;

  private ItemTranstionBinding(RelativeLayout rootView,
      LinearLayout itemTranstionLl, TextView orderNumberTv,
      ImageView payStatusIv, TextView pricePreferentialTv,
      TextView priceShouldTv, TextView priceShowTv,
      TextView timeBottomTv, TextView timeTv, TextView titleToBePaid,
      TextView titleTv) {
    this.rootView = rootView;
    this.itemTranstionLl = itemTranstionLl;
    this.orderNumberTv = orderNumberTv;
    this.payStatusIv = payStatusIv;
    this.pricePreferentialTv = pricePreferentialTv;
    this.priceShouldTv = priceShouldTv;
    this.priceShowTv = priceShowTv;
    this.timeBottomTv = timeBottomTv;
    this.timeTv = timeTv;
    this.titleToBePaid = titleToBePaid;
    this.titleTv = titleTv;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false makes inflate return the layout's own root rather than the
   * parent, which is what bind needs. The root is then added to the parent only when
   * attachToParent is true, and a null parent in that case throws at addView.
   */
  public static ItemTranstionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_transtion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A tree missing only title_tv passes the first nine lookups, then throws with titleTv in the
   * message. No binding is ever created for a partial tree.
   */
  public static ItemTranstionBinding bind(View rootView) {
    // The name of each view is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Control reaches the throw only through a break from this labeled block.
    missing: {
      missingId = "itemTranstionLl";
      LinearLayout itemTranstionLl = rootView.findViewById(R.id.item_transtion_ll);
      if (itemTranstionLl == null) {
        break missing;
      }

      missingId = "orderNumberTv";
      TextView orderNumberTv = rootView.findViewById(R.id.order_number_tv);
      if (orderNumberTv == null) {
        break missing;
      }

      missingId = "payStatusIv";
      ImageView payStatusIv = rootView.findViewById(R.id.pay_status_iv);
      if (payStatusIv == null) {
        break missing;
      }

      missingId = "pricePreferentialTv";
      TextView pricePreferentialTv = rootView.findViewById(R.id.price_preferential_tv);
      if (pricePreferentialTv == null) {
        break missing;
      }

      missingId = "priceShouldTv";
      TextView priceShouldTv = rootView.findViewById(R.id.price_should_tv);
      if (priceShouldTv == null) {
        break missing;
      }

      missingId = "priceShowTv";
      TextView priceShowTv = rootView.findViewById(R.id.price_show_tv);
      if (priceShowTv == null) {
        break missing;
      }

      missingId = "timeBottomTv";
      TextView timeBottomTv = rootView.findViewById(R.id.time_bottom_tv);
      if (timeBottomTv == null) {
        break missing;
      }

      missingId = "timeTv";
      TextView timeTv = rootView.findViewById(R.id.time_tv);
      if (timeTv == null) {
        break missing;
      }

      missingId = "titleToBePaid";
      TextView titleToBePaid = rootView.findViewById(R.id.title_to_be_paid);
      if (titleToBePaid == null) {
        break missing;
      }

      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missing;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new ItemTranstionBinding((RelativeLayout) rootView, itemTranstionLl, orderNumberTv,
          payStatusIv, pricePreferentialTv, priceShouldTv, priceShowTv, timeBottomTv, timeTv,
          titleToBePaid, titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
