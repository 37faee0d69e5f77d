/*
 * Builds a typed holder for the member_style_e layout. The inflate methods create the view tree
 * and pass its root to bind, which casts it and lets the constructor look up each of the eleven
 * child views by id exactly once. Callers then read those views as final fields instead of calling
 * findViewById themselves. getRoot returns the same RelativeLayout the holder was bound to.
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
 * Holds the views of R.layout.member_style_e; bind fails with the name of the first missing view.
 */
public final class MemberStyleEBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv, memberOpenLl, priceShowPic3Iv, wechatCheck, alipayCheck, animatedView;

  @NonNull
  public final TextView userServiceTv, userAgreementTv;

  @NonNull
  public final LinearLayout wechatLayout, alipayLayout;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * The lookups run in this order, so when several ids are absent the exception names the one that
   * comes first here.
   */
  private MemberStyleEBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    backIv = find(rootView, R.id.back_iv, "backIv");
    memberOpenLl = find(rootView, R.id.member_open_ll, "memberOpenLl");
    priceShowPic3Iv = find(rootView, R.id.price_show_pic3_iv, "priceShowPic3Iv");
    userServiceTv = find(rootView, R.id.user_service_tv, "userServiceTv");
    userAgreementTv = find(rootView, R.id.user_agreement_tv, "userAgreementTv");
    wechatLayout = find(rootView, R.id.wechat_layout, "wechatLayout");
    alipayLayout = find(rootView, R.id.alipay_layout, "alipayLayout");
    wechatCheck = find(rootView, R.id.wechat_check, "wechatCheck");
    alipayCheck = find(rootView, R.id.alipay_check, "alipayCheck");
    animatedView = find(rootView, R.id.animated_view, "animatedView");
    loadingView = find(rootView, R.id.loading_view, "loadingView");
  }

  /**
   * T is inferred from the field being assigned. If the id holds a view of another class, the
   * caller's assignment fails with ClassCastException rather than with this message.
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
  public static MemberStyleEBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberStyleEBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so parent only supplies layout params. Attaching
    // through addView means bind still receives the layout's own root; inflating with attachToRoot
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.member_style_e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberStyleEBinding bind(@NonNull View rootView) {
    // The root passed in must be a RelativeLayout, or this cast throws ClassCastException before
    // any lookup runs.
    return new MemberStyleEBinding((RelativeLayout) rootView);
  }
}
