/*
 * Binds the dialog_create_notice_no layout, a RelativeLayout root, to its two TextView children.
 * Lookup happens in bind, which each inflate overload calls after inflating, and it throws with
 * the field name of the first child it cannot find.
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

public final class NoticeNoDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView sureTv;

  private NoticeNoDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView contentTv,
      @NonNull TextView sureTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.sureTv = sureTv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeNoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeNoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies LayoutParams only; the view is added separately below when
    // requested.
    View root = inflater.inflate(R.layout.dialog_create_notice_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeNoDialogBinding bind(@NonNull View rootView) {
    String missingId;
    // If content_tv is absent, the error names contentTv and sure_tv is never looked up.
    missingId: {
      TextView contentTv = (TextView) rootView.findViewById(R.id.content_tv);
      if (contentTv == null) {
        missingId = "contentTv";
        break missingId;
      }

      TextView sureTv = (TextView) rootView.findViewById(R.id.sure_tv);
      if (sureTv == null) {
        missingId = "sureTv";
        break missingId;
      }

      return new NoticeNoDialogBinding((RelativeLayout) rootView, contentTv, sureTv);
    }
    // Reached only through a break, because the block above always returns when both views are
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
