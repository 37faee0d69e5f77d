/*
 * Binds the activity_create_detail layout to a holder with one final public field for each
 * required view, including a RecyclerView and a FrameLayout. Callers use one of the inflate
 * methods, or call bind on a tree they have already inflated. Either way, bind does the lookups
 * and the private constructor only stores what it is given. An instance exists only once every
 * listed view has been found and the root has been cast to RelativeLayout.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class CreateDetailBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView bottomBt;

  @NonNull
  public final View coverView;

  @NonNull
  public final LinearLayout createExampleLl;

  @NonNull
  public final RecyclerView detailRecyclerView;

  @NonNull
  public final ImageView exampleHandIv;

  /**
   * A RelativeLayout looked up under R.id.root_rl, held in its own field apart from rootView,
   * which is what getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootRl;

  @NonNull
  public final FrameLayout softInput;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout topLl;

  private CreateDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView bottomBt, @NonNull View coverView, @NonNull LinearLayout createExampleLl,
      @NonNull RecyclerView detailRecyclerView, @NonNull ImageView exampleHandIv,
      @NonNull RelativeLayout rootRl, @NonNull FrameLayout softInput, @NonNull TextView titleTv,
      @NonNull RelativeLayout topLl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bottomBt = bottomBt;
    this.coverView = coverView;
    this.createExampleLl = createExampleLl;
    this.detailRecyclerView = detailRecyclerView;
    this.exampleHandIv = exampleHandIv;
    this.rootRl = rootRl;
    this.softInput = softInput;
    this.titleTv = titleTv;
    this.topLl = topLl;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for callers with no parent: nothing is attached and the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflated root comes back rather than the parent. When
    // attaching is requested it is done with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      // Lookups run in field order. For a layout that lacks cover_view, backIv and bottomBt are
      // found, missingId then becomes "coverView", and the block exits there, so nothing after it
      // is looked up.
      missingId = "backIv";
      ImageView backIv = rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        break missingId;
      }

      missingId = "bottomBt";
      TextView bottomBt = rootView.findViewById(R.id.bottom_bt);
      if (bottomBt == null) {
        break missingId;
      }

      missingId = "coverView";
      View coverView = rootView.findViewById(R.id.cover_view);
      if (coverView == null) {
        break missingId;
      }

      missingId = "createExampleLl";
      LinearLayout createExampleLl = rootView.findViewById(R.id.create_example_ll);
      if (createExampleLl == null) {
        break missingId;
      }

      missingId = "detailRecyclerView";
      // Assigning to RecyclerView casts the result. A different widget under
      // R.id.detail_recycler_view therefore throws ClassCastException instead of producing the
      // missing-view message.
      RecyclerView detailRecyclerView = rootView.findViewById(R.id.detail_recycler_view);
      if (detailRecyclerView == null) {
        break missingId;
      }

      missingId = "exampleHandIv";
      ImageView exampleHandIv = rootView.findViewById(R.id.example_hand_iv);
      if (exampleHandIv == null) {
        break missingId;
      }

      missingId = "rootRl";
      RelativeLayout rootRl = rootView.findViewById(R.id.root_rl);
      if (rootRl == null) {
        break missingId;
      }

      missingId = "softInput";
      FrameLayout softInput = rootView.findViewById(R.id.soft_input);
      if (softInput == null) {
        break missingId;
      }

      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missingId;
      }

      missingId = "topLl";
      RelativeLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; getRoot returns this same
      // object.
      return new CreateDetailBinding((RelativeLayout) rootView, backIv, bottomBt, coverView,
          createExampleLl, detailRecyclerView, exampleHandIv, rootRl, softInput, titleTv, topLl);
    }
    // The message carries the field name of the absent view, never its resource id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
