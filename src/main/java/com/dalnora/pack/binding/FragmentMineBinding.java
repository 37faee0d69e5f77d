/*
 * Gives typed access to the twenty child views of the fragment_mine layout, whose root is a
 * NestedScrollView rather than the RelativeLayout used by the other bindings here. Among them are
 * a MonthCalendar, a RecyclerView, images, linear and relative containers and text views. inflate
 * builds the tree and passes it to bind. bind searches the IDs in a fixed order and either returns
 * a binding holding every view or throws naming the first one missing.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;
import com.necer.calendar.MonthCalendar;

public final class FragmentMineBinding {
    /**
     * Typed as NestedScrollView, so getRoot returns that type and bind casts the given view to it.
     */
    private final NestedScrollView rootView;

    public final MonthCalendar calendar;

    public final ImageView ivOpenVipButton;

    public final ImageView ivVip;

    public final LinearLayout llUseRecord;

    public final LinearLayout llVipExpire;

    public final LinearLayout llVipName;

    public final LinearLayout llVipState;

    public final ImageView mineHeadBg;

    public final RecyclerView mineRecyclerView;

    public final TextView mineUserName;

    /**
     * rlAlltimeVipTip and rlNotAlltimeVipTip are separate views with separate IDs, and both must
     * exist in the layout for bind to succeed.
     */
    public final RelativeLayout rlAlltimeVipTip;

    public final RelativeLayout rlNotAlltimeVipTip;

    public final RelativeLayout rlUserInfo;

    public final TextView tvCurrentDate;

    public final TextView tvUid;

    public final TextView tvUseCounts;

    public final TextView tvUseHours;

    public final TextView tvVipExpire;

    public final TextView tvVipTip;

    public final TextView tvVipedTip;

    /**
     * Private, so only bind creates instances, always with all twenty views found.
     */
    private FragmentMineBinding(NestedScrollView rootView, MonthCalendar calendar,
            ImageView ivOpenVipButton, ImageView ivVip, LinearLayout llUseRecord,
            LinearLayout llVipExpire, LinearLayout llVipName, LinearLayout llVipState,
            ImageView mineHeadBg, RecyclerView mineRecyclerView, TextView mineUserName,
            RelativeLayout rlAlltimeVipTip, RelativeLayout rlNotAlltimeVipTip,
            RelativeLayout rlUserInfo, TextView tvCurrentDate, TextView tvUid, TextView tvUseCounts,
            TextView tvUseHours, TextView tvVipExpire, TextView tvVipTip, TextView tvVipedTip) {
        this.rootView = rootView;
        this.calendar = calendar;
        this.ivOpenVipButton = ivOpenVipButton;
        this.ivVip = ivVip;
        this.llUseRecord = llUseRecord;
        this.llVipExpire = llVipExpire;
        this.llVipName = llVipName;
        this.llVipState = llVipState;
        this.mineHeadBg = mineHeadBg;
        this.mineRecyclerView = mineRecyclerView;
        this.mineUserName = mineUserName;
        this.rlAlltimeVipTip = rlAlltimeVipTip;
        this.rlNotAlltimeVipTip = rlNotAlltimeVipTip;
        this.rlUserInfo = rlUserInfo;
        this.tvCurrentDate = tvCurrentDate;
        this.tvUid = tvUid;
        this.tvUseCounts = tvUseCounts;
        this.tvUseHours = tvUseHours;
        this.tvVipExpire = tvVipExpire;
        this.tvVipTip = tvVipTip;
        this.tvVipedTip = tvVipedTip;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the root gets no layout params from a
     * parent.
     */
    public static FragmentMineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing attach as false keeps the return value the new NestedScrollView rather than the
        // parent; addView then attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMineBinding bind(View rootView) {
        int id;
        String missingName;
        // Before each search, id and missingName are set for that view, so a break from this block
        // carries the name of the view not found to the throw below, which no other path reaches.
        // If calendar is found but iv_open_vip_button is not, the message ends in ivOpenVipButton
        // and the other eighteen IDs are skipped.
        missingId: {
            id = R.id.calendar;
            missingName = "calendar";
            // findViewById infers its result type from the variable, so a view with this ID that
            // is not a MonthCalendar throws ClassCastException rather than the missing-view
            // exception.
            MonthCalendar calendar = rootView.findViewById(id);
            if (calendar == null) {
                break missingId;
            }

            id = R.id.iv_open_vip_button;
            missingName = "ivOpenVipButton";
            ImageView ivOpenVipButton = rootView.findViewById(id);
            if (ivOpenVipButton == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            missingName = "ivVip";
            ImageView ivVip = rootView.findViewById(id);
            if (ivVip == null) {
                break missingId;
            }

            // Four LinearLayouts are looked up in a row; each is checked on its own, so one
            // missing container stops the search at its name.
            id = R.id.ll_use_record;
            missingName = "llUseRecord";
            LinearLayout llUseRecord = rootView.findViewById(id);
            if (llUseRecord == null) {
                break missingId;
            }

            id = R.id.ll_vip_expire;
            missingName = "llVipExpire";
            LinearLayout llVipExpire = rootView.findViewById(id);
            if (llVipExpire == null) {
                break missingId;
            }

            id = R.id.ll_vip_name;
            missingName = "llVipName";
            LinearLayout llVipName = rootView.findViewById(id);
            if (llVipName == null) {
                break missingId;
            }

            id = R.id.ll_vip_state;
            missingName = "llVipState";
            LinearLayout llVipState = rootView.findViewById(id);
            if (llVipState == null) {
                break missingId;
            }

            id = R.id.mine_head_bg;
            missingName = "mineHeadBg";
            ImageView mineHeadBg = rootView.findViewById(id);
            if (mineHeadBg == null) {
                break missingId;
            }

            id = R.id.mine_recycler_view;
            missingName = "mineRecyclerView";
            // Typed as RecyclerView, so any view with the ID mine_recycler_view must be one.
            RecyclerView mineRecyclerView = rootView.findViewById(id);
            if (mineRecyclerView == null) {
                break missingId;
            }

            id = R.id.mine_user_name;
            missingName = "mineUserName";
            TextView mineUserName = rootView.findViewById(id);
            if (mineUserName == null) {
                break missingId;
            }

            id = R.id.rl_alltime_vip_tip;
            missingName = "rlAlltimeVipTip";
            RelativeLayout rlAlltimeVipTip = rootView.findViewById(id);
            if (rlAlltimeVipTip == null) {
                break missingId;
            }

            id = R.id.rl_not_alltime_vip_tip;
            missingName = "rlNotAlltimeVipTip";
            RelativeLayout rlNotAlltimeVipTip = rootView.findViewById(id);
            if (rlNotAlltimeVipTip == null) {
                break missingId;
            }

            id = R.id.rl_user_info;
            missingName = "rlUserInfo";
            RelativeLayout rlUserInfo = rootView.findViewById(id);
            if (rlUserInfo == null) {
                break missingId;
            }

            // The remaining seven lookups are all TextViews; the search still stops at the first
            // missing one, for example at tvUid if tv_uid is absent.
            id = R.id.tv_current_date;
            missingName = "tvCurrentDate";
            TextView tvCurrentDate = rootView.findViewById(id);
            if (tvCurrentDate == null) {
                break missingId;
            }

            id = R.id.tv_uid;
            missingName = "tvUid";
            TextView tvUid = rootView.findViewById(id);
            if (tvUid == null) {
                break missingId;
            }

            id = R.id.tv_use_counts;
            missingName = "tvUseCounts";
            TextView tvUseCounts = rootView.findViewById(id);
            if (tvUseCounts == null) {
                break missingId;
            }

            id = R.id.tv_use_hours;
            missingName = "tvUseHours";
            TextView tvUseHours = rootView.findViewById(id);
            if (tvUseHours == null) {
                break missingId;
            }

            id = R.id.tv_vip_expire;
            missingName = "tvVipExpire";
            TextView tvVipExpire = rootView.findViewById(id);
            if (tvVipExpire == null) {
                break missingId;
            }

            id = R.id.tv_vip_tip;
            missingName = "tvVipTip";
            TextView tvVipTip = rootView.findViewById(id);
            if (tvVipTip == null) {
                break missingId;
            }

            // Last lookup; getting past it means every one of the twenty views was found.
            id = R.id.tv_viped_tip;
            missingName = "tvVipedTip";
            TextView tvVipedTip = rootView.findViewById(id);
            if (tvVipedTip == null) {
                break missingId;
            }

            // The root is cast to NestedScrollView, so a layout whose root has another type fails
            // here with ClassCastException, and the arguments follow the constructor's parameter
            // order.
            return new FragmentMineBinding((NestedScrollView) rootView, calendar, ivOpenVipButton,
                    ivVip, llUseRecord, llVipExpire, llVipName, llVipState, mineHeadBg,
                    mineRecyclerView, mineUserName, rlAlltimeVipTip, rlNotAlltimeVipTip,
                    rlUserInfo, tvCurrentDate, tvUid, tvUseCounts, tvUseHours, tvVipExpire,
                    tvVipTip, tvVipedTip);
        }
        // Reached only by a break, when missingName holds the name of the first view not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
