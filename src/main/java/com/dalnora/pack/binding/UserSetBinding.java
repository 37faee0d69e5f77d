/*
 * Binds the activity_user layout, a RelativeLayout root, to twelve final fields: ImageViews,
 * TextViews, RelativeLayouts and one LinearLayout. Inflating goes through bind, which resolves
 * every child by ID in declaration order. On the first miss it throws a NullPointerException
 * naming the field; only when all twelve are found does it call the private constructor. IDs such
 * as back_iv and top_ll also appear in other bindings, but each lookup searches only the root
 * passed in, so the same ID in another layout does not interfere.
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

public final class UserSetBinding {
  /**
   * Set once in the constructor and reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView logOutBt;

  @NonNull
  public final TextView mineNameTv;

  /**
   * A RelativeLayout, distinct from the ImageView mineUserCancelIv; the two use separate IDs and
   * separate casts in bind.
   */
  @NonNull
  public final RelativeLayout mineUserCancel;

  @NonNull
  public final ImageView mineUserCancelIv;

  @NonNull
  public final ImageView mineUserHead;

  @NonNull
  public final RelativeLayout mineUserHeadItem;

  /**
   * A TextView, despite the name; bind casts the view under mine_user_id to TextView.
   */
  @NonNull
  public final TextView mineUserId;

  @NonNull
  public final RelativeLayout mineUserIdItem;

  @NonNull
  public final LinearLayout mineUserItemsBg;

  @NonNull
  public final RelativeLayout mineUserName;

  @NonNull
  public final RelativeLayout topLl;

  /**
   * With thirteen parameters, several sharing a type, argument order must match the field order in
   * bind's call. For example, swapping mineUserHeadItem and mineUserIdItem would compile and bind
   * each to the other's view.
   */
  private UserSetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView logOutBt, @NonNull TextView mineNameTv,
      @NonNull RelativeLayout mineUserCancel, @NonNull ImageView mineUserCancelIv,
      @NonNull ImageView mineUserHead, @NonNull RelativeLayout mineUserHeadItem,
      @NonNull TextView mineUserId, @NonNull RelativeLayout mineUserIdItem,
      @NonNull LinearLayout mineUserItemsBg, @NonNull RelativeLayout mineUserName,
      @NonNull RelativeLayout topLl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.logOutBt = logOutBt;
    this.mineNameTv = mineNameTv;
    this.mineUserCancel = mineUserCancel;
    this.mineUserCancelIv = mineUserCancelIv;
    this.mineUserHead = mineUserHead;
    this.mineUserHeadItem = mineUserHeadItem;
    this.mineUserId = mineUserId;
    this.mineUserIdItem = mineUserIdItem;
    this.mineUserItemsBg = mineUserItemsBg;
    this.mineUserName = mineUserName;
    this.topLl = topLl;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false gives the root LayoutParams suited to that parent without
    // attaching it. Attaching happens below only on request.
    View root = inflater.inflate(R.layout.activity_user, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSetBinding bind(@NonNull View rootView) {
    String missingId;
    // The block exits normally only by return, so the throw after it always follows a break that
    // set missingId.
    missingId: {
      ImageView backIv = (ImageView) rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        missingId = "backIv";
        break missingId;
      }

      TextView logOutBt = (TextView) rootView.findViewById(R.id.log_out_bt);
      if (logOutBt == null) {
        missingId = "logOutBt";
        break missingId;
      }

      TextView mineNameTv = (TextView) rootView.findViewById(R.id.mine_name_tv);
      if (mineNameTv == null) {
        missingId = "mineNameTv";
        break missingId;
      }

      // Example: if back_iv, log_out_bt and mine_name_tv exist but mine_user_cancel does not, the
      // message names mineUserCancel, and the eight later IDs are never looked up.
      RelativeLayout mineUserCancel = (RelativeLayout) rootView.findViewById(R.id.mine_user_cancel);
      if (mineUserCancel == null) {
        missingId = "mineUserCancel";
        break missingId;
      }

      ImageView mineUserCancelIv = (ImageView) rootView.findViewById(R.id.mine_user_cancel_iv);
      if (mineUserCancelIv == null) {
        missingId = "mineUserCancelIv";
        break missingId;
      }

      ImageView mineUserHead = (ImageView) rootView.findViewById(R.id.mine_user_head);
      if (mineUserHead == null) {
        missingId = "mineUserHead";
        break missingId;
      }

      RelativeLayout mineUserHeadItem =
          (RelativeLayout) rootView.findViewById(R.id.mine_user_head_item);
      if (mineUserHeadItem == null) {
        missingId = "mineUserHeadItem";
        break missingId;
      }

      TextView mineUserId = (TextView) rootView.findViewById(R.id.mine_user_id);
      if (mineUserId == null) {
        missingId = "mineUserId";
        break missingId;
      }

      RelativeLayout mineUserIdItem = (RelativeLayout) rootView.findViewById(R.id.mine_user_id_item);
      if (mineUserIdItem == null) {
        missingId = "mineUserIdItem";
        break missingId;
      }

      LinearLayout mineUserItemsBg = (LinearLayout) rootView.findViewById(R.id.mine_user_items_bg);
      if (mineUserItemsBg == null) {
        missingId = "mineUserItemsBg";
        break missingId;
      }

      RelativeLayout mineUserName = (RelativeLayout) rootView.findViewById(R.id.mine_user_name);
      if (mineUserName == null) {
        missingId = "mineUserName";
        break missingId;
      }

      // topLl is a RelativeLayout here, matching ChatSettingBinding and not ActivityCreateBinding.
      // The cast must follow this layout's own type.
      RelativeLayout topLl = (RelativeLayout) rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        missingId = "topLl";
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException even
      // after all children are found.
      return new UserSetBinding((RelativeLayout) rootView, backIv, logOutBt, mineNameTv,
          mineUserCancel, mineUserCancelIv, mineUserHead, mineUserHeadItem, mineUserId, mineUserIdItem,
          mineUserItemsBg, mineUserName, topLl);
    }
    // The message carries the Java field name, for example mineUserItemsBg, not the XML ID
    // mine_user_items_bg.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
