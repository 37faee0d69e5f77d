/*
 * Binds the activity_login layout, whose root is a RelativeLayout, to six final fields: two
 * TextViews, three ImageViews and one LinearLayout. Each inflate overload inflates the layout and
 * then calls bind, and bind can also be used on a tree that already exists. bind looks up each
 * child by ID in declaration order. The first miss ends with a NullPointerException naming that
 * field; otherwise all six views reach the private constructor together.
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

public final class LoginBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomBt;

  /**
   * Despite the name, this field is an ImageView, and bind casts to ImageView. The view under
   * check_box must be one.
   */
  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final LinearLayout checkLl;

  @NonNull
  public final ImageView loginBgOne;

  @NonNull
  public final ImageView loginBgTwo;

  @NonNull
  public final TextView tvUserRules;

  /**
   * The three ImageView parameters sit next to each other, so a swap here would compile and mix up
   * the bound images.
   */
  private LoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView bottomBt,
      @NonNull ImageView checkBox, @NonNull LinearLayout checkLl, @NonNull ImageView loginBgOne,
      @NonNull ImageView loginBgTwo, @NonNull TextView tvUserRules) {
    this.rootView = rootView;
    this.bottomBt = bottomBt;
    this.checkBox = checkBox;
    this.checkLl = checkLl;
    this.loginBgOne = loginBgOne;
    this.loginBgTwo = loginBgTwo;
    this.tvUserRules = tvUserRules;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the inflater compute LayoutParams for the parent's type
    // without attaching. Attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // true with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    String missingId;
    // The labelled block's only normal exit is the return, so the throw below always follows a
    // break with missingId set.
    missingId: {
      TextView bottomBt = (TextView) rootView.findViewById(R.id.bottom_bt);
      if (bottomBt == null) {
        missingId = "bottomBt";
        break missingId;
      }

      ImageView checkBox = (ImageView) rootView.findViewById(R.id.check_box);
      if (checkBox == null) {
        missingId = "checkBox";
        break missingId;
      }

      LinearLayout checkLl = (LinearLayout) rootView.findViewById(R.id.check_ll);
      if (checkLl == null) {
        missingId = "checkLl";
        break missingId;
      }

      // Example: if login_bg_one is absent, the error names loginBgOne and the remaining two IDs
      // are not looked up.
      ImageView loginBgOne = (ImageView) rootView.findViewById(R.id.login_bg_one);
      if (loginBgOne == null) {
        missingId = "loginBgOne";
        break missingId;
      }

      ImageView loginBgTwo = (ImageView) rootView.findViewById(R.id.login_bg_two);
      if (loginBgTwo == null) {
        missingId = "loginBgTwo";
        break missingId;
      }

      TextView tvUserRules = (TextView) rootView.findViewById(R.id.tv_user_rules);
      if (tvUserRules == null) {
        missingId = "tvUserRules";
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LoginBinding((RelativeLayout) rootView, bottomBt, checkBox, checkLl, loginBgOne,
          loginBgTwo, tvUserRules);
    }
    // The text names the Java field, for example tvUserRules, not the XML ID tv_user_rules.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
