/*
 * Binds the activity_member layout, whose root is a RelativeLayout, to typed handles for each
 * required child view. inflate builds the tree and passes its root to bind. bind looks up every
 * child by id in a fixed order and then hands them all, with the root, to the private constructor.
 * The resulting object exposes only final fields and getRoot, so its handles cannot be swapped
 * after construction. A layout that lacks any of the ids makes bind throw, and the message names
 * the first missing field.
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

public final class ActivityMemberBinding {
  /**
   * Cast to RelativeLayout in bind after all lookups succeed. A root of another type therefore
   * throws ClassCastException, not the missing-view NullPointerException. The field is private and
   * is read through getRoot.
   */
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

  /**
   * This field and the next are separate handles found under iv_select_alipay and
   * iv_select_wechatpay. Both must be ImageViews, and the binding does nothing to keep their
   * states in step.
   */
  @NonNull
  public final ImageView ivSelectAlipay;

  @NonNull
  public final ImageView ivSelectWechatpay;

  @NonNull
  public final LinearLayout llLongTip;

  @NonNull
  public final LinearLayout llPayAlipay;

  @NonNull
  public final LinearLayout llPayWechat;

  /**
   * Its type comes from the XUI widget library. Its id constant is R.id.marqueeView, which breaks
   * the snake_case pattern of the other ids, so renaming it in the layout means changing that
   * lookup too.
   */
  @NonNull
  public final MarqueeView marqueeView;

  @NonNull
  public final LinearLayout memberBottomLl;

  /**
   * Declared as ImageView, so the view with id member_open_ll must be an ImageView or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final ImageView memberOpenLl;

  /**
   * Typed as the AndroidX NestedScrollView. A view of another class with this id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout payChoiceLl;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView rechargeTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlChooseFirstPayItem;

  @NonNull
  public final RelativeLayout rlPayShow;

  @NonNull
  public final RelativeLayout rlPayWay;

  @NonNull
  public final ImageView topIv;

  /**
   * Typed as RelativeLayout here. The field of the same name in ActivityAllStarBinding is a
   * LinearLayout, so code written against one binding's topLl cannot assume the other's type.
   */
  @NonNull
  public final RelativeLayout topLl;

  @NonNull
  public final TextView tvBottomBuyTip;

  @NonNull
  public final TextView tvDownText;

  @NonNull
  public final TextView tvFirstPayItemTitle;

  /**
   * Declared as ImageView even though its neighbours starting with tv are TextViews, so the view
   * with id tv_first_pay_item_title_png must be an ImageView.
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
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvValueAdd;

  /**
   * Typed as plain View, so any view class carrying id v_top_holder passes bind. Callers that need
   * a subtype must cast it themselves.
   */
  @NonNull
  public final View vTopHolder;

  private ActivityMemberBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView ivDownPng, @NonNull ImageView ivHand, @NonNull ImageView ivPriceTip,
      @NonNull ImageView ivSelectAlipay, @NonNull ImageView ivSelectWechatpay,
      @NonNull LinearLayout llLongTip, @NonNull LinearLayout llPayAlipay,
      @NonNull LinearLayout llPayWechat, @NonNull MarqueeView marqueeView,
      @NonNull LinearLayout memberBottomLl, @NonNull ImageView memberOpenLl,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout payChoiceLl,
      @NonNull ProgressBar progress, @NonNull TextView rechargeTv,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlChooseFirstPayItem,
      @NonNull RelativeLayout rlPayShow, @NonNull RelativeLayout rlPayWay,
      @NonNull ImageView topIv, @NonNull RelativeLayout topLl,
      @NonNull TextView tvBottomBuyTip, @NonNull TextView tvDownText,
      @NonNull TextView tvFirstPayItemTitle, @NonNull ImageView tvFirstPayItemTitlePng,
      @NonNull TextView tvLastTime, @NonNull TextView tvLine, @NonNull TextView tvPayWayTip,
      @NonNull TextView tvPriceDay, @NonNull TextView tvPriceShow,
      @NonNull TextView tvUserAgreement, @NonNull TextView tvValueAdd, @NonNull View vTopHolder) {
    // Stores the handles exactly as bind found them. The constructor is private, so every instance
    // comes from bind, where each argument was checked as non-null.
    this.rootView = rootView;
    this.backIv = backIv;
    this.ivDownPng = ivDownPng;
    this.ivHand = ivHand;
    this.ivPriceTip = ivPriceTip;
    this.ivSelectAlipay = ivSelectAlipay;
    this.ivSelectWechatpay = ivSelectWechatpay;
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
    this.rlPayShow = rlPayShow;
    this.rlPayWay = rlPayWay;
    this.topIv = topIv;
    this.topLl = topLl;
    this.tvBottomBuyTip = tvBottomBuyTip;
    this.tvDownText = tvDownText;
    this.tvFirstPayItemTitle = tvFirstPayItemTitle;
    this.tvFirstPayItemTitlePng = tvFirstPayItemTitlePng;
    this.tvLastTime = tvLastTime;
    this.tvLine = tvLine;
    this.tvPayWayTip = tvPayWayTip;
    this.tvPriceDay = tvPriceDay;
    this.tvPriceShow = tvPriceShow;
    this.tvUserAgreement = tvUserAgreement;
    this.tvValueAdd = tvValueAdd;
    this.vTopHolder = vTopHolder;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, not a new one, on every call.
    return rootView;
  }

  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent supplies layout params for the root, and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call, so the inflater returns the layout's root rather than
    // parent. Attaching is done separately so that bind always receives the root.
    View root = inflater.inflate(R.layout.activity_member, parent, false);
    // Passing attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if that view is missing.
    int id;
    String missingName;
    // Each failed lookup breaks out of this labeled block to the throw below, so the constructor
    // call is reached only when no lookup returned null.
    missingId: {
      // findViewById searches rootView and its descendants. It assigns the result through an
      // unchecked generic cast, so a view whose class does not match the declared local type
      // throws ClassCastException on this kind of line rather than yielding null.
      id = R.id.back_iv;
      missingName = "backIv";
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.iv_down_png;
      missingName = "ivDownPng";
      ImageView ivDownPng = rootView.findViewById(id);
      if (ivDownPng == null) {
        break missingId;
      }

      id = R.id.iv_hand;
      missingName = "ivHand";
      ImageView ivHand = rootView.findViewById(id);
      if (ivHand == null) {
        break missingId;
      }

      id = R.id.iv_price_tip;
      missingName = "ivPriceTip";
      ImageView ivPriceTip = rootView.findViewById(id);
      if (ivPriceTip == null) {
        break missingId;
      }

      id = R.id.iv_select_alipay;
      missingName = "ivSelectAlipay";
      ImageView ivSelectAlipay = rootView.findViewById(id);
      if (ivSelectAlipay == null) {
        break missingId;
      }

      id = R.id.iv_select_wechatpay;
      missingName = "ivSelectWechatpay";
      ImageView ivSelectWechatpay = rootView.findViewById(id);
      if (ivSelectWechatpay == null) {
        break missingId;
      }

      id = R.id.ll_long_tip;
      missingName = "llLongTip";
      LinearLayout llLongTip = rootView.findViewById(id);
      if (llLongTip == null) {
        break missingId;
      }

      id = R.id.ll_pay_alipay;
      missingName = "llPayAlipay";
      LinearLayout llPayAlipay = rootView.findViewById(id);
      if (llPayAlipay == null) {
        break missingId;
      }

      id = R.id.ll_pay_wechat;
      missingName = "llPayWechat";
      LinearLayout llPayWechat = rootView.findViewById(id);
      if (llPayWechat == null) {
        break missingId;
      }

      // Uses the camel-case id constant marqueeView, unlike the snake_case ids around it.
      id = R.id.marqueeView;
      missingName = "marqueeView";
      MarqueeView marqueeView = rootView.findViewById(id);
      if (marqueeView == null) {
        break missingId;
      }

      id = R.id.member_bottom_ll;
      missingName = "memberBottomLl";
      LinearLayout memberBottomLl = rootView.findViewById(id);
      if (memberBottomLl == null) {
        break missingId;
      }

      id = R.id.member_open_ll;
      missingName = "memberOpenLl";
      ImageView memberOpenLl = rootView.findViewById(id);
      if (memberOpenLl == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      missingName = "nestedScrollView";
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pay_choice_ll;
      missingName = "payChoiceLl";
      LinearLayout payChoiceLl = rootView.findViewById(id);
      if (payChoiceLl == null) {
        break missingId;
      }

      id = R.id.progress;
      missingName = "progress";
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recharge_tv;
      missingName = "rechargeTv";
      TextView rechargeTv = rootView.findViewById(id);
      if (rechargeTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      missingName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_choose_first_pay_item;
      missingName = "rlChooseFirstPayItem";
      RelativeLayout rlChooseFirstPayItem = rootView.findViewById(id);
      if (rlChooseFirstPayItem == null) {
        break missingId;
      }

      id = R.id.rl_pay_show;
      missingName = "rlPayShow";
      RelativeLayout rlPayShow = rootView.findViewById(id);
      if (rlPayShow == null) {
        break missingId;
      }

      id = R.id.rl_pay_way;
      missingName = "rlPayWay";
      RelativeLayout rlPayWay = rootView.findViewById(id);
      if (rlPayWay == null) {
        break missingId;
      }

      id = R.id.top_iv;
      missingName = "topIv";
      ImageView topIv = rootView.findViewById(id);
      if (topIv == null) {
        break missingId;
      }

      // Looked up as RelativeLayout; a LinearLayout with this id would throw ClassCastException
      // here.
      id = R.id.top_ll;
      missingName = "topLl";
      RelativeLayout topLl = rootView.findViewById(id);
      if (topLl == null) {
        break missingId;
      }

      id = R.id.tv_bottom_buy_tip;
      missingName = "tvBottomBuyTip";
      TextView tvBottomBuyTip = rootView.findViewById(id);
      if (tvBottomBuyTip == null) {
        break missingId;
      }

      id = R.id.tv_down_text;
      missingName = "tvDownText";
      TextView tvDownText = rootView.findViewById(id);
      if (tvDownText == null) {
        break missingId;
      }

      id = R.id.tv_first_pay_item_title;
      missingName = "tvFirstPayItemTitle";
      TextView tvFirstPayItemTitle = rootView.findViewById(id);
      if (tvFirstPayItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_first_pay_item_title_png;
      missingName = "tvFirstPayItemTitlePng";
      ImageView tvFirstPayItemTitlePng = rootView.findViewById(id);
      if (tvFirstPayItemTitlePng == null) {
        break missingId;
      }

      id = R.id.tv_last_time;
      missingName = "tvLastTime";
      TextView tvLastTime = rootView.findViewById(id);
      if (tvLastTime == null) {
        break missingId;
      }

      id = R.id.tv_line;
      missingName = "tvLine";
      TextView tvLine = rootView.findViewById(id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_pay_way_tip;
      missingName = "tvPayWayTip";
      TextView tvPayWayTip = rootView.findViewById(id);
      if (tvPayWayTip == null) {
        break missingId;
      }

      id = R.id.tv_price_day;
      missingName = "tvPriceDay";
      TextView tvPriceDay = rootView.findViewById(id);
      if (tvPriceDay == null) {
        break missingId;
      }

      id = R.id.tv_price_show;
      missingName = "tvPriceShow";
      TextView tvPriceShow = rootView.findViewById(id);
      if (tvPriceShow == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      missingName = "tvUserAgreement";
      TextView tvUserAgreement = rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_value_add;
      missingName = "tvValueAdd";
      TextView tvValueAdd = rootView.findViewById(id);
      if (tvValueAdd == null) {
        break missingId;
      }

      // The last lookup. Because the target type is View, only absence can fail it, never a type
      // mismatch.
      id = R.id.v_top_holder;
      missingName = "vTopHolder";
      View vTopHolder = rootView.findViewById(id);
      if (vTopHolder == null) {
        break missingId;
      }

      // Reached only after all lookups returned non-null. The cast of rootView is the final check,
      // so a non-RelativeLayout root fails here only after every child was found.
      return new ActivityMemberBinding((RelativeLayout) rootView, backIv, ivDownPng, ivHand,
          ivPriceTip, ivSelectAlipay, ivSelectWechatpay, llLongTip, llPayAlipay, llPayWechat,
          marqueeView, memberBottomLl, memberOpenLl, nestedScrollView, payChoiceLl, progress,
          rechargeTv, recyclerView, rlChooseFirstPayItem, rlPayShow, rlPayWay, topIv, topLl,
          tvBottomBuyTip, tvDownText, tvFirstPayItemTitle, tvFirstPayItemTitlePng, tvLastTime,
          tvLine, tvPayWayTip, tvPriceDay, tvPriceShow, tvUserAgreement, tvValueAdd, vTopHolder);
    }
    // Reached only through a break, when missingName holds the field whose lookup returned null.
    // For example, if every view up to nested_scroll_view is found and pay_choice_ll is not, the
    // message ends with payChoiceLl.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
