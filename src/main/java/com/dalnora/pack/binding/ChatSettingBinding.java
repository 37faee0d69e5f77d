/*
 * Binds the activity_chat_setting layout, whose root is a LinearLayout, to ten final fields of
 * concrete view types, three of them SwitchCompat. Callers get an instance only from bind, either
 * directly on an existing view tree or through one of the inflate overloads, which first inflate
 * the layout. bind resolves each child by ID in a fixed order and stops at the first absent one
 * with a NullPointerException that names it. A successful call hands all views to the private
 * constructor in one step, so an instance never holds a partial set.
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

public final class ChatSettingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat chanegAutoPlayVoice;

  @NonNull
  public final SwitchCompat chanegAutoVague;

  @NonNull
  public final SwitchCompat chanegEnableInputText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout topLl;

  @NonNull
  public final TextView tvFast;

  @NonNull
  public final TextView tvNormal;

  @NonNull
  public final TextView tvRobotName;

  @NonNull
  public final TextView tvSlow;

  @NonNull
  public final TextView tvVerySlow;

  /**
   * Three SwitchCompat and five TextView parameters sit side by side, so argument order must
   * follow the field order exactly. The compiler cannot catch a swap within the same type.
   */
  private ChatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat chanegAutoPlayVoice, @NonNull SwitchCompat chanegAutoVague,
      @NonNull SwitchCompat chanegEnableInputText, @NonNull ImageView ivBack,
      @NonNull RelativeLayout topLl, @NonNull TextView tvFast, @NonNull TextView tvNormal,
      @NonNull TextView tvRobotName, @NonNull TextView tvSlow, @NonNull TextView tvVerySlow) {
    this.rootView = rootView;
    this.chanegAutoPlayVoice = chanegAutoPlayVoice;
    this.chanegAutoVague = chanegAutoVague;
    this.chanegEnableInputText = chanegEnableInputText;
    this.ivBack = ivBack;
    this.topLl = topLl;
    this.tvFast = tvFast;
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
  public static ChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is neither attached nor given
    // container-specific LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while passing false lets the inflater create LayoutParams for the
    // parent's type without adding the view. The explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_chat_setting, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSettingBinding bind(@NonNull View rootView) {
    String missingId;
    // A break from this labelled block carries the field name to the throw below. A normal exit
    // never reaches that throw, because the block returns.
    missingId: {
      // Whatever holds this ID must be a SwitchCompat or a subclass, or the cast throws
      // ClassCastException.
      SwitchCompat chanegAutoPlayVoice =
          (SwitchCompat) rootView.findViewById(R.id.chaneg_auto_play_voice);
      if (chanegAutoPlayVoice == null) {
        missingId = "chanegAutoPlayVoice";
        break missingId;
      }

      SwitchCompat chanegAutoVague = (SwitchCompat) rootView.findViewById(R.id.chaneg_auto_vague);
      if (chanegAutoVague == null) {
        missingId = "chanegAutoVague";
        break missingId;
      }

      SwitchCompat chanegEnableInputText =
          (SwitchCompat) rootView.findViewById(R.id.chaneg_enable_input_text);
      if (chanegEnableInputText == null) {
        missingId = "chanegEnableInputText";
        break missingId;
      }

      ImageView ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        missingId = "ivBack";
        break missingId;
      }

      // Here topLl is a RelativeLayout, while ActivityCreateBinding declares a LinearLayout field
      // of the same name. Each binding casts to the type its own layout uses.
      RelativeLayout topLl = (RelativeLayout) rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        missingId = "topLl";
        break missingId;
      }

      TextView tvFast = (TextView) rootView.findViewById(R.id.tv_fast);
      if (tvFast == null) {
        missingId = "tvFast";
        break missingId;
      }

      TextView tvNormal = (TextView) rootView.findViewById(R.id.tv_normal);
      if (tvNormal == null) {
        missingId = "tvNormal";
        break missingId;
      }

      TextView tvRobotName = (TextView) rootView.findViewById(R.id.tv_robot_name);
      if (tvRobotName == null) {
        missingId = "tvRobotName";
        break missingId;
      }

      TextView tvSlow = (TextView) rootView.findViewById(R.id.tv_slow);
      if (tvSlow == null) {
        missingId = "tvSlow";
        break missingId;
      }

      // Last lookup: if only tv_very_slow is absent, nine lookups succeed and the message ends in
      // tvVerySlow.
      TextView tvVerySlow = (TextView) rootView.findViewById(R.id.tv_very_slow);
      if (tvVerySlow == null) {
        missingId = "tvVerySlow";
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new ChatSettingBinding((LinearLayout) rootView, chanegAutoPlayVoice, chanegAutoVague,
          chanegEnableInputText, ivBack, topLl, tvFast, tvNormal, tvRobotName, tvSlow, tvVerySlow);
    }
    // Names the Java field, for example chanegAutoVague, rather than the resource name
    // chaneg_auto_vague.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
