/*
 * Holds typed references to every view of the exam chat fragment layout: a RecyclerView for the
 * chat, an input row, bottom tools and a nested translation panel. inflate builds the layout and
 * passes its root to bind. bind looks up nineteen IDs in a fixed order, stopping at the first one
 * that is absent. The included help_translate subtree is handed to TransResultBinding.bind, and
 * the returned holder is stored instead of the raw view. The finished object exposes the children
 * as public final fields and the RelativeLayout root through getRoot.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class ExamChatFragmentBinding {
  /**
   * Layout root, private so that it can only be read through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView chatRecyclerView;

  @NonNull
  public final FrameLayout coverFrame;

  /**
   * Holder for the included help_translate subtree rather than a bare View. Callers reach its
   * children through this object's own fields.
   */
  @NonNull
  public final TransResultBinding helpTranslate;

  @NonNull
  public final ImageView inputBtn;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final RelativeLayout inputLl;

  @NonNull
  public final LinearLayout inputLl2;

  @NonNull
  public final TextView inputSend;

  @NonNull
  public final ImageView inputSound;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRobotName;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final RelativeLayout rlBottomTools;

  @NonNull
  public final RelativeLayout topLl;

  @NonNull
  public final TextView tvExampleAnswer;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvOverPart2;

  @NonNull
  public final TextView tvTranslate;

  /**
   * Typed as plain View because only generic View operations are exposed for v_line.
   */
  @NonNull
  public final View vLine;

  private ExamChatFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView chatRecyclerView, @NonNull FrameLayout coverFrame,
      @NonNull TransResultBinding helpTranslate, @NonNull ImageView inputBtn,
      @NonNull EditText inputEdit, @NonNull RelativeLayout inputLl, @NonNull LinearLayout inputLl2,
      @NonNull TextView inputSend, @NonNull ImageView inputSound, @NonNull ImageView ivBack,
      @NonNull ImageView ivRobotName, @NonNull ImageView ivSetting,
      @NonNull RelativeLayout rlBottomTools, @NonNull RelativeLayout topLl,
      @NonNull TextView tvExampleAnswer, @NonNull TextView tvLanguage,
      @NonNull TextView tvOverPart2, @NonNull TextView tvTranslate, @NonNull View vLine) {
    this.rootView = rootView;
    this.chatRecyclerView = chatRecyclerView;
    this.coverFrame = coverFrame;
    this.helpTranslate = helpTranslate;
    this.inputBtn = inputBtn;
    this.inputEdit = inputEdit;
    this.inputLl = inputLl;
    this.inputLl2 = inputLl2;
    this.inputSend = inputSend;
    this.inputSound = inputSound;
    this.ivBack = ivBack;
    this.ivRobotName = ivRobotName;
    this.ivSetting = ivSetting;
    this.rlBottomTools = rlBottomTools;
    this.topLl = topLl;
    this.tvExampleAnswer = tvExampleAnswer;
    this.tvLanguage = tvLanguage;
    this.tvOverPart2 = tvOverPart2;
    this.tvTranslate = tvTranslate;
    this.vLine = vLine;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no container: the root is left detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the fragment layout root, which bind
    // casts to RelativeLayout. When attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_exam_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamChatFragmentBinding bind(@NonNull View rootView) {
    String missingId;
    // Every failed lookup breaks out of this labeled block to the single throw after it. missingId
    // is reassigned before each lookup, so at the throw it names the view that failed.
    missingId: {
      missingId = "chatRecyclerView";
      RecyclerView chatRecyclerView = rootView.findViewById(R.id.chat_recycler_view);
      if (chatRecyclerView == null) {
        break missingId;
      }

      missingId = "coverFrame";
      FrameLayout coverFrame = rootView.findViewById(R.id.cover_frame);
      if (coverFrame == null) {
        break missingId;
      }

      missingId = "helpTranslate";
      // help_translate is located as a plain View first, so that a missing include is reported
      // here as "helpTranslate" before any nested binding runs.
      View helpTranslate = rootView.findViewById(R.id.help_translate);
      if (helpTranslate == null) {
        break missingId;
      }
      // The nested bind runs before inputBtn and the later views are looked up. If it throws, that
      // exception escapes bind as-is, and the later lookups never happen.
      TransResultBinding binding_helpTranslate = TransResultBinding.bind(helpTranslate);

      missingId = "inputBtn";
      ImageView inputBtn = rootView.findViewById(R.id.input_btn);
      if (inputBtn == null) {
        break missingId;
      }

      missingId = "inputEdit";
      EditText inputEdit = rootView.findViewById(R.id.input_edit);
      if (inputEdit == null) {
        break missingId;
      }

      missingId = "inputLl";
      RelativeLayout inputLl = rootView.findViewById(R.id.input_ll);
      if (inputLl == null) {
        break missingId;
      }

      missingId = "inputLl2";
      LinearLayout inputLl2 = rootView.findViewById(R.id.input_ll2);
      if (inputLl2 == null) {
        break missingId;
      }

      missingId = "inputSend";
      TextView inputSend = rootView.findViewById(R.id.input_send);
      if (inputSend == null) {
        break missingId;
      }

      missingId = "inputSound";
      ImageView inputSound = rootView.findViewById(R.id.input_sound);
      if (inputSound == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "ivRobotName";
      ImageView ivRobotName = rootView.findViewById(R.id.iv_robot_name);
      if (ivRobotName == null) {
        break missingId;
      }

      missingId = "ivSetting";
      ImageView ivSetting = rootView.findViewById(R.id.iv_setting);
      if (ivSetting == null) {
        break missingId;
      }

      missingId = "rlBottomTools";
      RelativeLayout rlBottomTools = rootView.findViewById(R.id.rl_bottom_tools);
      if (rlBottomTools == null) {
        break missingId;
      }

      missingId = "topLl";
      RelativeLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        break missingId;
      }

      missingId = "tvExampleAnswer";
      TextView tvExampleAnswer = rootView.findViewById(R.id.tv_example_answer);
      if (tvExampleAnswer == null) {
        break missingId;
      }

      missingId = "tvLanguage";
      TextView tvLanguage = rootView.findViewById(R.id.tv_language);
      if (tvLanguage == null) {
        break missingId;
      }

      missingId = "tvOverPart2";
      TextView tvOverPart2 = rootView.findViewById(R.id.tv_over_part2);
      if (tvOverPart2 == null) {
        break missingId;
      }

      missingId = "tvTranslate";
      TextView tvTranslate = rootView.findViewById(R.id.tv_translate);
      if (tvTranslate == null) {
        break missingId;
      }

      missingId = "vLine";
      // findViewById searches the whole subtree under rootView. IDs that share a name with views
      // in other layouts, such as top_ll, resolve within this tree only.
      View vLine = rootView.findViewById(R.id.v_line);
      if (vLine == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups and the nested bind succeed. The cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new ExamChatFragmentBinding((RelativeLayout) rootView, chatRecyclerView, coverFrame,
          binding_helpTranslate, inputBtn, inputEdit, inputLl, inputLl2, inputSend, inputSound,
          ivBack, ivRobotName, ivSetting, rlBottomTools, topLl, tvExampleAnswer, tvLanguage,
          tvOverPart2, tvTranslate, vLine);
    }
    // Order decides the message. If inputEdit and vLine are both absent, the result is "Missing
    // required view with ID: inputEdit", because inputEdit is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
