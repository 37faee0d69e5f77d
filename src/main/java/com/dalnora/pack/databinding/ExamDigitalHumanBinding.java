/*
 * View binding for the exam digital human layout: a video player with cover, loading and playing
 * states, the part 2 topic, subtitles, a countdown and record, next, redo and confirm controls.
 * The constructor finds each view by id through find, and the first missing id aborts with a
 * NullPointerException naming its field. inflate loads the layout, optionally attaches it, then
 * binds through bind, which casts the root to FrameLayout.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnora.pack.fragment.mockexam.examdigalhuman.views.CountdownCirclePercentView;
import com.dalnora.pack.fragment.mockexam.examdigalhuman.widget.AliyunRenderView;
import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.exam_digital_human; bind fails with the name of the first missing view.
 */
public final class ExamDigitalHumanBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AliyunRenderView player;

  /**
   * Typed as plain View, so any widget class with these ids binds, and callers get only View
   * methods on them.
   */
  @NonNull
  public final View videoCover, loadingLayout, backButton, playingView, part2Layout, nextButton, confirmLayout, redoButton,
      confirmButton;

  @NonNull
  public final TextView roleText, titleText, part2Title, part2Topic, subtitleText, countdownText;

  @NonNull
  public final ImageView coverButton, muteIcon, subtitleIcon, soundWave, recordButton;

  /**
   * Typed as CountdownCirclePercentView, though named progressBar.
   */
  @NonNull
  public final CountdownCirclePercentView progressBar;

  /**
   * Lookups run in this order, so when several ids are missing the message names the first one
   * here, starting with player.
   */
  private ExamDigitalHumanBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    player = find(rootView, R.id.player, "player");
    videoCover = find(rootView, R.id.video_cover, "videoCover");
    loadingLayout = find(rootView, R.id.loading_layout, "loadingLayout");
    backButton = find(rootView, R.id.back_button, "backButton");
    roleText = find(rootView, R.id.role_text, "roleText");
    titleText = find(rootView, R.id.title_text, "titleText");
    coverButton = find(rootView, R.id.cover_button, "coverButton");
    muteIcon = find(rootView, R.id.mute_icon, "muteIcon");
    subtitleIcon = find(rootView, R.id.subtitle_icon, "subtitleIcon");
    playingView = find(rootView, R.id.playing_view, "playingView");
    part2Layout = find(rootView, R.id.part2_layout, "part2Layout");
    part2Title = find(rootView, R.id.part2_title, "part2Title");
    part2Topic = find(rootView, R.id.part2_topic, "part2Topic");
    subtitleText = find(rootView, R.id.subtitle_text, "subtitleText");
    soundWave = find(rootView, R.id.sound_wave, "soundWave");
    countdownText = find(rootView, R.id.countdown_text, "countdownText");
    // The result is cast to CountdownCirclePercentView, so a ProgressBar or other view with this
    // id throws ClassCastException.
    progressBar = find(rootView, R.id.progress_bar, "progressBar");
    recordButton = find(rootView, R.id.record_button, "recordButton");
    nextButton = find(rootView, R.id.next_button, "nextButton");
    confirmLayout = find(rootView, R.id.confirm_layout, "confirmLayout");
    redoButton = find(rootView, R.id.redo_button, "redoButton");
    confirmButton = find(rootView, R.id.confirm_button, "confirmButton");
  }

  /**
   * Generic over the field's type: the cast happens at each assignment in the constructor, not
   * inside this method.
   */
  private static <T extends View> T find(View rootView, int id, String name) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
    return view;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamDigitalHumanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamDigitalHumanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached separately below when
    // asked.
    View root = inflater.inflate(R.layout.exam_digital_human, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamDigitalHumanBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ExamDigitalHumanBinding((FrameLayout) rootView);
  }
}
