/*
 * Gives the exam dialogs one look: each subclass supplies its content through inflateView, and
 * onStart widens the dialog to full width on a see-through window.
 */
package com.dalnora.pack.fragment.mockexam.feedback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the exam dialogs: the subclass inflates its content, shown full width on a clear window.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract View inflateView(LayoutInflater inflater, @Nullable ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been created, so the sizing is done in
        // onStart. getDialog is null when the fragment is not shown as a dialog.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
