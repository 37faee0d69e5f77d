/*
 * Holds typed references to the views of the activity_create layout, so callers can reach each
 * child without looking it up again. Both inflate overloads end in bind, which finds every
 * required child by ID under the root. bind then either builds an instance holding all of them or
 * throws, naming the first one it could not find. The constructor is private, so bind is the only
 * way to get an instance, and every field is final and set once there.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class ActivityCreateBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView bottomAll;

  @NonNull
  public final TextView bottomDel;

  @NonNull
  public final RelativeLayout bottomRl;

  @NonNull
  public final TextView createEditTv;

  @NonNull
  public final TextView emptyCreateTv;

  @NonNull
  public final LinearLayout noRecord;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topLl;

  /**
   * Several parameters share a type (four TextViews, two LinearLayouts), so swapping arguments in
   * the call from bind would still compile but bind fields to the wrong views.
   */
  private ActivityCreateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView bottomAll, @NonNull TextView bottomDel, @NonNull RelativeLayout bottomRl,
      @NonNull TextView createEditTv, @NonNull TextView emptyCreateTv,
      @NonNull LinearLayout noRecord, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout topLl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bottomAll = bottomAll;
    this.bottomDel = bottomDel;
    this.bottomRl = bottomRl;
    this.createEditTv = createEditTv;
    this.emptyCreateTv = emptyCreateTv;
    this.noRecord = noRecord;
    this.recyclerView = recyclerView;
    this.topLl = topLl;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root element gets no LayoutParams from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build LayoutParams that match the
    // parent's type from the root's layout attributes. Attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.activity_create, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateBinding bind(@NonNull View rootView) {
    String missingId;
    // Labelled block: each failed lookup records a field name and breaks out, skipping the
    // remaining lookups. The throw after the block is reached only through such a break, because
    // the block otherwise ends in return.
    missingId: {
      // findViewById searches the root and its descendants. The cast throws ClassCastException if
      // a view of another type holds this ID, a failure separate from the null check.
      ImageView backIv = (ImageView) rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        missingId = "backIv";
        break missingId;
      }

      TextView bottomAll = (TextView) rootView.findViewById(R.id.bottom_all);
      if (bottomAll == null) {
        missingId = "bottomAll";
        break missingId;
      }

      // Lookup order decides the message: if back_iv and bottom_all exist but bottom_del does not,
      // the error names bottomDel even if later IDs are also absent.
      TextView bottomDel = (TextView) rootView.findViewById(R.id.bottom_del);
      if (bottomDel == null) {
        missingId = "bottomDel";
        break missingId;
      }

      RelativeLayout bottomRl = (RelativeLayout) rootView.findViewById(R.id.bottom_rl);
      if (bottomRl == null) {
        missingId = "bottomRl";
        break missingId;
      }

      TextView createEditTv = (TextView) rootView.findViewById(R.id.create_edit_tv);
      if (createEditTv == null) {
        missingId = "createEditTv";
        break missingId;
      }

      TextView emptyCreateTv = (TextView) rootView.findViewById(R.id.empty_create_tv);
      if (emptyCreateTv == null) {
        missingId = "emptyCreateTv";
        break missingId;
      }

      LinearLayout noRecord = (LinearLayout) rootView.findViewById(R.id.no_record);
      if (noRecord == null) {
        missingId = "noRecord";
        break missingId;
      }

      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        missingId = "recyclerView";
        break missingId;
      }

      LinearLayout topLl = (LinearLayout) rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        missingId = "topLl";
        break missingId;
      }

      // The root itself must be a RelativeLayout; any other root type throws ClassCastException
      // even when every child was found.
      return new ActivityCreateBinding((RelativeLayout) rootView, backIv, bottomAll, bottomDel,
          bottomRl, createEditTv, emptyCreateTv, noRecord, recyclerView, topLl);
    }
    // The message uses the Java field name, for example bottomDel, not the resource name
    // bottom_del.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
