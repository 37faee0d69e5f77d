/*
 * View binding for the speak panel layout that ActivityExamTeachBinding includes, with its text
 * input, partial result text, listening label, send and cancel buttons, wave animation and speak
 * button. The constructor finds each view by id through find and stores it in a final field, and
 * the first missing id throws a NullPointerException naming that field. The binding is reached
 * only through bind, which needs the panel's RelativeLayout root.
 */
package com.dalnora.pack.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.exam_teach_speak, the speak panel that ActivityExamTeachBinding
 * includes; bind fails with the name of the first missing view.
 */
public final class ExamTeachSpeakBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView soundBtCancel, soundBtSend, speakButton;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final RelativeLayout inputLayout, actionLayout, partialLayout, buttonLayout;

  /**
   * listeningLayout is typed as TextView, so the view under that id must be a TextView, or the
   * constructor throws ClassCastException.
   */
  @NonNull
  public final TextView partialTextView, listeningLayout;

  /**
   * The wave must be a LottieAnimationView in the layout for the cast to succeed.
   */
  @NonNull
  public final LottieAnimationView waveView;

  /**
   * Lookups run in this order, so the first missing id in this list is the one named in the
   * exception.
   */
  private ExamTeachSpeakBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    inputLayout = find(rootView, R.id.input_layout, "inputLayout");
    inputEdit = find(rootView, R.id.input_edit, "inputEdit");
    partialLayout = find(rootView, R.id.partial_layout, "partialLayout");
    partialTextView = find(rootView, R.id.partial_text_view, "partialTextView");
    actionLayout = find(rootView, R.id.action_layout, "actionLayout");
    buttonLayout = find(rootView, R.id.button_layout, "buttonLayout");
    soundBtCancel = find(rootView, R.id.sound_bt_cancel, "soundBtCancel");
    soundBtSend = find(rootView, R.id.sound_bt_send, "soundBtSend");
    waveView = find(rootView, R.id.wave_view, "waveView");
    speakButton = find(rootView, R.id.speak_button, "speakButton");
    listeningLayout = find(rootView, R.id.listening_layout, "listeningLayout");
  }

  /**
   * The lookup searches only below the given root, so views of the outer teach layout are not
   * found here.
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

  /**
   * The only entry point: there is no inflate, so the caller supplies the included root view.
   */
  @NonNull
  public static ExamTeachSpeakBinding bind(@NonNull View rootView) {
    // The root must be a RelativeLayout, or this cast throws ClassCastException.
    return new ExamTeachSpeakBinding((RelativeLayout) rootView);
  }
}
