/*
 * Gives typed access to the eleven required views of the activity_exam_chat_setting layout: two
 * SwitchCompat widgets, an ImageView, a RelativeLayout and seven TextViews. inflate produces the
 * tree and forwards its root to bind. bind resolves each id in declaration order and stops at the
 * first absent one, throwing with its field name; otherwise it hands all views to the private
 * constructor. The root must be a LinearLayout, because bind casts it to that type.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.zalnodex.easytalk.R;

public final class ExamChatSettingBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names keep the "chaneg" spelling, and bind reports them exactly so in its error text.
   */
  @NonNull
  public final SwitchCompat chanegAutoPlayVoice;

  @NonNull
  public final SwitchCompat chanegAutoVague;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout topLl;

  @NonNull
  public final TextView tvFast;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvNormal;

  @NonNull
  public final TextView tvRobotName;

  @NonNull
  public final TextView tvSlow;

  @NonNull
  public final TextView tvVerySlow;

  private ExamChatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat chanegAutoPlayVoice, @NonNull SwitchCompat chanegAutoVague,
      @NonNull ImageView ivBack, @NonNull RelativeLayout topLl, @NonNull TextView tvFast,
      @NonNull TextView tvFemale, @NonNull TextView tvMale, @NonNull TextView tvNormal,
      @NonNull TextView tvRobotName, @NonNull TextView tvSlow, @NonNull TextView tvVerySlow) {
    this.rootView = rootView;
    this.chanegAutoPlayVoice = chanegAutoPlayVoice;
    this.chanegAutoVague = chanegAutoVague;
    this.ivBack = ivBack;
    this.topLl = topLl;
    this.tvFast = tvFast;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
    this.tvNormal = tvNormal;
    this.tvRobotName = tvRobotName;
    this.tvSlow = tvSlow;
    this.tvVerySlow = tvVerySlow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this step the parent is used only for layout params. addView below attaches the root when
    // asked, and throws NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.activity_exam_chat_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamChatSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      // The switches are looked up first. If R.id.chaneg_auto_vague is absent, chanegAutoPlayVoice
      // is found, missingId becomes "chanegAutoVague", and the break skips the remaining nine
      // lookups.
      missingId = "chanegAutoPlayVoice";
      // Assigning to SwitchCompat casts the result, so another widget type under this id throws
      // ClassCastException instead of the missing-view error.
      SwitchCompat chanegAutoPlayVoice = rootView.findViewById(R.id.chaneg_auto_play_voice);
      if (chanegAutoPlayVoice == null) {
        break missingId;
      }

      missingId = "chanegAutoVague";
      SwitchCompat chanegAutoVague = rootView.findViewById(R.id.chaneg_auto_vague);
      if (chanegAutoVague == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "topLl";
      RelativeLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        break missingId;
      }

      missingId = "tvFast";
      TextView tvFast = rootView.findViewById(R.id.tv_fast);
      if (tvFast == null) {
        break missingId;
      }

      missingId = "tvFemale";
      TextView tvFemale = rootView.findViewById(R.id.tv_female);
      if (tvFemale == null) {
        break missingId;
      }

      missingId = "tvMale";
      TextView tvMale = rootView.findViewById(R.id.tv_male);
      if (tvMale == null) {
        break missingId;
      }

      missingId = "tvNormal";
      TextView tvNormal = rootView.findViewById(R.id.tv_normal);
      if (tvNormal == null) {
        break missingId;
      }

      missingId = "tvRobotName";
      TextView tvRobotName = rootView.findViewById(R.id.tv_robot_name);
      if (tvRobotName == null) {
        break missingId;
      }

      missingId = "tvSlow";
      TextView tvSlow = rootView.findViewById(R.id.tv_slow);
      if (tvSlow == null) {
        break missingId;
      }

      missingId = "tvVerySlow";
      TextView tvVerySlow = rootView.findViewById(R.id.tv_very_slow);
      if (tvVerySlow == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new ExamChatSettingBinding((LinearLayout) rootView, chanegAutoPlayVoice,
          chanegAutoVague, ivBack, topLl, tvFast, tvFemale, tvMale, tvNormal, tvRobotName, tvSlow,
          tvVerySlow);
    }
    // The message names the first absent field, such as "tvRobotName", not its resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
