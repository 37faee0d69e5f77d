/*
 * Binds the activity_mine layout. inflate builds the view tree from the resource, then bind looks
 * up twelve views by id under the root. Only when all of them are found does it pack them with the
 * root into a holder whose public final fields callers use directly. A lookup that returns null
 * stops the search at once and throws, so a constructed binding never holds a null view.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class ActivityMineBinding {
  /**
   * Root of the inflated tree, reached through getRoot. bind casts it to RelativeLayout, so a
   * layout with another root type fails there with ClassCastException.
   */
  private final RelativeLayout rootView;

  public final ImageView backIv;

  public final LinearLayout mineBottom;

  public final ImageView mineHeadBg;

  public final Button mineMoreBtn;

  public final RecyclerView mineRecyclerView;

  public final ImageView mineTopBg;

  public final TextView mineUserName;

  public final ImageView mineVipIv;

  public final TextView mineVipTime;

  public final RelativeLayout openVip;

  public final ImageView openVipIv;

  public final RelativeLayout topLl;

  private ActivityMineBinding(RelativeLayout rootView, ImageView backIv, LinearLayout mineBottom,
      ImageView mineHeadBg, Button mineMoreBtn, RecyclerView mineRecyclerView,
      ImageView mineTopBg, TextView mineUserName, ImageView mineVipIv, TextView mineVipTime,
      RelativeLayout openVip, ImageView openVipIv, RelativeLayout topLl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.mineBottom = mineBottom;
    this.mineHeadBg = mineHeadBg;
    this.mineMoreBtn = mineMoreBtn;
    this.mineRecyclerView = mineRecyclerView;
    this.mineTopBg = mineTopBg;
    this.mineUserName = mineUserName;
    this.mineVipIv = mineVipIv;
    this.mineVipTime = mineVipTime;
    this.openVip = openVip;
    this.openVipIv = openVipIv;
    this.topLl = topLl;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere. The caller must place it.
   */
  public static ActivityMineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMineBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done explicitly
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, and findViewById searches the root and its descendants. Its
   * generic result is cast to each local's type, so a view with a matching id but the wrong class
   * throws ClassCastException instead of being reported missing.
   */
  public static ActivityMineBinding bind(View rootView) {
    int id;
    String missingId;
    // Each failed check records the field name and breaks out of this labelled block, skipping the
    // constructor and falling to the throw. Example: if top_ll is absent, the eleven earlier
    // lookups succeed and the exception reads "Missing required view with ID: topLl".
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        missingId = "backIv";
        break missingId;
      }

      id = R.id.mine_bottom;
      LinearLayout mineBottom = rootView.findViewById(id);
      if (mineBottom == null) {
        missingId = "mineBottom";
        break missingId;
      }

      id = R.id.mine_head_bg;
      ImageView mineHeadBg = rootView.findViewById(id);
      if (mineHeadBg == null) {
        missingId = "mineHeadBg";
        break missingId;
      }

      id = R.id.mine_more_btn;
      Button mineMoreBtn = rootView.findViewById(id);
      if (mineMoreBtn == null) {
        missingId = "mineMoreBtn";
        break missingId;
      }

      id = R.id.mine_recycler_view;
      RecyclerView mineRecyclerView = rootView.findViewById(id);
      if (mineRecyclerView == null) {
        missingId = "mineRecyclerView";
        break missingId;
      }

      id = R.id.mine_top_bg;
      ImageView mineTopBg = rootView.findViewById(id);
      if (mineTopBg == null) {
        missingId = "mineTopBg";
        break missingId;
      }

      id = R.id.mine_user_name;
      TextView mineUserName = rootView.findViewById(id);
      if (mineUserName == null) {
        missingId = "mineUserName";
        break missingId;
      }

      id = R.id.mine_vip_iv;
      ImageView mineVipIv = rootView.findViewById(id);
      if (mineVipIv == null) {
        missingId = "mineVipIv";
        break missingId;
      }

      id = R.id.mine_vip_time;
      TextView mineVipTime = rootView.findViewById(id);
      if (mineVipTime == null) {
        missingId = "mineVipTime";
        break missingId;
      }

      id = R.id.open_vip;
      RelativeLayout openVip = rootView.findViewById(id);
      if (openVip == null) {
        missingId = "openVip";
        break missingId;
      }

      id = R.id.open_vip_iv;
      ImageView openVipIv = rootView.findViewById(id);
      if (openVipIv == null) {
        missingId = "openVipIv";
        break missingId;
      }

      id = R.id.top_ll;
      RelativeLayout topLl = rootView.findViewById(id);
      if (topLl == null) {
        missingId = "topLl";
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views. Arguments are positional,
      // and several share a type, such as the ImageViews, so a swapped pair would compile but fill
      // the wrong fields.
      return new ActivityMineBinding((RelativeLayout) rootView, backIv, mineBottom, mineHeadBg,
          mineMoreBtn, mineRecyclerView, mineTopBg, mineUserName, mineVipIv, mineVipTime, openVip,
          openVipIv, topLl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
