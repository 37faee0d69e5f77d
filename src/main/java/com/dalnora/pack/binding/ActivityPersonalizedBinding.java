/*
 * Wraps the views of the activity_personalized layout in a holder whose public fields give typed
 * access to each child. Callers either inflate the layout through one of the two inflate methods
 * or pass an already built view tree to bind. Both paths end in bind, which looks up every child
 * by id and builds the holder only when all of them are found. The root must be a RelativeLayout,
 * and the holder keeps it private, exposing it through getRoot.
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

public final class ActivityPersonalizedBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView checkboxIcon;

  @NonNull
  public final RelativeLayout itemAvatar;

  @NonNull
  public final ImageView itemAvatarIv;

  @NonNull
  public final TextView itemAvatarTv;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout topLl;

  @NonNull
  public final View vTop;

  /**
   * Private, so an instance can only come from bind, which passes only views it has already found.
   */
  private ActivityPersonalizedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView checkboxIcon, @NonNull RelativeLayout itemAvatar,
      @NonNull ImageView itemAvatarIv, @NonNull TextView itemAvatarTv,
      @NonNull LinearLayout layoutContent, @NonNull RelativeLayout topLl, @NonNull View vTop) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.checkboxIcon = checkboxIcon;
    this.itemAvatar = itemAvatar;
    this.itemAvatarIv = itemAvatarIv;
    this.itemAvatarTv = itemAvatarTv;
    this.layoutContent = layoutContent;
    this.topLl = topLl;
    this.vTop = vTop;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalizedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the explicit addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_personalized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalizedBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so the exception names the first missing view.
    String missingId;
    // Labelled block: any failed lookup breaks out past the return to the throw, carrying the name
    // held in missingId at that moment. For example, if back_iv is found but checkbox_icon is not,
    // the message ends in "checkboxIcon".
    missingId: {
      missingId = "backIv";
      // findViewById searches rootView and its descendants. A view with this id but of another
      // class makes the cast throw ClassCastException before the null check is reached.
      ImageView backIv = (ImageView) rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        break missingId;
      }

      missingId = "checkboxIcon";
      ImageView checkboxIcon = (ImageView) rootView.findViewById(R.id.checkbox_icon);
      if (checkboxIcon == null) {
        break missingId;
      }

      missingId = "itemAvatar";
      RelativeLayout itemAvatar = (RelativeLayout) rootView.findViewById(R.id.item_avatar);
      if (itemAvatar == null) {
        break missingId;
      }

      missingId = "itemAvatarIv";
      ImageView itemAvatarIv = (ImageView) rootView.findViewById(R.id.item_avatar_iv);
      if (itemAvatarIv == null) {
        break missingId;
      }

      missingId = "itemAvatarTv";
      TextView itemAvatarTv = (TextView) rootView.findViewById(R.id.item_avatar_tv);
      if (itemAvatarTv == null) {
        break missingId;
      }

      missingId = "layoutContent";
      LinearLayout layoutContent = (LinearLayout) rootView.findViewById(R.id.layout_content);
      if (layoutContent == null) {
        break missingId;
      }

      missingId = "topLl";
      RelativeLayout topLl = (RelativeLayout) rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        break missingId;
      }

      missingId = "vTop";
      // No cast here, so any View subclass satisfies v_top.
      View vTop = rootView.findViewById(R.id.v_top);
      if (vTop == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a RelativeLayout fails with
      // ClassCastException only after all children are found.
      return new ActivityPersonalizedBinding((RelativeLayout) rootView, backIv, checkboxIcon,
          itemAvatar, itemAvatarIv, itemAvatarTv, layoutContent, topLl, vTop);
    }
    // Reached only through a break. The message is the fixed prefix followed by the recorded name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
