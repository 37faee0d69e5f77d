/*
 * View binding for the member style B payment layout, with its back and open controls, agreement
 * links, WeChat and Alipay choices, an animation view, two price images and a loading bar. The
 * constructor finds each view by id through find, and the first missing id aborts with a
 * NullPointerException naming its field. inflate loads the layout and attaches it only when asked,
 * and bind casts the root to RelativeLayout.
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
 * Holds the views of R.layout.member_style_b; bind fails with the name of the first missing view.
 */
public final class MemberStyleBBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each payment layout has its own selected-state image; the binding holds only the views, not
   * which choice is active.
   */
  @NonNull
  public final ImageView backIv, ivOpen, wechatSelected, alipaySelected, animView, priceImage3, priceImage4;

  @NonNull
  public final TextView memberOpenButton, vipAgreementView, userAgreementView;

  @NonNull
  public final LinearLayout wechatLayout, alipayLayout;

  /**
   * The loading view is a ProgressBar, so the view under its id must be one.
   */
  @NonNull
  public final ProgressBar loadingView;

  /**
   * Lookups run in this order, so the exception names the earliest missing field here.
   */
  private MemberStyleBBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    backIv = find(rootView, R.id.back_iv, "backIv");
    ivOpen = find(rootView, R.id.iv_open, "ivOpen");
    memberOpenButton = find(rootView, R.id.member_open_button, "memberOpenButton");
    vipAgreementView = find(rootView, R.id.vip_agreement_view, "vipAgreementView");
    userAgreementView = find(rootView, R.id.user_agreement_view, "userAgreementView");
    wechatLayout = find(rootView, R.id.wechat_layout, "wechatLayout");
    alipayLayout = find(rootView, R.id.alipay_layout, "alipayLayout");
    wechatSelected = find(rootView, R.id.wechat_selected, "wechatSelected");
    alipaySelected = find(rootView, R.id.alipay_selected, "alipaySelected");
    animView = find(rootView, R.id.anim_view, "animView");
    loadingView = find(rootView, R.id.loading_view, "loadingView");
    priceImage3 = find(rootView, R.id.price_image3, "priceImage3");
    priceImage4 = find(rootView, R.id.price_image4, "priceImage4");
  }

  /**
   * A null result throws instead of leaving a null field, and the type is checked by the cast at
   * each assignment.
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
  public static MemberStyleBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberStyleBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens in the next step.
    View root = inflater.inflate(R.layout.member_style_b, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberStyleBBinding bind(@NonNull View rootView) {
    // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
    return new MemberStyleBBinding((RelativeLayout) rootView);
  }
}
