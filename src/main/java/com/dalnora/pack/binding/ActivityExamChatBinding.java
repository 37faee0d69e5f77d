/*
 * Wraps the view tree of the activity_exam_chat layout. inflate builds the tree from the resource
 * and hands its root to bind. bind finds the speak_include view and passes it to
 * SpeakWithBinding.bind. Callers then reach the nested views through speakInclude and the whole
 * tree through getRoot.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnodex.easytalk.R;

public final class ActivityExamChatBinding {
  private final RelativeLayout rootView;

  public final SpeakWithBinding speakInclude;

  private ActivityExamChatBinding(RelativeLayout rootView, SpeakWithBinding speakInclude) {
    this.rootView = rootView;
    this.speakInclude = speakInclude;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityExamChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityExamChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from the parent
    // without adding the root. The root is added by hand only when attachToParent is true, so a
    // null parent with true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_exam_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityExamChatBinding bind(View rootView) {
    int id;
    String missingId;
    // A failed lookup breaks out of this labelled block to the throw below, carrying the field
    // name.
    missingId: {
      id = R.id.speak_include;
      View speakInclude = rootView.findViewById(id);
      if (speakInclude == null) {
        missingId = "speakInclude";
        break missingId;
      }
      SpeakWithBinding binding_speakInclude = SpeakWithBinding.bind(speakInclude);

      return new ActivityExamChatBinding((RelativeLayout) rootView, binding_speakInclude);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
