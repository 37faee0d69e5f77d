/*
 * Holds typed references to the views of the create-result screen layout, whose root is a
 * RelativeLayout. Either inflate overload builds the layout and passes its root to bind. bind
 * looks up eleven child IDs in a fixed order and builds the holder only when all are present.
 * Otherwise it throws one NullPointerException naming the first field whose view was not found.
 * Callers use getRoot as the screen's content view and reach the children through the public final
 * fields, which never change after construction.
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

import com.zalnodex.easytalk.R;

public final class CreateResultBinding {
  /**
   * Layout root, kept private and exposed only through getRoot, so callers cannot swap it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView copyTv;

  @NonNull
  public final TextView createDateTv;

  @NonNull
  public final TextView createDel;

  @NonNull
  public final TextView createDetailTv;

  @NonNull
  public final TextView createNumTv;

  @NonNull
  public final TextView createTitleTv;

  @NonNull
  public final LinearLayout firstLl;

  @NonNull
  public final RelativeLayout firstRl;

  @NonNull
  public final LinearLayout topLl;

  @NonNull
  public final TextView tvInput;

  private CreateResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView copyTv, @NonNull TextView createDateTv, @NonNull TextView createDel,
      @NonNull TextView createDetailTv, @NonNull TextView createNumTv,
      @NonNull TextView createTitleTv, @NonNull LinearLayout firstLl,
      @NonNull RelativeLayout firstRl, @NonNull LinearLayout topLl, @NonNull TextView tvInput) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.copyTv = copyTv;
    this.createDateTv = createDateTv;
    this.createDel = createDel;
    this.createDetailTv = createDetailTv;
    this.createNumTv = createNumTv;
    this.createTitleTv = createTitleTv;
    this.firstLl = firstLl;
    this.firstRl = firstRl;
    this.topLl = topLl;
    this.tvInput = tvInput;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container, and false leaves it
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself rather than the
    // parent; parent only supplies layout params. Attachment is done by hand below, so passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_create_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateResultBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets any failed lookup jump straight to the shared throw after it. The
    // only normal exit is the return at its end.
    missingId: {
      // missingId is set before each lookup, so a break carries the name of the view that was just
      // found missing.
      missingId = "backIv";
      ImageView backIv = rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        break missingId;
      }

      missingId = "copyTv";
      TextView copyTv = rootView.findViewById(R.id.copy_tv);
      if (copyTv == null) {
        break missingId;
      }

      missingId = "createDateTv";
      TextView createDateTv = rootView.findViewById(R.id.create_date_tv);
      if (createDateTv == null) {
        break missingId;
      }

      missingId = "createDel";
      TextView createDel = rootView.findViewById(R.id.create_del);
      if (createDel == null) {
        break missingId;
      }

      missingId = "createDetailTv";
      TextView createDetailTv = rootView.findViewById(R.id.create_detail_tv);
      if (createDetailTv == null) {
        break missingId;
      }

      missingId = "createNumTv";
      TextView createNumTv = rootView.findViewById(R.id.create_num_tv);
      if (createNumTv == null) {
        break missingId;
      }

      missingId = "createTitleTv";
      TextView createTitleTv = rootView.findViewById(R.id.create_title_tv);
      if (createTitleTv == null) {
        break missingId;
      }

      missingId = "firstLl";
      LinearLayout firstLl = rootView.findViewById(R.id.first_ll);
      if (firstLl == null) {
        break missingId;
      }

      missingId = "firstRl";
      RelativeLayout firstRl = rootView.findViewById(R.id.first_rl);
      if (firstRl == null) {
        break missingId;
      }

      missingId = "topLl";
      LinearLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        break missingId;
      }

      missingId = "tvInput";
      TextView tvInput = rootView.findViewById(R.id.tv_input);
      if (tvInput == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new CreateResultBinding((RelativeLayout) rootView, backIv, copyTv, createDateTv,
          createDel, createDetailTv, createNumTv, createTitleTv, firstLl, firstRl, topLl, tvInput);
    }
    // Lookups run in field order, so if both copyTv and tvInput are missing, the message is
    // "Missing required view with ID: copyTv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
