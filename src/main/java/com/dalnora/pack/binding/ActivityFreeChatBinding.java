/*
 * Binds the activity_free_chat layout, whose RelativeLayout root holds one included section found
 * by the ID speak_include and wrapped in its own SpeakWithBinding. inflate builds the tree and
 * calls bind, which throws naming the section if it is absent.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnodex.easytalk.R;

public final class ActivityFreeChatBinding {
    private final RelativeLayout rootView;

    public final SpeakWithBinding speakInclude;

    private ActivityFreeChatBinding(RelativeLayout rootView, SpeakWithBinding speakInclude) {
        this.rootView = rootView;
        this.speakInclude = speakInclude;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityFreeChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFreeChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching happens in the
        // addView below, so the returned view is the new root.
        View root = inflater.inflate(R.layout.activity_free_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFreeChatBinding bind(View rootView) {
        int id;
        String missingName;
        missingId: {
            id = R.id.speak_include;
            missingName = "speakInclude";
            // Held as a plain View and handed to SpeakWithBinding.bind, which builds the nested
            // binding; an exception from that call propagates out of this bind unchanged.
            View speakInclude = rootView.findViewById(id);
            if (speakInclude == null) {
                break missingId;
            }
            SpeakWithBinding binding_speakInclude = SpeakWithBinding.bind(speakInclude);

            return new ActivityFreeChatBinding((RelativeLayout) rootView, binding_speakInclude);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
