/*
 * Holds typed references to the children of the dialog_member_discount layout: four image views
 * and a text view under a RelativeLayout root. Both inflate methods delegate to bind. Bind
 * resolves each child by id in a fixed order and either returns the filled holder or throws,
 * naming the first child it could not find.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class DialogMemberDiscountBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buy;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView content;

  @NonNull
  public final ImageView discountPrice;

  @NonNull
  public final TextView lastTime;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private DialogMemberDiscountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView buy,
      @NonNull ImageView close, @NonNull ImageView content, @NonNull ImageView discountPrice,
      @NonNull TextView lastTime) {
    this.rootView = rootView;
    this.buy = buy;
    this.close = close;
    this.content = content;
    this.discountPrice = discountPrice;
    this.lastTime = lastTime;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMemberDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemberDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always receives the layout's own root rather than the
    // parent. When attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_member_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMemberDiscountBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so the exception names the first missing view.
    String missingId;
    missingId: {
      // The recorded names follow the resource ids rather than the field names, so a missing
      // iv_buy is reported as "ivBuy", not "buy".
      missingId = "ivBuy";
      ImageView buy = (ImageView) rootView.findViewById(R.id.iv_buy);
      if (buy == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView close = (ImageView) rootView.findViewById(R.id.iv_close);
      if (close == null) {
        break missingId;
      }

      missingId = "ivContent";
      ImageView content = (ImageView) rootView.findViewById(R.id.iv_content);
      if (content == null) {
        break missingId;
      }

      missingId = "ivDiscountPrice";
      ImageView discountPrice = (ImageView) rootView.findViewById(R.id.iv_discount_price);
      if (discountPrice == null) {
        break missingId;
      }

      missingId = "tvLastTime";
      TextView lastTime = (TextView) rootView.findViewById(R.id.tv_last_time);
      if (lastTime == null) {
        break missingId;
      }

      // Casting the root here makes bind require a RelativeLayout root; any other type throws
      // ClassCastException.
      return new DialogMemberDiscountBinding((RelativeLayout) rootView, buy, close, content,
          discountPrice, lastTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
