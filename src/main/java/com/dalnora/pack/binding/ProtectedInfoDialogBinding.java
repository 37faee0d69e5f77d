/*
 * Binds the dialog_open_info_protected_layout layout to a holder of five final view fields under a
 * RelativeLayout root: two ImageViews, two TextViews and a LinearLayout. Callers reach bind either
 * directly or through inflate. bind builds the holder only after all five lookups succeed;
 * otherwise it throws with the first absent field's name.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class ProtectedInfoDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogCancel;

  /**
   * The field name, digit included, matches R.id.dialog_description9, and it is the text bind
   * reports if that view is absent.
   */
  @NonNull
  public final TextView dialogDescription9;

  @NonNull
  public final ImageView dialogOk;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout layMain;

  private ProtectedInfoDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogCancel, @NonNull TextView dialogDescription9,
      @NonNull ImageView dialogOk, @NonNull TextView dialogTitle, @NonNull LinearLayout layMain) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogDescription9 = dialogDescription9;
    this.dialogOk = dialogOk;
    this.dialogTitle = dialogTitle;
    this.layMain = layMain;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProtectedInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtectedInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the dialog root itself. Passing true for
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_open_info_protected_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtectedInfoDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      // If dialog_cancel is present but dialog_description9 is absent, the second check breaks
      // with missingId set to "dialogDescription9". dialogOk, dialogTitle and layMain are then
      // never looked up.
      missingId = "dialogCancel";
      ImageView dialogCancel = rootView.findViewById(R.id.dialog_cancel);
      if (dialogCancel == null) {
        break missingId;
      }

      missingId = "dialogDescription9";
      TextView dialogDescription9 = rootView.findViewById(R.id.dialog_description9);
      if (dialogDescription9 == null) {
        break missingId;
      }

      missingId = "dialogOk";
      ImageView dialogOk = rootView.findViewById(R.id.dialog_ok);
      if (dialogOk == null) {
        break missingId;
      }

      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      missingId = "layMain";
      LinearLayout layMain = rootView.findViewById(R.id.lay_main);
      if (layMain == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups. A wrongly typed root
      // therefore fails with ClassCastException only once every view has been found.
      return new ProtectedInfoDialogBinding((RelativeLayout) rootView, dialogCancel,
          dialogDescription9, dialogOk, dialogTitle, layMain);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
