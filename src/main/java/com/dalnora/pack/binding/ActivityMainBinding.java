/*
 * Binds the main screen layout to typed view fields so callers reach each child directly instead
 * of looking it up by id. Either inflate overload builds the layout and passes the result to bind.
 * bind finds every required child once and stores it in a final field. A missing child makes bind
 * throw, so a returned binding never holds a null view. The included speak section gets its own
 * nested binding, built inside bind from the included view.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnora.pack.view.BottomNavigationView;
import com.dalnora.pack.view.NoScrollViewPager;
import com.zalnodex.easytalk.R;

public final class ActivityMainBinding {
  /**
   * The exact view passed to bind and returned by getRoot; it is never looked up by id.
   */
  private final RelativeLayout rootView;

  public final BottomNavigationView bottomNavigation;

  public final RelativeLayout botGuideFirstRl;

  public final RelativeLayout botGuideRl;

  public final RelativeLayout botGuideSecondRl;

  public final ImageView guideFirstConBt;

  public final ImageView guideFirstConIv;

  public final ImageView guideSecondConBt;

  public final ImageView guideSecondConIv;

  public final RelativeLayout rlTip;

  /**
   * Found by id inside the root, so it comes from a separate lookup from the private rootView even
   * though the two names differ only in case.
   */
  public final RelativeLayout rootview;

  /**
   * Nested binding made from the view with id speak_include; its children are reached through this
   * object rather than through casts on that view.
   */
  public final SpeakWithBinding speakInclude;

  public final NoScrollViewPager viewPager;

  /**
   * Parameters arrive in bind's lookup order, which differs from the field order, so callers must
   * follow this list.
   */
  private ActivityMainBinding(RelativeLayout rootView,
      RelativeLayout botGuideFirstRl,
      RelativeLayout botGuideRl, RelativeLayout botGuideSecondRl,
      BottomNavigationView bottomNavigation,
      ImageView guideFirstConBt, ImageView guideFirstConIv,
      ImageView guideSecondConBt, ImageView guideSecondConIv,
      RelativeLayout rlTip, RelativeLayout rootview,
      SpeakWithBinding speakInclude, NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.botGuideFirstRl = botGuideFirstRl;
    this.botGuideRl = botGuideRl;
    this.botGuideSecondRl = botGuideSecondRl;
    this.guideFirstConBt = guideFirstConBt;
    this.guideFirstConIv = guideFirstConIv;
    this.guideSecondConBt = guideSecondConBt;
    this.guideSecondConIv = guideSecondConIv;
    this.rlTip = rlTip;
    this.rootview = rootview;
    this.speakInclude = speakInclude;
    this.viewPager = viewPager;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Gives no parent, so the returned root stays detached and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view separately, so bind always gets the layout's
    // own root; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // Holds the name reported if the view looked up next is missing.
    String missingName;
    // Each failed lookup breaks out here and skips the return, so the throw is reached only with
    // missingName naming the first absent view.
    missingId: {
      missingName = "botGuideFirstRl";
      RelativeLayout botGuideFirstRl = (RelativeLayout) rootView.findViewById(R.id.bot_guide_first_rl);
      if (botGuideFirstRl == null) {
        break missingId;
      }

      missingName = "botGuideRl";
      RelativeLayout botGuideRl = (RelativeLayout) rootView.findViewById(R.id.bot_guide_rl);
      if (botGuideRl == null) {
        break missingId;
      }

      missingName = "botGuideSecondRl";
      RelativeLayout botGuideSecondRl = (RelativeLayout) rootView.findViewById(R.id.bot_guide_second_rl);
      if (botGuideSecondRl == null) {
        break missingId;
      }

      missingName = "bottomNavigation";
      BottomNavigationView bottomNavigation = (BottomNavigationView) rootView.findViewById(R.id.bottom_navigation);
      if (bottomNavigation == null) {
        break missingId;
      }

      missingName = "guideFirstConBt";
      ImageView guideFirstConBt = (ImageView) rootView.findViewById(R.id.guide_first_con_bt);
      if (guideFirstConBt == null) {
        break missingId;
      }

      missingName = "guideFirstConIv";
      ImageView guideFirstConIv = (ImageView) rootView.findViewById(R.id.guide_first_con_iv);
      if (guideFirstConIv == null) {
        break missingId;
      }

      missingName = "guideSecondConBt";
      ImageView guideSecondConBt = (ImageView) rootView.findViewById(R.id.guide_second_con_bt);
      if (guideSecondConBt == null) {
        break missingId;
      }

      missingName = "guideSecondConIv";
      ImageView guideSecondConIv = (ImageView) rootView.findViewById(R.id.guide_second_con_iv);
      if (guideSecondConIv == null) {
        break missingId;
      }

      missingName = "rlTip";
      RelativeLayout rlTip = (RelativeLayout) rootView.findViewById(R.id.rl_tip);
      if (rlTip == null) {
        break missingId;
      }

      missingName = "rootview";
      RelativeLayout rootview = (RelativeLayout) rootView.findViewById(R.id.rootview);
      if (rootview == null) {
        break missingId;
      }

      missingName = "speakInclude";
      View speakInclude = rootView.findViewById(R.id.speak_include);
      if (speakInclude == null) {
        break missingId;
      }
      SpeakWithBinding binding_speakInclude = SpeakWithBinding.bind(speakInclude);

      missingName = "viewPager";
      NoScrollViewPager viewPager = (NoScrollViewPager) rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, even after
      // every lookup has succeeded.
      return new ActivityMainBinding((RelativeLayout) rootView, botGuideFirstRl,
          botGuideRl, botGuideSecondRl, bottomNavigation, guideFirstConBt, guideFirstConIv,
          guideSecondConBt, guideSecondConIv, rlTip, rootview, binding_speakInclude, viewPager);
    }
    // If R.id.rl_tip is absent, the message is "Missing required view with ID: rlTip" and the
    // eight earlier lookups are dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
