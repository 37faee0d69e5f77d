/*
 * Binds the dialog_create_notice layout, a RelativeLayout with two required TextViews, cancel_tv
 * and sure_tv, into a small immutable holder. Both inflate overloads end in bind. bind finds the
 * two views by id and throws, naming the first one that is absent.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class DialogCreateNoticeBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView sureTv;

  private DialogCreateNoticeBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelTv,
      @NonNull TextView sureTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.sureTv = sureTv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the dialog root rather than parent; attaching, when
    // requested, happens just below.
    View root = inflater.inflate(R.layout.dialog_create_notice, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if that view is missing.
    int id;
    String missingName;
    missingId: {
      // cancel_tv is checked before sure_tv, so when both are absent the message names cancelTv.
      id = R.id.cancel_tv;
      missingName = "cancelTv";
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.sure_tv;
      missingName = "sureTv";
      TextView sureTv = rootView.findViewById(id);
      if (sureTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even though both children
      // were found.
      return new DialogCreateNoticeBinding((RelativeLayout) rootView, cancelTv, sureTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
