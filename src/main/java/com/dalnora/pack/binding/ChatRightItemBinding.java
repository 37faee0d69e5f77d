/*
 * Binds one right-hand chat row layout to typed view fields. inflate builds the row and passes it
 * to bind, which finds the ten children in a fixed order and stores them. Any absent child makes
 * bind throw, so every field of a returned binding is non-null.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnodex.easytalk.R;

public final class ChatRightItemBinding {
  /**
   * The view passed to bind, exposed through getRoot; adapters attach this one, not the children.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout contentRl;

  public final TextView contentTv;

  public final ImageView headIv;

  public final LinearLayout llBottomTools;

  public final LinearLayout llGrammarCheck;

  public final LinearLayout llPolish;

  public final ImageView rightNotice;

  public final TextView tvOperationResult;

  /**
   * Kept as a plain View, so no cast can fail for either line view whatever widget the layout
   * uses.
   */
  public final View vLine;

  public final View vLine2;

  private ChatRightItemBinding(RelativeLayout rootView,
      RelativeLayout contentRl, TextView contentTv, ImageView headIv,
      LinearLayout llBottomTools, LinearLayout llGrammarCheck,
      LinearLayout llPolish, ImageView rightNotice,
      TextView tvOperationResult, View vLine, View vLine2) {
    this.rootView = rootView;
    this.contentRl = contentRl;
    this.contentTv = contentTv;
    this.headIv = headIv;
    this.llBottomTools = llBottomTools;
    this.llGrammarCheck = llGrammarCheck;
    this.llPolish = llPolish;
    this.rightNotice = rightNotice;
    this.tvOperationResult = tvOperationResult;
    this.vLine = vLine;
    this.vLine2 = vLine2;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ChatRightItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the row, and addView below does it only on
    // request; a row meant for a list container normally comes in with attachToParent false and a
    // non-null parent.
    View root = inflater.inflate(R.layout.chat_right_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatRightItemBinding bind(View rootView) {
    // Holds the name reported if the view looked up next is missing.
    String missingName;
    // Lookups run in field order, so when several views are missing only the first one, starting
    // from contentRl, is reported.
    missingId: {
      missingName = "contentRl";
      RelativeLayout contentRl = (RelativeLayout) rootView.findViewById(R.id.content_rl);
      if (contentRl == null) {
        break missingId;
      }

      missingName = "contentTv";
      TextView contentTv = (TextView) rootView.findViewById(R.id.content_tv);
      if (contentTv == null) {
        break missingId;
      }

      missingName = "headIv";
      ImageView headIv = (ImageView) rootView.findViewById(R.id.head_iv);
      if (headIv == null) {
        break missingId;
      }

      missingName = "llBottomTools";
      LinearLayout llBottomTools = (LinearLayout) rootView.findViewById(R.id.ll_bottom_tools);
      if (llBottomTools == null) {
        break missingId;
      }

      missingName = "llGrammarCheck";
      LinearLayout llGrammarCheck = (LinearLayout) rootView.findViewById(R.id.ll_grammar_check);
      if (llGrammarCheck == null) {
        break missingId;
      }

      missingName = "llPolish";
      LinearLayout llPolish = (LinearLayout) rootView.findViewById(R.id.ll_polish);
      if (llPolish == null) {
        break missingId;
      }

      missingName = "rightNotice";
      ImageView rightNotice = (ImageView) rootView.findViewById(R.id.right_notice);
      if (rightNotice == null) {
        break missingId;
      }

      missingName = "tvOperationResult";
      TextView tvOperationResult = (TextView) rootView.findViewById(R.id.tv_operation_result);
      if (tvOperationResult == null) {
        break missingId;
      }

      missingName = "vLine";
      View vLine = rootView.findViewById(R.id.v_line);
      if (vLine == null) {
        break missingId;
      }

      missingName = "vLine2";
      // The id is v_line_2, but the reported name is vLine2, so errors use the field name rather
      // than the raw id.
      View vLine2 = rootView.findViewById(R.id.v_line_2);
      if (vLine2 == null) {
        break missingId;
      }

      // Requires the row root itself to be a RelativeLayout; otherwise this cast throws.
      return new ChatRightItemBinding((RelativeLayout) rootView, contentRl, contentTv, headIv,
          llBottomTools, llGrammarCheck, llPolish, rightNotice, tvOperationResult, vLine, vLine2);
    }
    // For example, if ll_polish is missing, the message ends with "llPolish" and no binding is
    // made.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
