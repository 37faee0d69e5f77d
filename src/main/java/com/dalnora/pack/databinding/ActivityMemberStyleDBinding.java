/*
 * View binding for the member style D payment layout. The constructor finds each view by id
 * through find and stores it in a public final field, failing with a NullPointerException that
 * names the first missing field. inflate loads the layout and adds the root to the parent only
 * when asked, and bind casts the root to RelativeLayout before wrapping it.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.activity_member_style_d; bind fails with the name of the first
 * missing view. openLayout is the open button, R.id.member_open_ll, the id the page's click
 * handler buys on.
 */
public final class ActivityMemberStyleDBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike the other fields, this one's name does not follow its id, R.id.member_open_ll.
   */
  @NonNull
  public final RelativeLayout openLayout;

  @NonNull
  public final ImageView priceImage3, priceImage4, wechatCheck, alipayCheck, animView;

  @NonNull
  public final TextView serviceAgreement, userAgreement;

  @NonNull
  public final LinearLayout wechatLayout, alipayLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Fields are filled in this order, so the exception always names the earliest missing one in
   * this list.
   */
  private ActivityMemberStyleDBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    openLayout = find(rootView, R.id.member_open_ll, "openLayout");
    priceImage3 = find(rootView, R.id.price_image3, "priceImage3");
    priceImage4 = find(rootView, R.id.price_image4, "priceImage4");
    serviceAgreement = find(rootView, R.id.service_agreement, "serviceAgreement");
    userAgreement = find(rootView, R.id.user_agreement, "userAgreement");
    wechatLayout = find(rootView, R.id.wechat_layout, "wechatLayout");
    alipayLayout = find(rootView, R.id.alipay_layout, "alipayLayout");
    wechatCheck = find(rootView, R.id.wechat_check, "wechatCheck");
    alipayCheck = find(rootView, R.id.alipay_check, "alipayCheck");
    animView = find(rootView, R.id.anim_view, "animView");
    progressBar = find(rootView, R.id.progress_bar, "progressBar");
  }

  /**
   * The return type comes from the field assigned, so an id pointing at a view of another class
   * throws ClassCastException in the constructor.
   */
  private static <T extends View> T find(View rootView, int id, String name) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
    return view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberStyleDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberStyleDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for its layout params; attaching is done by the next step.
    View root = inflater.inflate(R.layout.activity_member_style_d, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberStyleDBinding bind(@NonNull View rootView) {
    // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
    return new ActivityMemberStyleDBinding((RelativeLayout) rootView);
  }
}
