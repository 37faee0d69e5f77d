/*
 * Binds the fragment_exam_part_list_ layout, whose LinearLayout root must contain the
 * recycler_view list. inflate builds the tree, and bind returns a holder exposing that
 * RecyclerView or throws if it is absent.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class FragmentExamPartListBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  private FragmentExamPartListBinding(LinearLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no container layout params and stays unattached.
   */
  public static FragmentExamPartListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentExamPartListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exam_part_list_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout only after the lookup. A layout whose root is another view
   * type therefore fails with ClassCastException, not the missing-view message.
   */
  public static FragmentExamPartListBinding bind(View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        missingId = "recyclerView";
        break missingId;
      }

      return new FragmentExamPartListBinding((LinearLayout) rootView, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
