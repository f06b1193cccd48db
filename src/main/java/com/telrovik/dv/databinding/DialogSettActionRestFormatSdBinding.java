/*
 * Binds the CardView dialog layout to its cancel button, confirm button and message text, found by
 * id. The two inflate methods both build the tree and call bind, which may also be called
 * directly. bind looks up the three children in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. A returned binding therefore always holds all three views.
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

/**
 * Unlike the other settings dialog binding, this layout has no title or divider view among its
 * bound children.
 */
public final class DialogSettActionRestFormatSdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton viewActionCancel;

  @NonNull
  public final MaterialButton viewActionConfirm;

  @NonNull
  public final TextView viewDialogMsg;

  private DialogSettActionRestFormatSdBinding(@NonNull CardView rootView,
      @NonNull MaterialButton viewActionCancel, @NonNull MaterialButton viewActionConfirm,
      @NonNull TextView viewDialogMsg) {
    this.rootView = rootView;
    this.viewActionCancel = viewActionCancel;
    this.viewActionConfirm = viewActionConfirm;
    this.viewDialogMsg = viewDialogMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettActionRestFormatSdBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is built without a parent and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettActionRestFormatSdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView below, so attachToParent true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.dialog_sett_action_rest_format_sd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettActionRestFormatSdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Cancel is looked up before confirm, so if both buttons were missing, viewActionCancel would
    // be reported.
    missingId: {
      id = R.id.viewActionCancel;
      MaterialButton viewActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (viewActionCancel == null) {
        break missingId;
      }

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

      // Succeeds only when the layout's top element is a CardView.
      return new DialogSettActionRestFormatSdBinding((CardView) rootView, viewActionCancel,
          viewActionConfirm, viewDialogMsg);
    }
    // Reached only by a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
