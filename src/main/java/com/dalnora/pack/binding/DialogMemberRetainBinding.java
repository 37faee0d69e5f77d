/*
 * Binds the dialog_member_retain layout, whose RelativeLayout root holds three image views reached
 * through public fields. Inflation and binding run in a fixed order: inflate the layout detached,
 * optionally add it to a parent, then look up each child by id. If a child is absent, bind fails
 * with the name of the first one missing.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class DialogMemberRetainBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buy;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView content;

  private DialogMemberRetainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView buy,
      @NonNull ImageView close, @NonNull ImageView content) {
    this.rootView = rootView;
    this.buy = buy;
    this.close = close;
    this.content = content;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMemberRetainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemberRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater give the root layout params
    // from the parent, while addView below does any attaching.
    View root = inflater.inflate(R.layout.dialog_member_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMemberRetainBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so the exception names the first missing view.
    String missingId;
    // Lookups stop at the first null, so if both iv_close and iv_content are absent, only
    // "ivClose" appears in the exception.
    missingId: {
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

      return new DialogMemberRetainBinding((RelativeLayout) rootView, buy, close, content);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
