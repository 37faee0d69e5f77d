/*
 * Binds the dialog_ban layout: it finds a content container and a notice text view under a
 * RelativeLayout root and holds them in final fields. Lookups run in the order written, and the
 * first missing view ends bind with a NullPointerException naming it.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnodex.easytalk.R;

public final class DialogBanBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout layoutContent;

    public final TextView tvNotice;

    private DialogBanBinding(RelativeLayout rootView, RelativeLayout layoutContent,
            TextView tvNotice) {
        this.rootView = rootView;
        this.layoutContent = layoutContent;
        this.tvNotice = tvNotice;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogBanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogBanBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true with a null parent fails at addView, because the inflate call itself
        // never attaches.
        View root = inflater.inflate(R.layout.dialog_ban, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogBanBinding bind(View rootView) {
        int id;
        String missingName;
        missingId: {
            id = R.id.layout_content;
            missingName = "layoutContent";
            // The result type of findViewById follows the variable, so a view with this ID that is
            // not a RelativeLayout makes this assignment throw ClassCastException instead of
            // reaching the missing-view message.
            RelativeLayout layoutContent = rootView.findViewById(id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.tv_notice;
            missingName = "tvNotice";
            TextView tvNotice = rootView.findViewById(id);
            if (tvNotice == null) {
                break missingId;
            }

            return new DialogBanBinding((RelativeLayout) rootView, layoutContent, tvNotice);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
