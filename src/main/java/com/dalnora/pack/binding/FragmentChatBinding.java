/*
 * Gives typed access to the seventeen child views of the fragment_chat layout, among them a
 * RecyclerView, an EditText, a FrameLayout and several images, text views and containers. inflate
 * builds the RelativeLayout tree and hands it to bind. bind searches each ID in turn and either
 * returns a binding holding all of them or throws naming the first one missing. The fields are
 * final and set once in the private constructor.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.easytalk.R;

public final class FragmentChatBinding {
    private final RelativeLayout rootView;

    public final RecyclerView chatRecyclerView;

    public final FrameLayout coverFrame;

    public final ImageView inputBtn;

    public final EditText inputEdit;

    public final RelativeLayout inputLl;

    public final LinearLayout inputLl2;

    public final TextView inputSend;

    public final ImageView inputSound;

    public final ImageView ivBack;

    public final ImageView ivRobotName;

    public final ImageView ivSetting;

    public final RelativeLayout rlBottomTools;

    public final RelativeLayout topLl;

    public final TextView tvChangeTopic;

    public final TextView tvLanguage;

    public final TextView tvTranslate;

    /**
     * Typed as plain View, so any view class carrying the ID v_line satisfies the lookup.
     */
    public final View vLine;

    /**
     * Private, so instances come only from bind, which passes every argument non-null.
     */
    private FragmentChatBinding(RelativeLayout rootView, RecyclerView chatRecyclerView,
            FrameLayout coverFrame, ImageView inputBtn, EditText inputEdit,
            RelativeLayout inputLl, LinearLayout inputLl2, TextView inputSend,
            ImageView inputSound, ImageView ivBack, ImageView ivRobotName, ImageView ivSetting,
            RelativeLayout rlBottomTools, RelativeLayout topLl, TextView tvChangeTopic,
            TextView tvLanguage, TextView tvTranslate, View vLine) {
        this.rootView = rootView;
        this.chatRecyclerView = chatRecyclerView;
        this.coverFrame = coverFrame;
        this.inputBtn = inputBtn;
        this.inputEdit = inputEdit;
        this.inputLl = inputLl;
        this.inputLl2 = inputLl2;
        this.inputSend = inputSend;
        this.inputSound = inputSound;
        this.ivBack = ivBack;
        this.ivRobotName = ivRobotName;
        this.ivSetting = ivSetting;
        this.rlBottomTools = rlBottomTools;
        this.topLl = topLl;
        this.tvChangeTopic = tvChangeTopic;
        this.tvLanguage = tvLanguage;
        this.tvTranslate = tvTranslate;
        this.vLine = vLine;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): no parent layout params and no attaching.
     */
    public static FragmentChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attach is false, so the call returns the new root rather than the parent; the addView
        // below does any attaching, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChatBinding bind(View rootView) {
        int id;
        String missingName;
        // Each step sets id and missingName, searches, and breaks out on null, so after a break
        // both still describe the failed view, and the throw after the block runs only then. With
        // chat_recycler_view present but cover_frame absent, the message ends in coverFrame and
        // the remaining fifteen IDs are never searched.
        missingId: {
            id = R.id.chat_recycler_view;
            missingName = "chatRecyclerView";
            // The result of findViewById takes the variable's type, so a view with this ID that is
            // not a RecyclerView throws ClassCastException here instead of reaching the
            // missing-view message.
            RecyclerView chatRecyclerView = rootView.findViewById(id);
            if (chatRecyclerView == null) {
                break missingId;
            }

            id = R.id.cover_frame;
            missingName = "coverFrame";
            FrameLayout coverFrame = rootView.findViewById(id);
            if (coverFrame == null) {
                break missingId;
            }

            id = R.id.input_btn;
            missingName = "inputBtn";
            ImageView inputBtn = rootView.findViewById(id);
            if (inputBtn == null) {
                break missingId;
            }

            id = R.id.input_edit;
            missingName = "inputEdit";
            // Typed as EditText, so the view found by input_edit must be an EditText or a subclass
            // of it.
            EditText inputEdit = rootView.findViewById(id);
            if (inputEdit == null) {
                break missingId;
            }

            id = R.id.input_ll;
            missingName = "inputLl";
            RelativeLayout inputLl = rootView.findViewById(id);
            if (inputLl == null) {
                break missingId;
            }

            // input_ll and input_ll2 are distinct IDs looked up separately; one is held as a
            // RelativeLayout and the other as a LinearLayout.
            id = R.id.input_ll2;
            missingName = "inputLl2";
            LinearLayout inputLl2 = rootView.findViewById(id);
            if (inputLl2 == null) {
                break missingId;
            }

            id = R.id.input_send;
            missingName = "inputSend";
            TextView inputSend = rootView.findViewById(id);
            if (inputSend == null) {
                break missingId;
            }

            id = R.id.input_sound;
            missingName = "inputSound";
            ImageView inputSound = rootView.findViewById(id);
            if (inputSound == null) {
                break missingId;
            }

            // iv_back is also looked up by the exam part select binding; each bind searches only
            // its own root and that root's descendants, so the two never clash.
            id = R.id.iv_back;
            missingName = "ivBack";
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_robot_name;
            missingName = "ivRobotName";
            ImageView ivRobotName = rootView.findViewById(id);
            if (ivRobotName == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            missingName = "ivSetting";
            ImageView ivSetting = rootView.findViewById(id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.rl_bottom_tools;
            missingName = "rlBottomTools";
            RelativeLayout rlBottomTools = rootView.findViewById(id);
            if (rlBottomTools == null) {
                break missingId;
            }

            id = R.id.top_ll;
            missingName = "topLl";
            RelativeLayout topLl = rootView.findViewById(id);
            if (topLl == null) {
                break missingId;
            }

            id = R.id.tv_change_topic;
            missingName = "tvChangeTopic";
            TextView tvChangeTopic = rootView.findViewById(id);
            if (tvChangeTopic == null) {
                break missingId;
            }

            id = R.id.tv_language;
            missingName = "tvLanguage";
            TextView tvLanguage = rootView.findViewById(id);
            if (tvLanguage == null) {
                break missingId;
            }

            id = R.id.tv_translate;
            missingName = "tvTranslate";
            TextView tvTranslate = rootView.findViewById(id);
            if (tvTranslate == null) {
                break missingId;
            }

            // Last lookup: reaching the return below means all seventeen views were found.
            id = R.id.v_line;
            missingName = "vLine";
            View vLine = rootView.findViewById(id);
            if (vLine == null) {
                break missingId;
            }

            // Casting the root requires fragment_chat's root to be a RelativeLayout, and the
            // arguments must follow the constructor's parameter order.
            return new FragmentChatBinding((RelativeLayout) rootView, chatRecyclerView, coverFrame,
                    inputBtn, inputEdit, inputLl, inputLl2, inputSend, inputSound, ivBack,
                    ivRobotName, ivSetting, rlBottomTools, topLl, tvChangeTopic, tvLanguage,
                    tvTranslate, vLine);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
