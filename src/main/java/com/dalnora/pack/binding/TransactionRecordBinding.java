/*
 * Binds the transaction record screen layout under a LinearLayout root: inflate builds the tree,
 * and bind resolves the back button, the empty-state container, the RecyclerView and the header in
 * order. The first view not found aborts binding with an exception naming its field.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class TransactionRecordBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout noCashingRecord;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout topLl;

  private TransactionRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull LinearLayout noCashingRecord, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout topLl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.noCashingRecord = noCashingRecord;
    this.recyclerView = recyclerView;
    this.topLl = topLl;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root comes back detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root, which bind casts to LinearLayout. attachToParent
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_transaction_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionRecordBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is updated before each lookup, so the break out of this labeled block leaves it
    // naming the view that was absent.
    missingId: {
      missingId = "backIv";
      ImageView backIv = rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        break missingId;
      }

      missingId = "noCashingRecord";
      LinearLayout noCashingRecord = rootView.findViewById(R.id.no_cashing_record);
      if (noCashingRecord == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "topLl";
      RelativeLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        break missingId;
      }

      // All four children were found here; a root that is not a LinearLayout fails this cast.
      return new TransactionRecordBinding((LinearLayout) rootView, backIv, noCashingRecord,
          recyclerView, topLl);
    }
    // For example, if no_cashing_record is absent, the message is "Missing required view with ID:
    // noCashingRecord", and recyclerView and topLl are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
