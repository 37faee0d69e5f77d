/*
 * Binds the dialog_free_chat layout: a close image and three text views under a RelativeLayout
 * root. inflate creates the tree without attaching, optionally adds it to the parent, and hands it
 * to bind. bind checks the four IDs one by one and either returns the binding or throws naming the
 * first one not found.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnodex.easytalk.R;

public final class DialogFreeChatBinding {
    private final RelativeLayout rootView;

    public final ImageView closeIv;

    public final TextView getTv;

    public final TextView surplusTv;

    public final TextView surplusCountTv;

    private DialogFreeChatBinding(RelativeLayout rootView, ImageView closeIv, TextView getTv,
            TextView surplusTv, TextView surplusCountTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.getTv = getTv;
        this.surplusTv = surplusTv;
        this.surplusCountTv = surplusCountTv;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogFreeChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogFreeChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_free_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * missingName is updated right before each lookup, so when a check breaks out of the labelled
     * block the exception names exactly the view that failed, and the views after it are not
     * searched.
     */
    public static DialogFreeChatBinding bind(View rootView) {
        int id;
        String missingName;
        missingId: {
            id = R.id.close_iv;
            missingName = "closeIv";
            ImageView closeIv = rootView.findViewById(id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.get_tv;
            missingName = "getTv";
            TextView getTv = rootView.findViewById(id);
            if (getTv == null) {
                break missingId;
            }

            id = R.id.suplus_tv;
            missingName = "suplusTv";
            // Filled from the ID suplus_tv; a layout lacking that ID makes bind throw with the
            // name suplusTv.
            TextView surplusTv = rootView.findViewById(id);
            if (surplusTv == null) {
                break missingId;
            }

            id = R.id.surplus_count_tv;
            missingName = "surplusCountTv";
            TextView surplusCountTv = rootView.findViewById(id);
            if (surplusCountTv == null) {
                break missingId;
            }

            // The root is cast, so a layout whose root is not a RelativeLayout fails here with
            // ClassCastException after all four lookups succeed.
            return new DialogFreeChatBinding((RelativeLayout) rootView, closeIv, getTv, surplusTv,
                    surplusCountTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
