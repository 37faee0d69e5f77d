/*
 * Exposes the ten child views of the dialog_show_left_and_right_btn layout: two button texts, a
 * content text and a description, a title container with an icon, and a progress area with its bar
 * and label. The holder can only be obtained through bind, called directly or from either inflate
 * method. Bind checks all ten ids in declaration order before building the holder. A root that is
 * not a RelativeLayout, a child of the wrong view class, or a missing child each stops
 * construction with an exception, so a holder that exists has every field set.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class DialogShowLeftAndRightBtnBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout dialogTitleContent;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final TextView tvProgress;

  private DialogShowLeftAndRightBtnBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnLeft, @NonNull TextView btnRight,
      @NonNull LinearLayout buttonContainer, @NonNull TextView contentText, @NonNull TextView desc,
      @NonNull LinearLayout dialogTitleContent, @NonNull ImageView icon,
      @NonNull ProgressBar progress, @NonNull RelativeLayout rlProgress,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.buttonContainer = buttonContainer;
    this.contentText = contentText;
    this.desc = desc;
    this.dialogTitleContent = dialogTitleContent;
    this.icon = icon;
    this.progress = progress;
    this.rlProgress = rlProgress;
    this.tvProgress = tvProgress;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowLeftAndRightBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller receives the root through getRoot and decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowLeftAndRightBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToParent is passed as false, the inflater returns the layout root itself,
    // which is what bind expects as rootView.
    View root = inflater.inflate(R.layout.dialog_show_left_and_right_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowLeftAndRightBtnBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so the exception names the first missing view.
    String missingId;
    // A failed lookup jumps past the return, and missingId then holds the name of the check that
    // failed. For example, it holds "desc" when content_text is found but desc is not.
    missingId: {
      missingId = "btnLeft";
      TextView btnLeft = (TextView) rootView.findViewById(R.id.btn_left);
      if (btnLeft == null) {
        break missingId;
      }

      missingId = "btnRight";
      TextView btnRight = (TextView) rootView.findViewById(R.id.btn_right);
      if (btnRight == null) {
        break missingId;
      }

      missingId = "buttonContainer";
      LinearLayout buttonContainer = (LinearLayout) rootView.findViewById(R.id.button_container);
      if (buttonContainer == null) {
        break missingId;
      }

      missingId = "contentText";
      TextView contentText = (TextView) rootView.findViewById(R.id.content_text);
      if (contentText == null) {
        break missingId;
      }

      missingId = "desc";
      TextView desc = (TextView) rootView.findViewById(R.id.desc);
      if (desc == null) {
        break missingId;
      }

      missingId = "dialogTitleContent";
      LinearLayout dialogTitleContent =
          (LinearLayout) rootView.findViewById(R.id.dialog_title_content);
      if (dialogTitleContent == null) {
        break missingId;
      }

      missingId = "icon";
      // This id comes from another library's generated R class rather than the app's own. The icon
      // is found only if the layout's icon view carries that same id.
      ImageView icon = (ImageView) rootView.findViewById(com.alipay.sdk.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      missingId = "progress";
      // Cast to ProgressBar, so the view with this id must be a ProgressBar or a subclass of it.
      ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      missingId = "rlProgress";
      RelativeLayout rlProgress = (RelativeLayout) rootView.findViewById(R.id.rl_progress);
      if (rlProgress == null) {
        break missingId;
      }

      missingId = "tvProgress";
      TextView tvProgress = (TextView) rootView.findViewById(R.id.tv_progress);
      if (tvProgress == null) {
        break missingId;
      }

      // rootView is cast only here, after all ten children have been found.
      return new DialogShowLeftAndRightBtnBinding((RelativeLayout) rootView, btnLeft, btnRight,
          buttonContainer, contentText, desc, dialogTitleContent, icon, progress, rlProgress,
          tvProgress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
