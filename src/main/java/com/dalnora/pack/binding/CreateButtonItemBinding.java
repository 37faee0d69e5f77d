/*
 * Binds a list-item layout whose root is a RadioButton: inflate builds the view tree and hands it
 * to bind, which finds the content_tv view and pairs it with the root.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class CreateButtonItemBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton contentTv;

  private CreateButtonItemBinding(@NonNull RadioButton rootView, @NonNull RadioButton contentTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
  }

  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, so the RadioButton cast
    // below still holds; attaching by hand afterwards means attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_create_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateButtonItemBinding bind(@NonNull View rootView) {
    RadioButton contentTv = rootView.findViewById(R.id.content_tv);
    if (contentTv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("contentTv"));
    }

    // A root that is not a RadioButton makes this cast throw ClassCastException.
    return new CreateButtonItemBinding((RadioButton) rootView, contentTv);
  }
}
