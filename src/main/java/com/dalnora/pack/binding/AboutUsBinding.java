/*
 * Wraps the activity_about_us layout so callers reach its views through typed final fields instead
 * of repeated lookups. Both inflate overloads build the tree and pass it to bind, and bind can
 * also be called directly on a tree that is already inflated. bind resolves each required id once
 * and stops at the first one missing. Only when all six lookups succeed does it call the private
 * constructor, so an instance always holds every child view.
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

public final class AboutUsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout topLl;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final View vTop;

  private AboutUsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull LinearLayout layoutContent, @NonNull RelativeLayout topLl,
      @NonNull TextView tvAppName, @NonNull TextView tvAppVersion, @NonNull View vTop) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.layoutContent = layoutContent;
    this.topLl = topLl;
    this.tvAppName = tvAppName;
    this.tvAppVersion = tvAppVersion;
    this.vTop = vTop;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false and the addView below does the attaching. When attachToParent is true the parent
    // must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutUsBinding bind(@NonNull View rootView) {
    String missingName;
    // Labeled block: a failed lookup records the field name and breaks straight out to the throw,
    // so only a fully resolved set reaches the constructor.
    missingId: {
      ImageView backIv = rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        missingName = "backIv";
        break missingId;
      }

      LinearLayout layoutContent = rootView.findViewById(R.id.layout_content);
      if (layoutContent == null) {
        missingName = "layoutContent";
        break missingId;
      }

      RelativeLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        missingName = "topLl";
        break missingId;
      }

      TextView tvAppName = rootView.findViewById(R.id.tv_app_name);
      if (tvAppName == null) {
        missingName = "tvAppName";
        break missingId;
      }

      TextView tvAppVersion = rootView.findViewById(R.id.tv_app_version);
      if (tvAppVersion == null) {
        missingName = "tvAppVersion";
        break missingId;
      }

      View vTop = rootView.findViewById(R.id.v_top);
      if (vTop == null) {
        missingName = "vTop";
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new AboutUsBinding((RelativeLayout) rootView, backIv, layoutContent, topLl, tvAppName,
          tvAppVersion, vTop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
