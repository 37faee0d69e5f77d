/*
 * Binds the activity_discount_member layout to thirty-eight typed view fields. These mix platform
 * widgets with the androidx NestedScrollView and RecyclerView and a MarqueeView from the xui
 * library. The inflate overloads create the tree and hand it to bind. bind looks up every id in
 * field order, throws a NullPointerException naming the first absent one, and otherwise passes all
 * the views to the private constructor. Fields are public and final, so callers read and configure
 * the views directly but cannot repoint them after binding.
 */
package com.dalnora.pack.binding;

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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;
import com.xuexiang.xui.widget.textview.marqueen.MarqueeView;

public final class DiscountMemberBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView ivDownPng;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final ImageView ivPriceTip;

  @NonNull
  public final ImageView ivSelectAlipay;

  @NonNull
  public final ImageView ivSelectWechatpay;

  @NonNull
  public final ImageView ivTopHd;

  @NonNull
  public final LinearLayout llLongTip;

  @NonNull
  public final LinearLayout llPayAlipay;

  @NonNull
  public final LinearLayout llPayWechat;

  /**
   * The only view type here from a third-party library. Its id is the camelCase marqueeView rather
   * than snake_case like the others, so the field name and the id are spelled the same.
   */
  @NonNull
  public final MarqueeView marqueeView;

  @NonNull
  public final LinearLayout memberBottomLl;

  /**
   * Holds an ImageView despite the Ll suffix. bind reads member_open_ll into an ImageView
   * variable, so the layout must put an ImageView or subclass at that id, and callers get no
   * LinearLayout methods on it.
   */
  @NonNull
  public final ImageView memberOpenLl;

  /**
   * This is the androidx NestedScrollView, not the platform ScrollView. The layout must use that
   * class or a subclass at nested_scroll_view, or bind throws ClassCastException.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout payChoiceLl;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView rechargeTv;

  /**
   * bind only locates this list and sets no adapter or layout manager on it. The caller must
   * attach both before any items can appear.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlChooseFirstPayItem;

  @NonNull
  public final RelativeLayout rlDiscountTip;

  @NonNull
  public final RelativeLayout rlPayShow;

  @NonNull
  public final RelativeLayout rlPayWay;

  @NonNull
  public final ImageView topIv;

  @NonNull
  public final RelativeLayout topLl;

  @NonNull
  public final TextView tvBottomBuyTip;

  @NonNull
  public final TextView tvBottomCountdown;

  @NonNull
  public final TextView tvDownText;

  @NonNull
  public final TextView tvFirstPayItemTitle;

  /**
   * An ImageView despite the tv prefix, so it has no text methods even though its neighbours are
   * TextViews.
   */
  @NonNull
  public final ImageView tvFirstPayItemTitlePng;

  @NonNull
  public final TextView tvLastTime;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvPayWayTip;

  @NonNull
  public final TextView tvPriceDay;

  @NonNull
  public final TextView tvPriceShow;

  @NonNull
  public final TextView tvTvBottomCountdownTip;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvValueAdd;

  /**
   * Typed as plain View, so any widget carrying id v_top_holder satisfies the lookup.
   */
  @NonNull
  public final View vTopHolder;

  /**
   * Private and called only from bind. Its thirty-nine parameters are positional and many share a
   * type, so swapping two TextView or ImageView arguments would compile and quietly bind the wrong
   * fields. Keep the order identical to bind's call when adding a view.
   */
  private DiscountMemberBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView ivDownPng, @NonNull ImageView ivHand, @NonNull ImageView ivPriceTip,
      @NonNull ImageView ivSelectAlipay, @NonNull ImageView ivSelectWechatpay,
      @NonNull ImageView ivTopHd, @NonNull LinearLayout llLongTip,
      @NonNull LinearLayout llPayAlipay, @NonNull LinearLayout llPayWechat,
      @NonNull MarqueeView marqueeView, @NonNull LinearLayout memberBottomLl,
      @NonNull ImageView memberOpenLl, @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout payChoiceLl, @NonNull ProgressBar progress,
      @NonNull TextView rechargeTv, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlChooseFirstPayItem, @NonNull RelativeLayout rlDiscountTip,
      @NonNull RelativeLayout rlPayShow, @NonNull RelativeLayout rlPayWay,
      @NonNull ImageView topIv, @NonNull RelativeLayout topLl, @NonNull TextView tvBottomBuyTip,
      @NonNull TextView tvBottomCountdown, @NonNull TextView tvDownText,
      @NonNull TextView tvFirstPayItemTitle, @NonNull ImageView tvFirstPayItemTitlePng,
      @NonNull TextView tvLastTime, @NonNull TextView tvLine, @NonNull TextView tvPayWayTip,
      @NonNull TextView tvPriceDay, @NonNull TextView tvPriceShow,
      @NonNull TextView tvTvBottomCountdownTip, @NonNull TextView tvUserAgreement,
      @NonNull TextView tvValueAdd, @NonNull View vTopHolder) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.ivDownPng = ivDownPng;
    this.ivHand = ivHand;
    this.ivPriceTip = ivPriceTip;
    this.ivSelectAlipay = ivSelectAlipay;
    this.ivSelectWechatpay = ivSelectWechatpay;
    this.ivTopHd = ivTopHd;
    this.llLongTip = llLongTip;
    this.llPayAlipay = llPayAlipay;
    this.llPayWechat = llPayWechat;
    this.marqueeView = marqueeView;
    this.memberBottomLl = memberBottomLl;
    this.memberOpenLl = memberOpenLl;
    this.nestedScrollView = nestedScrollView;
    this.payChoiceLl = payChoiceLl;
    this.progress = progress;
    this.rechargeTv = rechargeTv;
    this.recyclerView = recyclerView;
    this.rlChooseFirstPayItem = rlChooseFirstPayItem;
    this.rlDiscountTip = rlDiscountTip;
    this.rlPayShow = rlPayShow;
    this.rlPayWay = rlPayWay;
    this.topIv = topIv;
    this.topLl = topLl;
    this.tvBottomBuyTip = tvBottomBuyTip;
    this.tvBottomCountdown = tvBottomCountdown;
    this.tvDownText = tvDownText;
    this.tvFirstPayItemTitle = tvFirstPayItemTitle;
    this.tvFirstPayItemTitlePng = tvFirstPayItemTitlePng;
    this.tvLastTime = tvLastTime;
    this.tvLine = tvLine;
    this.tvPayWayTip = tvPayWayTip;
    this.tvPriceDay = tvPriceDay;
    this.tvPriceShow = tvPriceShow;
    this.tvTvBottomCountdownTip = tvTvBottomCountdownTip;
    this.tvUserAgreement = tvUserAgreement;
    this.tvValueAdd = tvValueAdd;
    this.vTopHolder = vTopHolder;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachment is requested. The parent only gives the inflater
    // a container for building layout params, and addView below does the attaching. A null parent
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_discount_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountMemberBinding bind(@NonNull View rootView) {
    // The throw can read missingName only because every break out of the block assigns it first.
    // Java's definite-assignment rule enforces this, so a new lookup must set it before breaking.
    String missingName;
    missingId: {
      // Lookups follow field order, and the first absent id ends the search. For example, if
      // iv_hand and tv_line are both missing, the error names ivHand and tv_line is never looked
      // up.
      ImageView backIv = rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        missingName = "backIv";
        break missingId;
      }

      ImageView ivDownPng = rootView.findViewById(R.id.iv_down_png);
      if (ivDownPng == null) {
        missingName = "ivDownPng";
        break missingId;
      }

      ImageView ivHand = rootView.findViewById(R.id.iv_hand);
      if (ivHand == null) {
        missingName = "ivHand";
        break missingId;
      }

      ImageView ivPriceTip = rootView.findViewById(R.id.iv_price_tip);
      if (ivPriceTip == null) {
        missingName = "ivPriceTip";
        break missingId;
      }

      ImageView ivSelectAlipay = rootView.findViewById(R.id.iv_select_alipay);
      if (ivSelectAlipay == null) {
        missingName = "ivSelectAlipay";
        break missingId;
      }

      ImageView ivSelectWechatpay = rootView.findViewById(R.id.iv_select_wechatpay);
      if (ivSelectWechatpay == null) {
        missingName = "ivSelectWechatpay";
        break missingId;
      }

      ImageView ivTopHd = rootView.findViewById(R.id.iv_top_hd);
      if (ivTopHd == null) {
        missingName = "ivTopHd";
        break missingId;
      }

      LinearLayout llLongTip = rootView.findViewById(R.id.ll_long_tip);
      if (llLongTip == null) {
        missingName = "llLongTip";
        break missingId;
      }

      LinearLayout llPayAlipay = rootView.findViewById(R.id.ll_pay_alipay);
      if (llPayAlipay == null) {
        missingName = "llPayAlipay";
        break missingId;
      }

      LinearLayout llPayWechat = rootView.findViewById(R.id.ll_pay_wechat);
      if (llPayWechat == null) {
        missingName = "llPayWechat";
        break missingId;
      }

      // findViewById's generic result is cast to MarqueeView on assignment. A different widget at
      // this id therefore throws ClassCastException right here, before the null check runs.
      MarqueeView marqueeView = rootView.findViewById(R.id.marqueeView);
      if (marqueeView == null) {
        missingName = "marqueeView";
        break missingId;
      }

      LinearLayout memberBottomLl = rootView.findViewById(R.id.member_bottom_ll);
      if (memberBottomLl == null) {
        missingName = "memberBottomLl";
        break missingId;
      }

      ImageView memberOpenLl = rootView.findViewById(R.id.member_open_ll);
      if (memberOpenLl == null) {
        missingName = "memberOpenLl";
        break missingId;
      }

      NestedScrollView nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
      if (nestedScrollView == null) {
        missingName = "nestedScrollView";
        break missingId;
      }

      LinearLayout payChoiceLl = rootView.findViewById(R.id.pay_choice_ll);
      if (payChoiceLl == null) {
        missingName = "payChoiceLl";
        break missingId;
      }

      // findViewById returns the first view with this id in a depth-first walk from rootView. A
      // duplicate progress id earlier in the tree, such as one inside an included layout, would be
      // bound instead.
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        missingName = "progress";
        break missingId;
      }

      TextView rechargeTv = rootView.findViewById(R.id.recharge_tv);
      if (rechargeTv == null) {
        missingName = "rechargeTv";
        break missingId;
      }

      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        missingName = "recyclerView";
        break missingId;
      }

      RelativeLayout rlChooseFirstPayItem = rootView.findViewById(R.id.rl_choose_first_pay_item);
      if (rlChooseFirstPayItem == null) {
        missingName = "rlChooseFirstPayItem";
        break missingId;
      }

      RelativeLayout rlDiscountTip = rootView.findViewById(R.id.rl_discount_tip);
      if (rlDiscountTip == null) {
        missingName = "rlDiscountTip";
        break missingId;
      }

      RelativeLayout rlPayShow = rootView.findViewById(R.id.rl_pay_show);
      if (rlPayShow == null) {
        missingName = "rlPayShow";
        break missingId;
      }

      RelativeLayout rlPayWay = rootView.findViewById(R.id.rl_pay_way);
      if (rlPayWay == null) {
        missingName = "rlPayWay";
        break missingId;
      }

      ImageView topIv = rootView.findViewById(R.id.top_iv);
      if (topIv == null) {
        missingName = "topIv";
        break missingId;
      }

      // Ids are searched only under this rootView, so the same top_ll id used in other layouts
      // does not interfere with this lookup.
      RelativeLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        missingName = "topLl";
        break missingId;
      }

      TextView tvBottomBuyTip = rootView.findViewById(R.id.tv_bottom_buy_tip);
      if (tvBottomBuyTip == null) {
        missingName = "tvBottomBuyTip";
        break missingId;
      }

      TextView tvBottomCountdown = rootView.findViewById(R.id.tv_bottom_countdown);
      if (tvBottomCountdown == null) {
        missingName = "tvBottomCountdown";
        break missingId;
      }

      TextView tvDownText = rootView.findViewById(R.id.tv_down_text);
      if (tvDownText == null) {
        missingName = "tvDownText";
        break missingId;
      }

      TextView tvFirstPayItemTitle = rootView.findViewById(R.id.tv_first_pay_item_title);
      if (tvFirstPayItemTitle == null) {
        missingName = "tvFirstPayItemTitle";
        break missingId;
      }

      ImageView tvFirstPayItemTitlePng = rootView.findViewById(R.id.tv_first_pay_item_title_png);
      if (tvFirstPayItemTitlePng == null) {
        missingName = "tvFirstPayItemTitlePng";
        break missingId;
      }

      TextView tvLastTime = rootView.findViewById(R.id.tv_last_time);
      if (tvLastTime == null) {
        missingName = "tvLastTime";
        break missingId;
      }

      TextView tvLine = rootView.findViewById(R.id.tv_line);
      if (tvLine == null) {
        missingName = "tvLine";
        break missingId;
      }

      TextView tvPayWayTip = rootView.findViewById(R.id.tv_pay_way_tip);
      if (tvPayWayTip == null) {
        missingName = "tvPayWayTip";
        break missingId;
      }

      TextView tvPriceDay = rootView.findViewById(R.id.tv_price_day);
      if (tvPriceDay == null) {
        missingName = "tvPriceDay";
        break missingId;
      }

      TextView tvPriceShow = rootView.findViewById(R.id.tv_price_show);
      if (tvPriceShow == null) {
        missingName = "tvPriceShow";
        break missingId;
      }

      TextView tvTvBottomCountdownTip = rootView.findViewById(R.id.tv_tv_bottom_countdown_tip);
      if (tvTvBottomCountdownTip == null) {
        missingName = "tvTvBottomCountdownTip";
        break missingId;
      }

      TextView tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
      if (tvUserAgreement == null) {
        missingName = "tvUserAgreement";
        break missingId;
      }

      TextView tvValueAdd = rootView.findViewById(R.id.tv_value_add);
      if (tvValueAdd == null) {
        missingName = "tvValueAdd";
        break missingId;
      }

      View vTopHolder = rootView.findViewById(R.id.v_top_holder);
      if (vTopHolder == null) {
        missingName = "vTopHolder";
        break missingId;
      }

      // Reached only after all thirty-eight lookups succeeded. The argument order must match the
      // constructor exactly, and the cast needs a RelativeLayout root.
      return new DiscountMemberBinding((RelativeLayout) rootView, backIv, ivDownPng, ivHand,
          ivPriceTip, ivSelectAlipay, ivSelectWechatpay, ivTopHd, llLongTip, llPayAlipay,
          llPayWechat, marqueeView, memberBottomLl, memberOpenLl, nestedScrollView, payChoiceLl,
          progress, rechargeTv, recyclerView, rlChooseFirstPayItem, rlDiscountTip, rlPayShow,
          rlPayWay, topIv, topLl, tvBottomBuyTip, tvBottomCountdown, tvDownText, tvFirstPayItemTitle,
          tvFirstPayItemTitlePng, tvLastTime, tvLine, tvPayWayTip, tvPriceDay, tvPriceShow,
          tvTvBottomCountdownTip, tvUserAgreement, tvValueAdd, vTopHolder);
    }
    // Reports only the first missing field, e.g. "Missing required view with ID: tvValueAdd" when
    // tv_value_add is the earliest absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
