/*
 * Binds the layout_x5_webview_activity layout to nine typed fields. Its views include a
 * FrameLayout container, a ProgressBar, a title TextView and several ImageViews. inflate creates
 * the tree and hands it to bind, which resolves the ids in field order. bind throws a
 * NullPointerException naming the first one missing, and otherwise builds the instance through the
 * private constructor. The FrameLayout is only located here; nothing in this class adds children
 * to it.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class X5WebviewActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView backList;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final LinearLayout titleToot;

  /**
   * Only found and exposed; any content placed inside it comes from the caller.
   */
  @NonNull
  public final FrameLayout webViewParent;

  @NonNull
  public final ImageView webviewBack;

  /**
   * Private: bind is the only caller and passes the views in parameter order. Four parameters are
   * ImageViews, so their order must stay in step with bind's call.
   */
  private X5WebviewActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView backList, @NonNull ImageView btnBack, @NonNull ProgressBar progressBar,
      @NonNull TextView title, @NonNull RelativeLayout titleBar, @NonNull LinearLayout titleToot,
      @NonNull FrameLayout webViewParent, @NonNull ImageView webviewBack) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.backList = backList;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.title = title;
    this.titleBar = titleBar;
    this.titleToot = titleToot;
    this.webViewParent = webViewParent;
    this.webviewBack = webviewBack;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static X5WebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static X5WebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every case. The parent only lets the inflater build layout params
    // for the root, and addView below attaches it. A null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.layout_x5_webview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static X5WebviewActivityBinding bind(@NonNull View rootView) {
    String missingName;
    missingId: {
      // The backIv field is filled from the id back, not back_iv, and a miss is reported as
      // "back". A crash message for this field therefore reads "Missing required view with ID:
      // back" rather than naming backIv.
      ImageView backIv = rootView.findViewById(R.id.back);
      if (backIv == null) {
        missingName = "back";
        break missingId;
      }

      ImageView backList = rootView.findViewById(R.id.back_list);
      if (backList == null) {
        missingName = "backList";
        break missingId;
      }

      ImageView btnBack = rootView.findViewById(R.id.btn_back);
      if (btnBack == null) {
        missingName = "btnBack";
        break missingId;
      }

      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        missingName = "progressBar";
        break missingId;
      }

      // Uses the id constant from com.alipay.sdk.R instead of the app's own R class. The lookup
      // succeeds only if the layout's title view carries the id value that constant holds.
      TextView title = rootView.findViewById(com.alipay.sdk.R.id.title);
      if (title == null) {
        missingName = "title";
        break missingId;
      }

      RelativeLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        missingName = "titleBar";
        break missingId;
      }

      LinearLayout titleToot = rootView.findViewById(R.id.title_toot);
      if (titleToot == null) {
        missingName = "titleToot";
        break missingId;
      }

      // Checked like the rest: the layout must hold a FrameLayout or subclass at web_view_parent,
      // or the assignment throws ClassCastException.
      FrameLayout webViewParent = rootView.findViewById(R.id.web_view_parent);
      if (webViewParent == null) {
        missingName = "webViewParent";
        break missingId;
      }

      ImageView webviewBack = rootView.findViewById(R.id.webview_back);
      if (webviewBack == null) {
        missingName = "webviewBack";
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new X5WebviewActivityBinding((RelativeLayout) rootView, backIv, backList, btnBack,
          progressBar, title, titleBar, titleToot, webViewParent, webviewBack);
    }
    // Names only the first missing view in lookup order, so fixing one id can reveal the next on a
    // later run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
