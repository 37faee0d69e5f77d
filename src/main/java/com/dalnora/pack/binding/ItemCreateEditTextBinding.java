/*
 * Binds the item_create_edittext layout, a RelativeLayout root holding one EditText and four
 * TextViews, into final fields. inflate creates the tree and always delegates to bind. bind looks
 * the five children up in order and throws a NullPointerException naming the first one missing, so
 * a returned binding never has a null field.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnodex.easytalk.R;

/**
 * Only reachable through inflate or bind; the constructor is private.
 */
public final class ItemCreateEditTextBinding {
  private final RelativeLayout rootView;

  public final EditText createEdit;

  public final TextView createLengthTv;

  public final TextView createLine;

  public final TextView createNeedTv;

  public final TextView createTitleTv;

  private ItemCreateEditTextBinding(RelativeLayout rootView, EditText createEdit,
      TextView createLengthTv, TextView createLine,
      TextView createNeedTv, TextView createTitleTv) {
    this.rootView = rootView;
    this.createEdit = createEdit;
    this.createLengthTv = createLengthTv;
    this.createLine = createLine;
    this.createNeedTv = createNeedTv;
    this.createTitleTv = createTitleTv;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * attachToRoot stays false during inflation, and addView runs afterwards only when requested. A
   * true flag with a null parent therefore throws before binding.
   */
  public static ItemCreateEditTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_create_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view containing the five ids. For example, if create_need_tv is absent, the
   * exception names createNeedTv and create_title_tv is not looked up.
   */
  public static ItemCreateEditTextBinding bind(View rootView) {
    // The name of each view is recorded before its lookup so a missing one can be reported.
    String missingId;
    missing: {
      missingId = "createEdit";
      EditText createEdit = rootView.findViewById(R.id.create_edit);
      if (createEdit == null) {
        break missing;
      }

      missingId = "createLengthTv";
      TextView createLengthTv = rootView.findViewById(R.id.create_length_tv);
      if (createLengthTv == null) {
        break missing;
      }

      missingId = "createLine";
      TextView createLine = rootView.findViewById(R.id.create_line);
      if (createLine == null) {
        break missing;
      }

      missingId = "createNeedTv";
      TextView createNeedTv = rootView.findViewById(R.id.create_need_tv);
      if (createNeedTv == null) {
        break missing;
      }

      missingId = "createTitleTv";
      TextView createTitleTv = rootView.findViewById(R.id.create_title_tv);
      if (createTitleTv == null) {
        break missing;
      }

      // Casting the root to RelativeLayout fails with ClassCastException for any other root type.
      return new ItemCreateEditTextBinding((RelativeLayout) rootView, createEdit, createLengthTv,
          createLine, createNeedTv, createTitleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
