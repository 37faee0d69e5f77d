/*
 * Binds the fragment_robot_list layout: a title image and a RecyclerView under a RelativeLayout
 * root. Callers inflate through either inflate method or bind an existing tree. Bind looks up the
 * image first, then the list, and throws naming whichever is absent first.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class FragmentRobotListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final RecyclerView rvRobotList;

  private FragmentRobotListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTitle,
      @NonNull RecyclerView rvRobotList) {
    this.rootView = rootView;
    this.ivTitle = ivTitle;
    this.rvRobotList = rvRobotList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_robot_list, parent, false);
    if (attachToParent) {
      // Attaches only when attachToParent is true, and the parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotListBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so the exception names the first missing view.
    String missingId;
    missingId: {
      missingId = "ivTitle";
      ImageView ivTitle = (ImageView) rootView.findViewById(R.id.iv_title);
      if (ivTitle == null) {
        break missingId;
      }

      missingId = "rvRobotList";
      // The view under rv_robot_list must be a RecyclerView; otherwise the cast throws before the
      // null check.
      RecyclerView rvRobotList = (RecyclerView) rootView.findViewById(R.id.rv_robot_list);
      if (rvRobotList == null) {
        break missingId;
      }

      return new FragmentRobotListBinding((RelativeLayout) rootView, ivTitle, rvRobotList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
