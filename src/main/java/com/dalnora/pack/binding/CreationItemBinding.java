/*
 * Binds the item_my_create layout, whose root is a LinearLayout, to five TextViews and one
 * ImageView held in final fields. It offers only the three-argument inflate, so callers always
 * state a parent and whether to attach. Both inflate and a direct bind on an existing view resolve
 * every child by ID. Lookup stops at the first one absent, throwing with its field name; otherwise
 * all six views go to the private constructor together.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class CreationItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createDateTv;

  @NonNull
  public final TextView createDetailTv;

  @NonNull
  public final TextView createNumTv;

  @NonNull
  public final TextView createTitleTv;

  @NonNull
  public final TextView createTvFirst;

  @NonNull
  public final ImageView editIv;

  /**
   * The five TextView parameters are interchangeable to the compiler, so their order must match
   * the call in bind or fields end up pointing at the wrong views.
   */
  private CreationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView createDateTv,
      @NonNull TextView createDetailTv, @NonNull TextView createNumTv,
      @NonNull TextView createTitleTv, @NonNull TextView createTvFirst,
      @NonNull ImageView editIv) {
    this.rootView = rootView;
    this.createDateTv = createDateTv;
    this.createDetailTv = createDetailTv;
    this.createNumTv = createNumTv;
    this.createTitleTv = createTitleTv;
    this.createTvFirst = createTvFirst;
    this.editIv = editIv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, lets the inflater derive LayoutParams from the root's layout
    // attributes. Passing false keeps the inflater from adding the view, so attaching is done only
    // below.
    View root = inflater.inflate(R.layout.item_my_create, parent, false);
    // A true flag requires a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreationItemBinding bind(@NonNull View rootView) {
    String missingId;
    // The labelled block ends in return, so the throw after it runs only after a break that has
    // set missingId.
    missingId: {
      TextView createDateTv = (TextView) rootView.findViewById(R.id.create_date_tv);
      if (createDateTv == null) {
        missingId = "createDateTv";
        break missingId;
      }

      TextView createDetailTv = (TextView) rootView.findViewById(R.id.create_detail_tv);
      if (createDetailTv == null) {
        missingId = "createDetailTv";
        break missingId;
      }

      TextView createNumTv = (TextView) rootView.findViewById(R.id.create_num_tv);
      if (createNumTv == null) {
        missingId = "createNumTv";
        break missingId;
      }

      TextView createTitleTv = (TextView) rootView.findViewById(R.id.create_title_tv);
      if (createTitleTv == null) {
        missingId = "createTitleTv";
        break missingId;
      }

      // Example: with create_date_tv through create_title_tv present but create_tv_first absent,
      // the error names createTvFirst and edit_iv is never looked up.
      TextView createTvFirst = (TextView) rootView.findViewById(R.id.create_tv_first);
      if (createTvFirst == null) {
        missingId = "createTvFirst";
        break missingId;
      }

      ImageView editIv = (ImageView) rootView.findViewById(R.id.edit_iv);
      if (editIv == null) {
        missingId = "editIv";
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new CreationItemBinding((LinearLayout) rootView, createDateTv, createDetailTv,
          createNumTv, createTitleTv, createTvFirst, editIv);
    }
    // The message carries the Java field name, not the XML ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
