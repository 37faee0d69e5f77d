/*
 * Binds the splash_activity layout, whose RelativeLayout root holds the use_guide_pager ViewPager.
 * inflate creates the tree, and bind returns a holder with the pager and root or throws when the
 * pager id is absent.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zalnodex.easytalk.R;

public final class SplashActivityBinding {
  private final RelativeLayout rootView;

  public final ViewPager useGuidePager;

  private SplashActivityBinding(RelativeLayout rootView, ViewPager useGuidePager) {
    this.rootView = rootView;
    this.useGuidePager = useGuidePager;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root is created without a container and left unattached.
   */
  public static SplashActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SplashActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view with id use_guide_pager that is not a ViewPager throws ClassCastException here, not the
   * missing-view NullPointerException.
   */
  public static SplashActivityBinding bind(View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.use_guide_pager;
      ViewPager useGuidePager = rootView.findViewById(id);
      if (useGuidePager == null) {
        missingId = "useGuidePager";
        break missingId;
      }

      return new SplashActivityBinding((RelativeLayout) rootView, useGuidePager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
