/*
 * Wraps the with_speak_detail layout. The constructor resolves the back control, the part and
 * topic labels, a ViewPager, a tip view and a next image by id. Callers then use them as final
 * fields. Inflating always goes through bind, so the same checks apply whether the tree is new or
 * already exists.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.with_speak_detail; bind fails with the name of the first missing view.
 */
public final class WithSpeakDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * backButton and tipView are typed as plain View, so any view class under those ids is accepted
   * without a cast failure.
   */
  @NonNull
  public final View backButton, tipView;

  @NonNull
  public final TextView partText, topicText;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView nextButton;

  /**
   * The lookups run in this order, and the first missing id is the one named in the exception.
   */
  private WithSpeakDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    backButton = find(rootView, R.id.back_button, "backButton");
    partText = find(rootView, R.id.part_text, "partText");
    topicText = find(rootView, R.id.topic_text, "topicText");
    viewPager = find(rootView, R.id.view_pager, "viewPager");
    tipView = find(rootView, R.id.tip_view, "tipView");
    nextButton = find(rootView, R.id.next_button, "nextButton");
  }

  private static <T extends View> T find(View rootView, int id, String name) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
    return view;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithSpeakDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WithSpeakDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives its root rather than the parent.
    // addView attaches it afterward when attachToParent is set.
    View root = inflater.inflate(R.layout.with_speak_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithSpeakDetailBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout for this cast to succeed.
    return new WithSpeakDetailBinding((LinearLayout) rootView);
  }
}
