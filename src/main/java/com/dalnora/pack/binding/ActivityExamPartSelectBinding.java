/*
 * Gives typed access to the views of the activity_exam_part_select layout: a RelativeLayout root
 * holding back and title images, a tab layout, a top bar and a ViewPager. The inflate overloads
 * build the view tree and pass its root to bind. bind finds each child by resource ID in a fixed
 * order and returns a binding holding all of them, or throws naming the first one it could not
 * find.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.zalnodex.easytalk.R;

public final class ActivityExamPartSelectBinding {
    /**
     * Kept private and exposed only through getRoot; bind casts the given view to this type, so
     * the layout's root must be a RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final ImageView ivBack;

    public final ImageView ivTitle;

    public final DslTabLayout tabContainer;

    public final RelativeLayout topLl;

    public final ViewPager viewpager;

    private ActivityExamPartSelectBinding(RelativeLayout rootView, ImageView ivBack,
            ImageView ivTitle, DslTabLayout tabContainer, RelativeLayout topLl,
            ViewPager viewpager) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivTitle = ivTitle;
        this.tabContainer = tabContainer;
        this.topLl = topLl;
        this.viewpager = viewpager;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityExamPartSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityExamPartSelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the new root instead of the parent, and the
        // addView that follows does the attaching, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_exam_part_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityExamPartSelectBinding bind(View rootView) {
        int id;
        String missingName;
        // Each lookup sets id and missingName before findViewById, so a break leaves them naming
        // the view not found, and the throw below runs only after a break; with iv_back present
        // and iv_title absent, the message ends in ivTitle.
        missingId: {
            id = R.id.iv_back;
            missingName = "ivBack";
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_title;
            missingName = "ivTitle";
            ImageView ivTitle = rootView.findViewById(id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.tab_contianer;
            missingName = "tabContianer";
            DslTabLayout tabContainer = rootView.findViewById(id);
            if (tabContainer == null) {
                break missingId;
            }

            id = R.id.top_ll;
            missingName = "topLl";
            RelativeLayout topLl = rootView.findViewById(id);
            if (topLl == null) {
                break missingId;
            }

            id = R.id.viewpager;
            missingName = "viewpager";
            ViewPager viewpager = rootView.findViewById(id);
            if (viewpager == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the view passed to bind is not a
            // RelativeLayout, even after every lookup has succeeded.
            return new ActivityExamPartSelectBinding((RelativeLayout) rootView, ivBack, ivTitle,
                    tabContainer, topLl, viewpager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
