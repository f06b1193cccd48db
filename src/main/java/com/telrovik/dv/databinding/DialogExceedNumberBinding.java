/*
 * Binds the small CardView dialog layout to its confirm button and message text, looked up by id.
 * Both inflate methods build the tree and then call bind, which throws a NullPointerException
 * naming the first child it cannot find, checking the button before the message. A binding it
 * returns holds both views.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telrovik.dv.R;

public final class DialogExceedNumberBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton viewActionConfirm;

  @NonNull
  public final TextView viewDialogMsg;

  /**
   * Private; the only way to get an instance is through bind, which makes sure both views exist.
   */
  private DialogExceedNumberBinding(@NonNull CardView rootView,
      @NonNull MaterialButton viewActionConfirm, @NonNull TextView viewDialogMsg) {
    this.rootView = rootView;
    this.viewActionConfirm = viewActionConfirm;
    this.viewDialogMsg = viewDialogMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExceedNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExceedNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the add is done by addView.
    View root = inflater.inflate(R.layout.dialog_exceed_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExceedNumberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If both views were missing, the message would name viewActionConfirm because it is looked up
    // first.
    missingId: {
      id = R.id.viewActionConfirm;
      MaterialButton viewActionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (viewActionConfirm == null) {
        break missingId;
      }

      id = R.id.viewDialogMsg;
      TextView viewDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogMsg == null) {
        break missingId;
      }

      // Casts the root to CardView, so that must be the layout's top element.
      return new DialogExceedNumberBinding((CardView) rootView, viewActionConfirm, viewDialogMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
