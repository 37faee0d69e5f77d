/*
 * View binding for the exam teach layout, whose only bound view is the included speak panel. The
 * constructor finds the include by id and passes it to ExamTeachSpeakBinding.bind, so a missing
 * include, or a missing view inside it, fails binding with a NullPointerException. inflate loads
 * the layout, adds the root to the parent only when asked, then binds.
 */
package com.dalnora.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

/**
 * Holds the views of R.layout.activity_exam_teach: the teach fragment's container and the included
 * speak panel; bind fails with the name of the first missing view.
 */
public final class ActivityExamTeachBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExamTeachSpeakBinding speakInclude;

  private ActivityExamTeachBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    // Looked up inline because the view is wrapped in a nested binding rather than stored itself.
    View speak = rootView.findViewById(R.id.speak_include);
    if (speak == null) {
      throw new NullPointerException("Missing required view with ID: speakInclude");
    }
    // The include's root must be a RelativeLayout, since the nested bind casts it to one.
    speakInclude = ExamTeachSpeakBinding.bind(speak);
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamTeachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamTeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_exam_teach, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamTeachBinding bind(@NonNull View rootView) {
    return new ActivityExamTeachBinding((RelativeLayout) rootView);
  }
}
