/*
 * Binds the item_create_radio layout. inflate builds the tree, and bind finds six views under a
 * RelativeLayout root: an EditText, four TextViews and a RecyclerView. Either every view is found
 * and they are returned in one holder, or a NullPointerException names the first absent field.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class ItemCreateRadioBinding {
  private final RelativeLayout rootView;

  /**
   * Field types come from these declarations. A view found under the matching id whose class does
   * not fit the field fails in bind with ClassCastException.
   */
  public final EditText createEdit;

  public final TextView createLengthTv;

  public final TextView createLine;

  public final TextView createNeedTv;

  public final RecyclerView createRecycler;

  public final TextView createTitleTv;

  private ItemCreateRadioBinding(RelativeLayout rootView, EditText createEdit,
      TextView createLengthTv, TextView createLine, TextView createNeedTv,
      RecyclerView createRecycler, TextView createTitleTv) {
    this.rootView = rootView;
    this.createEdit = createEdit;
    this.createLengthTv = createLengthTv;
    this.createLine = createLine;
    this.createNeedTv = createNeedTv;
    this.createRecycler = createRecycler;
    this.createTitleTv = createTitleTv;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate form here. The parent lends layout params and is appended to only if
   * attachToParent is true, which then needs a non-null parent.
   */
  public static ItemCreateRadioBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_create_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCreateRadioBinding bind(View rootView) {
    int id;
    String missingId;
    // Example: with create_need_tv absent, create_edit, create_length_tv and create_line are
    // found, then the block exits and the message ends with "createNeedTv".
    missingId: {
      id = R.id.create_edit;
      EditText createEdit = rootView.findViewById(id);
      if (createEdit == null) {
        missingId = "createEdit";
        break missingId;
      }

      id = R.id.create_length_tv;
      TextView createLengthTv = rootView.findViewById(id);
      if (createLengthTv == null) {
        missingId = "createLengthTv";
        break missingId;
      }

      id = R.id.create_line;
      TextView createLine = rootView.findViewById(id);
      if (createLine == null) {
        missingId = "createLine";
        break missingId;
      }

      id = R.id.create_need_tv;
      TextView createNeedTv = rootView.findViewById(id);
      if (createNeedTv == null) {
        missingId = "createNeedTv";
        break missingId;
      }

      id = R.id.create_recycler;
      RecyclerView createRecycler = rootView.findViewById(id);
      if (createRecycler == null) {
        missingId = "createRecycler";
        break missingId;
      }

      id = R.id.create_title_tv;
      TextView createTitleTv = rootView.findViewById(id);
      if (createTitleTv == null) {
        missingId = "createTitleTv";
        break missingId;
      }

      // Reached only when all six lookups succeeded. Three adjacent TextView parameters could be
      // swapped here without a compile error, so the order must match the constructor.
      return new ItemCreateRadioBinding((RelativeLayout) rootView, createEdit, createLengthTv,
          createLine, createNeedTv, createRecycler, createTitleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
