/*
 * Binds the dialog_free_once layout: a bottom text view, a close image and a RelativeLayout
 * container, all under a RelativeLayout root. bind finds them by resource ID in that order and
 * returns a binding only when every one is present; otherwise it throws naming the first missing
 * one.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnodex.easytalk.R;

public final class DialogFreeOnceBinding {
    private final RelativeLayout rootView;

    public final TextView bottomGo;

    public final ImageView closeIv;

    public final RelativeLayout limitedTimeLl;

    private DialogFreeOnceBinding(RelativeLayout rootView, TextView bottomGo, ImageView closeIv,
            RelativeLayout limitedTimeLl) {
        this.rootView = rootView;
        this.bottomGo = bottomGo;
        this.closeIv = closeIv;
        this.limitedTimeLl = limitedTimeLl;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument inflate with a null parent and no attaching, so the root
     * gets no layout params from a parent.
     */
    public static DialogFreeOnceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogFreeOnceBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_free_once, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogFreeOnceBinding bind(View rootView) {
        int id;
        String missingName;
        missingId: {
            id = R.id.bottom_go;
            missingName = "bottomGo";
            // If bottom_go is missing, none of the later IDs are searched and the message ends in
            // bottomGo, even if close_iv is missing too.
            TextView bottomGo = rootView.findViewById(id);
            if (bottomGo == null) {
                break missingId;
            }

            id = R.id.close_iv;
            missingName = "closeIv";
            ImageView closeIv = rootView.findViewById(id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.limited_time_ll;
            missingName = "limitedTimeLl";
            // Typed as RelativeLayout, so a view with this ID of another class throws
            // ClassCastException here rather than breaking to the NullPointerException.
            RelativeLayout limitedTimeLl = rootView.findViewById(id);
            if (limitedTimeLl == null) {
                break missingId;
            }

            return new DialogFreeOnceBinding((RelativeLayout) rootView, bottomGo, closeIv,
                    limitedTimeLl);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
