/*
 * Collects ten required views from an already inflated view tree under a RelativeLayout root,
 * among them two EditTexts, a LottieAnimationView and a NestedScrollView. There is no inflate
 * method, so the caller creates the tree and passes its root to bind. bind resolves each id in a
 * fixed order and either throws with the first missing field's name or returns the filled holder.
 * getRoot hands back the same root that was given to bind.
 */
package com.dalnora.pack.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnodex.easytalk.R;

public final class TransResultBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flResult;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llTranTip;

  /**
   * Typed as Lottie's LottieAnimationView, so the view at R.id.play_sound must be that class or a
   * subclass.
   */
  @NonNull
  public final LottieAnimationView playSound;

  @NonNull
  public final NestedScrollView transScrollView;

  @NonNull
  public final TextView tvSpeak;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed EditText despite the tv prefix. bind needs an EditText at R.id.tv_trans_result and
   * throws ClassCastException if a plain TextView is there.
   */
  @NonNull
  public final EditText tvTransResult;

  @NonNull
  public final TextView tvTranslate;

  private TransResultBinding(@NonNull RelativeLayout rootView, @NonNull EditText etInput,
      @NonNull FrameLayout flResult, @NonNull ImageView ivClose, @NonNull LinearLayout llTranTip,
      @NonNull LottieAnimationView playSound, @NonNull NestedScrollView transScrollView,
      @NonNull TextView tvSpeak, @NonNull TextView tvTitle, @NonNull EditText tvTransResult,
      @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.flResult = flResult;
    this.ivClose = ivClose;
    this.llTranTip = llTranTip;
    this.playSound = playSound;
    this.transScrollView = transScrollView;
    this.tvSpeak = tvSpeak;
    this.tvTitle = tvTitle;
    this.tvTransResult = tvTransResult;
    this.tvTranslate = tvTranslate;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Accepts any root view; only the final cast requires it to be a RelativeLayout.
   */
  @NonNull
  public static TransResultBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      // missingId is updated ahead of each lookup. If fl_result is absent, etInput is found, the
      // break leaves "flResult", and the message becomes "Missing required view with ID:
      // flResult".
      missingId = "etInput";
      EditText etInput = rootView.findViewById(R.id.et_input);
      if (etInput == null) {
        break missingId;
      }

      missingId = "flResult";
      FrameLayout flResult = rootView.findViewById(R.id.fl_result);
      if (flResult == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "llTranTip";
      LinearLayout llTranTip = rootView.findViewById(R.id.ll_tran_tip);
      if (llTranTip == null) {
        break missingId;
      }

      missingId = "playSound";
      LottieAnimationView playSound = rootView.findViewById(R.id.play_sound);
      if (playSound == null) {
        break missingId;
      }

      missingId = "transScrollView";
      NestedScrollView transScrollView = rootView.findViewById(R.id.trans_scroll_view);
      if (transScrollView == null) {
        break missingId;
      }

      missingId = "tvSpeak";
      TextView tvSpeak = rootView.findViewById(R.id.tv_speak);
      if (tvSpeak == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvTransResult";
      EditText tvTransResult = rootView.findViewById(R.id.tv_trans_result);
      if (tvTransResult == null) {
        break missingId;
      }

      missingId = "tvTranslate";
      TextView tvTranslate = rootView.findViewById(R.id.tv_translate);
      if (tvTranslate == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The root cast throws ClassCastException
      // for a root of another type.
      return new TransResultBinding((RelativeLayout) rootView, etInput, flResult, ivClose,
          llTranTip, playSound, transScrollView, tvSpeak, tvTitle, tvTransResult, tvTranslate);
    }
    // The message uses field names such as "tvTransResult", not resource names such as
    // "tv_trans_result".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
