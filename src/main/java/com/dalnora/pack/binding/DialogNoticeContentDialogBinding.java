/*
 * Binds the dialog_notice_content_dialog layout, looking up four views under a RelativeLayout root
 * and exposing them as final fields. inflate produces the tree and delegates to bind, which either
 * returns a fully populated binding or throws naming the first absent view.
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

public final class DialogNoticeContentDialogBinding {
  private final RelativeLayout rootView;

  public final ImageView dialogExist;

  public final ImageView ivNoticeTitle;

  public final LinearLayout layoutContent;

  public final TextView tvNotice;

  private DialogNoticeContentDialogBinding(RelativeLayout rootView, ImageView dialogExist,
      ImageView ivNoticeTitle, LinearLayout layoutContent, TextView tvNotice) {
    this.rootView = rootView;
    this.dialogExist = dialogExist;
    this.ivNoticeTitle = ivNoticeTitle;
    this.layoutContent = layoutContent;
    this.tvNotice = tvNotice;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogNoticeContentDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogNoticeContentDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the parent, when given, only supplies layout params. Adding
    // happens explicitly afterwards, which means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_notice_content_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNoticeContentDialogBinding bind(View rootView) {
    int id;
    String missingId;
    // Checks run in field order: dialog_exist, iv_notice_title, layout_content, tv_notice. If both
    // layout_content and tv_notice are missing, only "layoutContent" is reported, because the
    // first failure breaks out.
    missingId: {
      id = R.id.dialog_exist;
      ImageView dialogExist = rootView.findViewById(id);
      if (dialogExist == null) {
        missingId = "dialogExist";
        break missingId;
      }

      id = R.id.iv_notice_title;
      ImageView ivNoticeTitle = rootView.findViewById(id);
      if (ivNoticeTitle == null) {
        missingId = "ivNoticeTitle";
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        missingId = "layoutContent";
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        missingId = "tvNotice";
        break missingId;
      }

      // Reached only when all four lookups were non-null, so no public field of the result is
      // null.
      return new DialogNoticeContentDialogBinding((RelativeLayout) rootView, dialogExist,
          ivNoticeTitle, layoutContent, tvNotice);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
