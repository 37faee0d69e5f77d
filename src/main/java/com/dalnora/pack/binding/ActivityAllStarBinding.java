/*
 * Binds the activity_all_star layout to typed view handles. inflate builds the view tree and hands
 * its root to bind, which finds the four required children by id and passes them with the root to
 * the private constructor. The resulting object is immutable, and the root is reached only through
 * getRoot.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class ActivityAllStarBinding {
  /**
   * Root of the tree, cast to LinearLayout in bind; if the layout's root is another view type,
   * that cast throws ClassCastException even when every child id is present.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final RecyclerView rvStar;

  @NonNull
  public final LinearLayout topLl;

  @NonNull
  public final TextView tvTitle;

  private ActivityAllStarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull RecyclerView rvStar, @NonNull LinearLayout topLl, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.rvStar = rvStar;
    this.topLl = topLl;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllStarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent supplies layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root rather
    // than parent, so bind always wraps the right view; parent still shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_all_star, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllStarBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if that view is missing.
    int id;
    String missingName;
    // Any null lookup breaks straight to the throw and skips the constructor. The checks run in
    // field order, so the first absent view decides the message: with back_iv present and rv_star
    // absent, the message ends with rvStar.
    missingId: {
      id = R.id.back_iv;
      missingName = "backIv";
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.rv_star;
      missingName = "rvStar";
      RecyclerView rvStar = rootView.findViewById(id);
      if (rvStar == null) {
        break missingId;
      }

      id = R.id.top_ll;
      missingName = "topLl";
      LinearLayout topLl = rootView.findViewById(id);
      if (topLl == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingName = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityAllStarBinding((LinearLayout) rootView, backIv, rvStar, topLl, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
