/*
 * Holds direct references to the views of the chat_left_item layout so callers avoid repeated
 * lookups. inflate builds the view tree from the layout and hands it to bind. bind looks up each
 * required child by id and stops at the first one not found; otherwise it passes all of them, with
 * the root, to the private constructor. Every public field is final and set once, so a binding
 * stays tied to the one tree it was built from. Binding another row means calling bind or inflate
 * again.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnodex.easytalk.R;

/**
 * Instances come only from inflate or bind, because the constructor is private. A returned binding
 * therefore means all eighteen child views were found.
 */
public final class ChatLeftItemBinding {
  /**
   * Kept private and exposed through getRootView. It is the same object that was passed to bind,
   * cast to RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final Button btnSendExample;

  public final RelativeLayout contentRl;

  public final TextView contentTv;

  public final FrameLayout flContent;

  public final ImageView headIv;

  public final ImageView ivIconTrans;

  public final ImageView ivIconVague;

  public final ImageView ivVague;

  public final LottieAnimationView leftSound;

  public final LinearLayout llBottomTools;

  public final LinearLayout llExample;

  public final LinearLayout llTranslate;

  public final LinearLayout llVague;

  public final TextView tvLeftOperationResult;

  public final TextView tvTranslate;

  public final TextView tvVague;

  public final View vLeftLine2;

  public final View vLine;

  private ChatLeftItemBinding(RelativeLayout rootView, Button btnSendExample,
      RelativeLayout contentRl, TextView contentTv,
      FrameLayout flContent, ImageView headIv, ImageView ivIconTrans,
      ImageView ivIconVague, ImageView ivVague,
      LottieAnimationView leftSound, LinearLayout llBottomTools,
      LinearLayout llExample, LinearLayout llTranslate,
      LinearLayout llVague, TextView tvLeftOperationResult,
      TextView tvTranslate, TextView tvVague, View vLeftLine2,
      View vLine) {
    this.rootView = rootView;
    this.btnSendExample = btnSendExample;
    this.contentRl = contentRl;
    this.contentTv = contentTv;
    this.flContent = flContent;
    this.headIv = headIv;
    this.ivIconTrans = ivIconTrans;
    this.ivIconVague = ivIconVague;
    this.ivVague = ivVague;
    this.leftSound = leftSound;
    this.llBottomTools = llBottomTools;
    this.llExample = llExample;
    this.llTranslate = llTranslate;
    this.llVague = llVague;
    this.tvLeftOperationResult = tvLeftOperationResult;
    this.tvTranslate = tvTranslate;
    this.tvVague = tvVague;
    this.vLeftLine2 = vLeftLine2;
    this.vLine = vLine;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds the
   * root by hand when attachToParent is true. Passing true with a null parent fails at addView
   * with a NullPointerException before bind runs.
   */
  public static ChatLeftItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_left_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, not only one produced by inflate. The lookups
   * run in field order: if btnSendExample and contentRl are present but contentTv is absent, the
   * message names contentTv and no later id is checked.
   */
  public static ChatLeftItemBinding bind(View rootView) {
    // The name of each view is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Leaving this labeled block through a break is the only way to reach the throw. The normal
    // path returns from inside it.
    missing: {
      missingId = "btnSendExample";
      Button btnSendExample = rootView.findViewById(R.id.btn_send_example);
      if (btnSendExample == null) {
        break missing;
      }

      missingId = "contentRl";
      RelativeLayout contentRl = rootView.findViewById(R.id.content_rl);
      if (contentRl == null) {
        break missing;
      }

      missingId = "contentTv";
      TextView contentTv = rootView.findViewById(R.id.content_tv);
      if (contentTv == null) {
        break missing;
      }

      missingId = "flContent";
      FrameLayout flContent = rootView.findViewById(R.id.fl_content);
      if (flContent == null) {
        break missing;
      }

      missingId = "headIv";
      ImageView headIv = rootView.findViewById(R.id.head_iv);
      if (headIv == null) {
        break missing;
      }

      missingId = "ivIconTrans";
      ImageView ivIconTrans = rootView.findViewById(R.id.iv_icon_trans);
      if (ivIconTrans == null) {
        break missing;
      }

      missingId = "ivIconVague";
      ImageView ivIconVague = rootView.findViewById(R.id.iv_icon_vague);
      if (ivIconVague == null) {
        break missing;
      }

      missingId = "ivVague";
      ImageView ivVague = rootView.findViewById(R.id.iv_vague);
      if (ivVague == null) {
        break missing;
      }

      missingId = "leftSound";
      LottieAnimationView leftSound = rootView.findViewById(R.id.left_sound);
      if (leftSound == null) {
        break missing;
      }

      missingId = "llBottomTools";
      LinearLayout llBottomTools = rootView.findViewById(R.id.ll_bottom_tools);
      if (llBottomTools == null) {
        break missing;
      }

      missingId = "llExample";
      LinearLayout llExample = rootView.findViewById(R.id.ll_example);
      if (llExample == null) {
        break missing;
      }

      missingId = "llTranslate";
      LinearLayout llTranslate = rootView.findViewById(R.id.ll_translate);
      if (llTranslate == null) {
        break missing;
      }

      missingId = "llVague";
      LinearLayout llVague = rootView.findViewById(R.id.ll_vague);
      if (llVague == null) {
        break missing;
      }

      missingId = "tvLeftOperationResult";
      TextView tvLeftOperationResult = rootView.findViewById(R.id.tv_left_operation_result);
      if (tvLeftOperationResult == null) {
        break missing;
      }

      missingId = "tvTranslate";
      TextView tvTranslate = rootView.findViewById(R.id.tv_translate);
      if (tvTranslate == null) {
        break missing;
      }

      missingId = "tvVague";
      TextView tvVague = rootView.findViewById(R.id.tv_vague);
      if (tvVague == null) {
        break missing;
      }

      missingId = "vLeftLine2";
      View vLeftLine2 = rootView.findViewById(R.id.v_left_line_2);
      if (vLeftLine2 == null) {
        break missing;
      }

      missingId = "vLine";
      View vLine = rootView.findViewById(R.id.v_line);
      if (vLine == null) {
        break missing;
      }

      // The cast assumes the root is a RelativeLayout. A bound view of any other type fails here
      // with ClassCastException, even after every child was found.
      return new ChatLeftItemBinding((RelativeLayout) rootView, btnSendExample, contentRl,
          contentTv, flContent, headIv, ivIconTrans, ivIconVague, ivVague, leftSound, llBottomTools,
          llExample, llTranslate, llVague, tvLeftOperationResult, tvTranslate, tvVague, vLeftLine2,
          vLine);
    }
    // String.concat joins the fixed prefix with the recorded name, for example "Missing required
    // view with ID: headIv". The message carries the field name, not the resource id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
