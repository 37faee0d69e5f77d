/*
 * Gives typed access to the sixteen child views of the activity_create_desc layout, plus its
 * RelativeLayout root. Both inflate overloads feed the new tree into bind. bind looks up the ids
 * one after another in field order, throws a NullPointerException naming the first one it cannot
 * find, and otherwise builds the instance through the private constructor. Every field is public
 * and final, so a binding never changes which views it points to after construction. Any changing
 * state lives in the views themselves, not in this class.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class CreateDescBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView backTv;

  @NonNull
  public final TextView createCopy;

  @NonNull
  public final TextView createDateTv;

  @NonNull
  public final TextView createDetailTopTv;

  @NonNull
  public final TextView createDetailTv;

  /**
   * Typed as a TextView even though the name suggests a divider. bind assigns the view with id
   * create_line to a TextView variable, so a plain View at that id fails with ClassCastException.
   */
  @NonNull
  public final TextView createLine;

  @NonNull
  public final TextView createNumTv;

  @NonNull
  public final TextView createTitleTv;

  @NonNull
  public final TextView editTagTv;

  @NonNull
  public final LinearLayout firstLl;

  @NonNull
  public final RelativeLayout firstRl;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView restartTv;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout topLl;

  /**
   * Private: instances come only from bind, which passes non-null views in parameter order. Many
   * parameters share the TextView type, so swapping two arguments would still compile but bind the
   * wrong fields; keep this list and bind's call in step when a view is added.
   */
  private CreateDescBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView backTv, @NonNull TextView createCopy, @NonNull TextView createDateTv,
      @NonNull TextView createDetailTopTv, @NonNull TextView createDetailTv,
      @NonNull TextView createLine, @NonNull TextView createNumTv, @NonNull TextView createTitleTv,
      @NonNull TextView editTagTv, @NonNull LinearLayout firstLl,
      @NonNull RelativeLayout firstRl, @NonNull ProgressBar progress, @NonNull TextView restartTv,
      @NonNull ScrollView scrollView, @NonNull RelativeLayout topLl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.backTv = backTv;
    this.createCopy = createCopy;
    this.createDateTv = createDateTv;
    this.createDetailTopTv = createDetailTopTv;
    this.createDetailTv = createDetailTv;
    this.createLine = createLine;
    this.createNumTv = createNumTv;
    this.createTitleTv = createTitleTv;
    this.editTagTv = editTagTv;
    this.firstLl = firstLl;
    this.firstRl = firstRl;
    this.progress = progress;
    this.restartTv = restartTv;
    this.scrollView = scrollView;
    this.topLl = topLl;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is created without container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachment is wanted. The parent still lets the inflater
    // build layout params for the root, and the addView below does the attaching. A null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_create_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateDescBinding bind(@NonNull View rootView) {
    String missingName;
    // Lookups run in field order, so when several ids are absent the message names only the
    // earliest. For example, with both create_copy and scroll_view missing, it reports createCopy
    // and never reaches scroll_view.
    missingId: {
      ImageView backIv = rootView.findViewById(R.id.back_iv);
      if (backIv == null) {
        missingName = "backIv";
        break missingId;
      }

      TextView backTv = rootView.findViewById(R.id.back_tv);
      if (backTv == null) {
        missingName = "backTv";
        break missingId;
      }

      TextView createCopy = rootView.findViewById(R.id.create_copy);
      if (createCopy == null) {
        missingName = "createCopy";
        break missingId;
      }

      TextView createDateTv = rootView.findViewById(R.id.create_date_tv);
      if (createDateTv == null) {
        missingName = "createDateTv";
        break missingId;
      }

      TextView createDetailTopTv = rootView.findViewById(R.id.create_detail_top_tv);
      if (createDetailTopTv == null) {
        missingName = "createDetailTopTv";
        break missingId;
      }

      TextView createDetailTv = rootView.findViewById(R.id.create_detail_tv);
      if (createDetailTv == null) {
        missingName = "createDetailTv";
        break missingId;
      }

      TextView createLine = rootView.findViewById(R.id.create_line);
      if (createLine == null) {
        missingName = "createLine";
        break missingId;
      }

      TextView createNumTv = rootView.findViewById(R.id.create_num_tv);
      if (createNumTv == null) {
        missingName = "createNumTv";
        break missingId;
      }

      TextView createTitleTv = rootView.findViewById(R.id.create_title_tv);
      if (createTitleTv == null) {
        missingName = "createTitleTv";
        break missingId;
      }

      TextView editTagTv = rootView.findViewById(R.id.edit_tag_tv);
      if (editTagTv == null) {
        missingName = "editTagTv";
        break missingId;
      }

      LinearLayout firstLl = rootView.findViewById(R.id.first_ll);
      if (firstLl == null) {
        missingName = "firstLl";
        break missingId;
      }

      RelativeLayout firstRl = rootView.findViewById(R.id.first_rl);
      if (firstRl == null) {
        missingName = "firstRl";
        break missingId;
      }

      // findViewById returns the first match in a depth-first walk that starts at rootView itself.
      // If another view with the id progress appears earlier in that walk, that view would be
      // bound here instead.
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        missingName = "progress";
        break missingId;
      }

      TextView restartTv = rootView.findViewById(R.id.restart_tv);
      if (restartTv == null) {
        missingName = "restartTv";
        break missingId;
      }

      ScrollView scrollView = rootView.findViewById(R.id.scroll_view);
      if (scrollView == null) {
        missingName = "scrollView";
        break missingId;
      }

      RelativeLayout topLl = rootView.findViewById(R.id.top_ll);
      if (topLl == null) {
        missingName = "topLl";
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast also requires the layout root to
      // be a RelativeLayout.
      return new CreateDescBinding((RelativeLayout) rootView, backIv, backTv, createCopy,
          createDateTv, createDetailTopTv, createDetailTv, createLine, createNumTv, createTitleTv,
          editTagTv, firstLl, firstRl, progress, restartTv, scrollView, topLl);
    }
    // Throws instead of returning null, so callers never receive a partly bound instance; the
    // message carries the field name, e.g. "Missing required view with ID: topLl".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
