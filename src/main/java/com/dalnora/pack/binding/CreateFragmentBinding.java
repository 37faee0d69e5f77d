/*
 * Holds the five required views of the fragment_create layout as final public fields, among them a
 * DslTabLayout and a ViewPager. Both inflate methods end in bind. bind finds each view by id in
 * turn and builds the holder only when all five are present; otherwise it throws with the name of
 * the first absent one.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.zalnodex.easytalk.R;

public final class CreateFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * The field name is used as spelled, and bind reports "tabContianer" when R.id.tab_contianer is
   * absent.
   */
  @NonNull
  public final DslTabLayout tabContianer;

  @NonNull
  public final RelativeLayout topLl;

  @NonNull
  public final ImageView topMyCreate;

  @NonNull
  public final ViewPager viewpager;

  private CreateFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llSearch,
      @NonNull DslTabLayout tabContianer, @NonNull RelativeLayout topLl,
      @NonNull ImageView topMyCreate, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.llSearch = llSearch;
    this.tabContianer = tabContianer;
    this.topLl = topLl;
    this.topMyCreate = topMyCreate;
    this.viewpager = viewpager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A true attachToParent calls parent.addView instead, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "llSearch";
      LinearLayout llSearch = rootView.findViewById(R.id.ll_search);
      if (llSearch == null) {
        break missingId;
      }

      missingId = "tabContianer";
      DslTabLayout tabContianer = rootView.findViewById(R.id.tab_contianer);
      if (tabContianer == null) {
        break missingId;
      }

      missingId = "topLl";
      RelativeLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        break missingId;
      }

      missingId = "topMyCreate";
      ImageView topMyCreate = rootView.findViewById(R.id.top_my_create);
      if (topMyCreate == null) {
        break missingId;
      }

      missingId = "viewpager";
      ViewPager viewpager = rootView.findViewById(R.id.viewpager);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only after llSearch, tabContianer, topLl, topMyCreate and viewpager were all
      // found. The cast throws ClassCastException if the root is not a RelativeLayout.
      return new CreateFragmentBinding((RelativeLayout) rootView, llSearch, tabContianer, topLl,
          topMyCreate, viewpager);
    }
    // For example, a layout without R.id.viewpager passes the first four checks and ends here with
    // "Missing required view with ID: viewpager".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
