/*
 * Gathers the views of the fragment_screen_slide_page layout, whose root is a SwipeRefreshLayout
 * holding RecyclerViews and other child views, into one object of final fields. Callers either
 * inflate the layout through one of the two inflate methods or wrap an existing tree with bind.
 * Both paths end in bind, which looks up fifteen children in a fixed order. It throws on the first
 * one missing and otherwise builds the binding through the private constructor.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnodex.easytalk.R;

public final class FragmentScreenSlidePageBinding {
  /**
   * Same object that bind received, cast to SwipeRefreshLayout.
   */
  private final SwipeRefreshLayout rootView;

  public final RelativeLayout icon1;

  public final RelativeLayout icon2;

  public final LinearLayout llAllEmpty;

  public final RelativeLayout llStarContainer;

  public final LinearLayout llStarEmpty;

  public final LinearLayout llUsedEmpty;

  public final RelativeLayout rlStar;

  public final RelativeLayout rlUsed;

  public final RecyclerView rvNormal;

  public final RecyclerView rvStar;

  public final RecyclerView rvUsed;

  /**
   * Found by id, separately from rootView. findViewById also matches the view it is called on, so
   * if the root itself carries swipe_refresh_layout, this field and rootView are one object.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  public final TextView tvMoreStar;

  public final View viewHolder;

  public final View viewHolder2;

  private FragmentScreenSlidePageBinding(
      SwipeRefreshLayout rootView,
      RelativeLayout icon1, RelativeLayout icon2, LinearLayout llAllEmpty,
      RelativeLayout llStarContainer, LinearLayout llStarEmpty,
      LinearLayout llUsedEmpty, RelativeLayout rlStar,
      RelativeLayout rlUsed, RecyclerView rvNormal, RecyclerView rvStar,
      RecyclerView rvUsed, SwipeRefreshLayout swipeRefreshLayout,
      TextView tvMoreStar, View viewHolder, View viewHolder2) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.llAllEmpty = llAllEmpty;
    this.llStarContainer = llStarContainer;
    this.llStarEmpty = llStarEmpty;
    this.llUsedEmpty = llUsedEmpty;
    this.rlStar = rlStar;
    this.rlUsed = rlUsed;
    this.rvNormal = rvNormal;
    this.rvStar = rvStar;
    this.rvUsed = rvUsed;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvMoreStar = tvMoreStar;
    this.viewHolder = viewHolder;
    this.viewHolder2 = viewHolder2;
  }

  public SwipeRefreshLayout getRootView() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The inflated root gets no layout parameters from a parent and is
   * attached nowhere, leaving the caller to place it.
   */
  public static FragmentScreenSlidePageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same flow as the one-argument form, but the parent's layout parameters are applied.
   * attachToParent true requires a non-null parent, since addView is called on it directly.
   */
  public static FragmentScreenSlidePageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_screen_slide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in field order and returns only if all fifteen exist. For example, a layout
   * lacking tv_more_star but having every earlier id throws with tvMoreStar in the message, and
   * view_holder and view_holder2 are never looked up.
   */
  public static FragmentScreenSlidePageBinding bind(View rootView) {
    // The name of each view is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Each break leaves this block and lands on the throw below. Completing every lookup returns
    // from inside the block.
    missing: {
      missingId = "icon1";
      RelativeLayout icon1 = rootView.findViewById(R.id.icon1);
      if (icon1 == null) {
        break missing;
      }

      missingId = "icon2";
      RelativeLayout icon2 = rootView.findViewById(R.id.icon2);
      if (icon2 == null) {
        break missing;
      }

      missingId = "llAllEmpty";
      LinearLayout llAllEmpty = rootView.findViewById(R.id.ll_all_empty);
      if (llAllEmpty == null) {
        break missing;
      }

      missingId = "llStarContainer";
      RelativeLayout llStarContainer = rootView.findViewById(R.id.ll_star_container);
      if (llStarContainer == null) {
        break missing;
      }

      missingId = "llStarEmpty";
      LinearLayout llStarEmpty = rootView.findViewById(R.id.ll_star_empty);
      if (llStarEmpty == null) {
        break missing;
      }

      missingId = "llUsedEmpty";
      LinearLayout llUsedEmpty = rootView.findViewById(R.id.ll_used_empty);
      if (llUsedEmpty == null) {
        break missing;
      }

      missingId = "rlStar";
      RelativeLayout rlStar = rootView.findViewById(R.id.rl_star);
      if (rlStar == null) {
        break missing;
      }

      missingId = "rlUsed";
      RelativeLayout rlUsed = rootView.findViewById(R.id.rl_used);
      if (rlUsed == null) {
        break missing;
      }

      missingId = "rvNormal";
      RecyclerView rvNormal = rootView.findViewById(R.id.rv_normal);
      if (rvNormal == null) {
        break missing;
      }

      missingId = "rvStar";
      RecyclerView rvStar = rootView.findViewById(R.id.rv_star);
      if (rvStar == null) {
        break missing;
      }

      missingId = "rvUsed";
      RecyclerView rvUsed = rootView.findViewById(R.id.rv_used);
      if (rvUsed == null) {
        break missing;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missing;
      }

      missingId = "tvMoreStar";
      TextView tvMoreStar = rootView.findViewById(R.id.tv_more_star);
      if (tvMoreStar == null) {
        break missing;
      }

      missingId = "viewHolder";
      View viewHolder = rootView.findViewById(R.id.view_holder);
      if (viewHolder == null) {
        break missing;
      }

      missingId = "viewHolder2";
      View viewHolder2 = rootView.findViewById(R.id.view_holder2);
      if (viewHolder2 == null) {
        break missing;
      }

      // The cast fails with ClassCastException if the bound root is not a SwipeRefreshLayout. bind
      // does not check the root's type beforehand.
      return new FragmentScreenSlidePageBinding((SwipeRefreshLayout) rootView, icon1, icon2,
          llAllEmpty, llStarContainer, llStarEmpty, llUsedEmpty, rlStar, rlUsed, rvNormal, rvStar,
          rvUsed, swipeRefreshLayout, tvMoreStar, viewHolder, viewHolder2);
    }
    // Reports the first missing field name, such as "Missing required view with ID: rvStar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
