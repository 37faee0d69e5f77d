/*
 * Wraps an already inflated speak_with view tree, rooted in a RelativeLayout, in typed handles for
 * its fourteen children, including two EditTexts and two Lottie animation views. bind is the only
 * factory: it finds each child by id in field order and then either passes all of them, with the
 * root, to the private constructor or throws, naming the first child that is absent. The caller
 * inflates and attaches the tree and gets the root back through getRoot.
 */
package com.dalnora.pack.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnodex.easytalk.R;

public final class SpeakWithBinding {
  /**
   * Cast to RelativeLayout at the end of bind, so the view passed in must itself be a
   * RelativeLayout, not merely contain one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlSpeakWith;

  @NonNull
  public final ImageView soundBtCancel;

  @NonNull
  public final RelativeLayout soundBtLl;

  @NonNull
  public final ImageView soundBtSend;

  /**
   * Declared as EditText; a plain TextView with id speak_et fails the typed assignment in bind.
   */
  @NonNull
  public final EditText speakEt;

  @NonNull
  public final ImageView speakIcon;

  /**
   * Typed as LottieAnimationView from the Lottie library, so the view with id speak_record_rl must
   * be that class or a subclass. Any other class with that id makes bind throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView speakRecordRl;

  @NonNull
  public final RelativeLayout speakRecordTxtFrRl;

  /**
   * Same rule as speakRecordRl: the view with id speak_record_txt_iv must be a
   * LottieAnimationView.
   */
  @NonNull
  public final LottieAnimationView speakRecordTxtIv;

  @NonNull
  public final RelativeLayout speakRecordTxtRl;

  @NonNull
  public final ImageView speakRlSoundIv;

  @NonNull
  public final TextView speakTv;

  /**
   * Also an EditText even though its name starts with tv, so the view with id
   * tv_speak_with_content must be an EditText or a subclass.
   */
  @NonNull
  public final EditText tvSpeakWithContent;

  private SpeakWithBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlSpeakWith, @NonNull ImageView soundBtCancel,
      @NonNull RelativeLayout soundBtLl, @NonNull ImageView soundBtSend, @NonNull EditText speakEt,
      @NonNull ImageView speakIcon, @NonNull LottieAnimationView speakRecordRl,
      @NonNull RelativeLayout speakRecordTxtFrRl, @NonNull LottieAnimationView speakRecordTxtIv,
      @NonNull RelativeLayout speakRecordTxtRl, @NonNull ImageView speakRlSoundIv,
      @NonNull TextView speakTv, @NonNull EditText tvSpeakWithContent) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.rlSpeakWith = rlSpeakWith;
    this.soundBtCancel = soundBtCancel;
    this.soundBtLl = soundBtLl;
    this.soundBtSend = soundBtSend;
    this.speakEt = speakEt;
    this.speakIcon = speakIcon;
    this.speakRecordRl = speakRecordRl;
    this.speakRecordTxtFrRl = speakRecordTxtFrRl;
    this.speakRecordTxtIv = speakRecordTxtIv;
    this.speakRecordTxtRl = speakRecordTxtRl;
    this.speakRlSoundIv = speakRlSoundIv;
    this.speakTv = speakTv;
    this.tvSpeakWithContent = tvSpeakWithContent;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view given to bind, which the caller already owns.
    return rootView;
  }

  /**
   * The lookups search rootView and its descendants, so the children must lie inside the given
   * tree. A type mismatch throws ClassCastException at the assignment instead of yielding null.
   */
  @NonNull
  public static SpeakWithBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if that view is missing.
    int id;
    String missingName;
    missingId: {
      // Lookups run in field order from rl_content to tv_speak_with_content. The first null ends
      // the block with missingName naming that field.
      id = R.id.rl_content;
      missingName = "rlContent";
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_speak_with;
      missingName = "rlSpeakWith";
      RelativeLayout rlSpeakWith = rootView.findViewById(id);
      if (rlSpeakWith == null) {
        break missingId;
      }

      id = R.id.sound_bt_cancel;
      missingName = "soundBtCancel";
      ImageView soundBtCancel = rootView.findViewById(id);
      if (soundBtCancel == null) {
        break missingId;
      }

      id = R.id.sound_bt_ll;
      missingName = "soundBtLl";
      RelativeLayout soundBtLl = rootView.findViewById(id);
      if (soundBtLl == null) {
        break missingId;
      }

      id = R.id.sound_bt_send;
      missingName = "soundBtSend";
      ImageView soundBtSend = rootView.findViewById(id);
      if (soundBtSend == null) {
        break missingId;
      }

      id = R.id.speak_et;
      missingName = "speakEt";
      EditText speakEt = rootView.findViewById(id);
      if (speakEt == null) {
        break missingId;
      }

      id = R.id.speak_icon;
      missingName = "speakIcon";
      ImageView speakIcon = rootView.findViewById(id);
      if (speakIcon == null) {
        break missingId;
      }

      // The first of the two Lottie lookups; a null result here reports speakRecordRl.
      id = R.id.speak_record_rl;
      missingName = "speakRecordRl";
      LottieAnimationView speakRecordRl = rootView.findViewById(id);
      if (speakRecordRl == null) {
        break missingId;
      }

      id = R.id.speak_record_txt_fr_rl;
      missingName = "speakRecordTxtFrRl";
      RelativeLayout speakRecordTxtFrRl = rootView.findViewById(id);
      if (speakRecordTxtFrRl == null) {
        break missingId;
      }

      id = R.id.speak_record_txt_iv;
      missingName = "speakRecordTxtIv";
      LottieAnimationView speakRecordTxtIv = rootView.findViewById(id);
      if (speakRecordTxtIv == null) {
        break missingId;
      }

      id = R.id.speak_record_txt_rl;
      missingName = "speakRecordTxtRl";
      RelativeLayout speakRecordTxtRl = rootView.findViewById(id);
      if (speakRecordTxtRl == null) {
        break missingId;
      }

      id = R.id.speak_rl_sound_iv;
      missingName = "speakRlSoundIv";
      ImageView speakRlSoundIv = rootView.findViewById(id);
      if (speakRlSoundIv == null) {
        break missingId;
      }

      id = R.id.speak_tv;
      missingName = "speakTv";
      TextView speakTv = rootView.findViewById(id);
      if (speakTv == null) {
        break missingId;
      }

      id = R.id.tv_speak_with_content;
      missingName = "tvSpeakWithContent";
      EditText tvSpeakWithContent = rootView.findViewById(id);
      if (tvSpeakWithContent == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a RelativeLayout still fails
      // here with ClassCastException.
      return new SpeakWithBinding((RelativeLayout) rootView, rlContent, rlSpeakWith, soundBtCancel,
          soundBtLl, soundBtSend, speakEt, speakIcon, speakRecordRl, speakRecordTxtFrRl,
          speakRecordTxtIv, speakRecordTxtRl, speakRlSoundIv, speakTv, tvSpeakWithContent);
    }
    // For example, if every view through speak_et is found but speak_icon is not, this throws with
    // a message ending in speakIcon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
