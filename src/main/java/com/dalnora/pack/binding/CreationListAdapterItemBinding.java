/*
 * Binds the creation_list_adapter_item layout, rooted in a LinearLayout, to three typed child
 * handles. inflate always takes a parent and an attach flag, inflates the layout and passes the
 * root to bind. bind finds each child by id and either builds the immutable binding or throws,
 * naming the first child it could not find.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class CreationListAdapterItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final RelativeLayout rlBg;

  private CreationListAdapterItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView ivTitle, @NonNull RelativeLayout rlBg) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivTitle = ivTitle;
    this.rlBg = rlBg;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreationListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the inflater returns the item root rather than parent, and the
    // binding wraps the item itself.
    View root = inflater.inflate(R.layout.creation_list_adapter_item, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreationListAdapterItemBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if that view is missing.
    int id;
    String missingName;
    missingId: {
      // This id constant comes from com.alipay.sdk.R rather than the app's R, so the layout's icon
      // view must carry that same id value for the lookup to succeed.
      id = com.alipay.sdk.R.id.icon;
      missingName = "icon";
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_title;
      missingName = "ivTitle";
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.rl_bg;
      missingName = "rlBg";
      RelativeLayout rlBg = rootView.findViewById(id);
      if (rlBg == null) {
        break missingId;
      }

      // The cast requires the item root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new CreationListAdapterItemBinding((LinearLayout) rootView, icon, ivTitle, rlBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
