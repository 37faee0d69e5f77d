/*
 * Binds item_create_multiple, rooted in a RelativeLayout, to seven typed children: an EditText,
 * four TextViews, an ImageView and a RecyclerView. inflate takes the parent and attach flag
 * explicitly, inflates the layout, optionally adds the root to the parent and passes the root to
 * bind. bind checks each id in field order and either builds the immutable binding or throws,
 * naming the first view it could not find.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class ItemCreateMultipleBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as EditText. EditText extends TextView, but not the other way round, so a plain
   * TextView with id create_edit would make bind throw ClassCastException.
   */
  @NonNull
  public final EditText createEdit;

  @NonNull
  public final TextView createLengthTv;

  /**
   * Declared as TextView, so the view with id create_line must be a TextView or a subclass.
   */
  @NonNull
  public final TextView createLine;

  @NonNull
  public final ImageView createNeedIv;

  @NonNull
  public final TextView createNeedTv;

  /**
   * Must be the AndroidX RecyclerView class or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final RecyclerView createRecycler;

  @NonNull
  public final TextView createTitleTv;

  private ItemCreateMultipleBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText createEdit, @NonNull TextView createLengthTv, @NonNull TextView createLine,
      @NonNull ImageView createNeedIv, @NonNull TextView createNeedTv,
      @NonNull RecyclerView createRecycler, @NonNull TextView createTitleTv) {
    this.rootView = rootView;
    this.createEdit = createEdit;
    this.createLengthTv = createLengthTv;
    this.createLine = createLine;
    this.createNeedIv = createNeedIv;
    this.createNeedTv = createNeedTv;
    this.createRecycler = createRecycler;
    this.createTitleTv = createTitleTv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreateMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call so that the returned view is this item's root, not
    // parent.
    View root = inflater.inflate(R.layout.item_create_multiple, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreateMultipleBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if that view is missing.
    int id;
    String missingName;
    missingId: {
      // The lookups run from create_edit to create_title_tv. A null from any of them jumps to the
      // throw, and missingName still holds that field's name, for example createNeedIv if
      // create_need_iv is absent.
      id = R.id.create_edit;
      missingName = "createEdit";
      EditText createEdit = rootView.findViewById(id);
      if (createEdit == null) {
        break missingId;
      }

      id = R.id.create_length_tv;
      missingName = "createLengthTv";
      TextView createLengthTv = rootView.findViewById(id);
      if (createLengthTv == null) {
        break missingId;
      }

      id = R.id.create_line;
      missingName = "createLine";
      TextView createLine = rootView.findViewById(id);
      if (createLine == null) {
        break missingId;
      }

      id = R.id.create_need_iv;
      missingName = "createNeedIv";
      ImageView createNeedIv = rootView.findViewById(id);
      if (createNeedIv == null) {
        break missingId;
      }

      id = R.id.create_need_tv;
      missingName = "createNeedTv";
      TextView createNeedTv = rootView.findViewById(id);
      if (createNeedTv == null) {
        break missingId;
      }

      id = R.id.create_recycler;
      missingName = "createRecycler";
      RecyclerView createRecycler = rootView.findViewById(id);
      if (createRecycler == null) {
        break missingId;
      }

      id = R.id.create_title_tv;
      missingName = "createTitleTv";
      TextView createTitleTv = rootView.findViewById(id);
      if (createTitleTv == null) {
        break missingId;
      }

      // All seven children are non-null here. The cast still throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ItemCreateMultipleBinding((RelativeLayout) rootView, createEdit, createLengthTv,
          createLine, createNeedIv, createNeedTv, createRecycler, createTitleTv);
    }
    // The message carries the field name, not the numeric id held in id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
