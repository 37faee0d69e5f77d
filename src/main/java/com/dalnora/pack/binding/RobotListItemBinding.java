/*
 * Holds the views of a single robot_list_item_layout row inside a RelativeLayout: an avatar image,
 * a name image, a start-chat image, and description and language texts. Unlike the other holders,
 * it has only the three-argument inflate, so callers always supply the parent and the attach flag.
 * The inflated root still goes through bind, which checks each id in turn.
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

public final class RobotListItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ImageView ivName;

  @NonNull
  public final ImageView ivStartChat;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLanguage;

  private RobotListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView header,
      @NonNull ImageView ivName, @NonNull ImageView ivStartChat, @NonNull TextView tvDesc,
      @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.header = header;
    this.ivName = ivName;
    this.ivStartChat = ivStartChat;
    this.tvDesc = tvDesc;
    this.tvLanguage = tvLanguage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RobotListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the row root take layout params from it. Attachment happens only
    // through addView below.
    View root = inflater.inflate(R.layout.robot_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RobotListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so the exception names the first missing view.
    String missingId;
    missingId: {
      // The field is named header, but the recorded name is "ivHeader", matching the iv_header id.
      // That is the text produced when the avatar view is missing.
      missingId = "ivHeader";
      ImageView header = (ImageView) rootView.findViewById(R.id.iv_header);
      if (header == null) {
        break missingId;
      }

      missingId = "ivName";
      ImageView ivName = (ImageView) rootView.findViewById(R.id.iv_name);
      if (ivName == null) {
        break missingId;
      }

      missingId = "ivStartChat";
      ImageView ivStartChat = (ImageView) rootView.findViewById(R.id.iv_start_chat);
      if (ivStartChat == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      missingId = "tvLanguage";
      TextView tvLanguage = (TextView) rootView.findViewById(R.id.tv_language);
      if (tvLanguage == null) {
        break missingId;
      }

      // The root cast requires the row's layout root to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new RobotListItemBinding((RelativeLayout) rootView, header, ivName, ivStartChat,
          tvDesc, tvLanguage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
