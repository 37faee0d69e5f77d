/*
 * Maps the activity_create_search layout to a holder with nine final view fields, among them an
 * EditText and a RecyclerView; the layout's root must be a LinearLayout. inflate creates the tree,
 * attaches it if asked, and passes the root to bind. bind looks up every view in a fixed order and
 * either returns the holder or throws for the first view it cannot find.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class CreateSearchBinding {
  /**
   * Typed LinearLayout. bind casts the root it receives to this type, so a layout with another top
   * element fails with ClassCastException after the lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RelativeLayout rlNoResult;

  @NonNull
  public final RelativeLayout rlSearchResult;

  @NonNull
  public final RecyclerView rvNormal;

  @NonNull
  public final LinearLayout topLl;

  @NonNull
  public final TextView tvTitle;

  private CreateSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull EditText etSearch, @NonNull ImageView iv, @NonNull LinearLayout llSearch,
      @NonNull RelativeLayout rlNoResult, @NonNull RelativeLayout rlSearchResult,
      @NonNull RecyclerView rvNormal, @NonNull LinearLayout topLl, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.etSearch = etSearch;
    this.iv = iv;
    this.llSearch = llSearch;
    this.rlNoResult = rlNoResult;
    this.rlSearchResult = rlSearchResult;
    this.rvNormal = rvNormal;
    this.topLl = topLl;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root comes back rather than the parent. Attaching
    // happens in the next step and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      // Each name is assigned before its lookup so that the labeled break carries it out. With
      // et_search absent, backIv is found, missingId becomes "etSearch", and the throw below
      // reports that name.
      missingId = "backIv";
      ImageView backIv = rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        break missingId;
      }

      missingId = "etSearch";
      // An EditText is required at R.id.et_search. A view of another class there throws
      // ClassCastException on assignment, not the missing-view error.
      EditText etSearch = rootView.findViewById(R.id.et_search);
      if (etSearch == null) {
        break missingId;
      }

      missingId = "iv";
      ImageView iv = rootView.findViewById(R.id.iv);
      if (iv == null) {
        break missingId;
      }

      missingId = "llSearch";
      LinearLayout llSearch = rootView.findViewById(R.id.ll_search);
      if (llSearch == null) {
        break missingId;
      }

      missingId = "rlNoResult";
      RelativeLayout rlNoResult = rootView.findViewById(R.id.rl_no_result);
      if (rlNoResult == null) {
        break missingId;
      }

      missingId = "rlSearchResult";
      RelativeLayout rlSearchResult = rootView.findViewById(R.id.rl_search_result);
      if (rlSearchResult == null) {
        break missingId;
      }

      missingId = "rvNormal";
      RecyclerView rvNormal = rootView.findViewById(R.id.rv_normal);
      if (rvNormal == null) {
        break missingId;
      }

      missingId = "topLl";
      LinearLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // All nine views have been found when control gets here.
      return new CreateSearchBinding((LinearLayout) rootView, backIv, etSearch, iv, llSearch,
          rlNoResult, rlSearchResult, rvNormal, topLl, tvTitle);
    }
    // Thrown only via a break. The text uses the field name, for example "rlNoResult" rather than
    // "rl_no_result".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
