/*
 * Binds the settings action dialog's CardView root to a divider view, cancel and confirm buttons,
 * a title and a message, each found by id. inflate builds the view tree and passes it on to bind.
 * bind can also be called on a root the caller already holds. bind stops at the first child it
 * cannot find and throws a NullPointerException with that child's resource name, so a binding it
 * returns has every field filled.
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

public final class DialogSettActionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Plain View, so the lookup succeeds for any widget with this id.
   */
  @NonNull
  public final View titLine;

  @NonNull
  public final MaterialButton viewActionCancel;

  @NonNull
  public final MaterialButton viewActionConfirm;

  @NonNull
  public final TextView viewDialogMsg;

  @NonNull
  public final TextView viewDialogTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private DialogSettActionBinding(@NonNull CardView rootView, @NonNull View titLine,
      @NonNull MaterialButton viewActionCancel, @NonNull MaterialButton viewActionConfirm,
      @NonNull TextView viewDialogMsg, @NonNull TextView viewDialogTitle) {
    this.rootView = rootView;
    this.titLine = titLine;
    this.viewActionCancel = viewActionCancel;
    this.viewActionConfirm = viewActionConfirm;
    this.viewDialogMsg = viewDialogMsg;
    this.viewDialogTitle = viewDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach; the root comes back without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, and that call needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_sett_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks start with titLine; if titLine and viewDialogTitle were both absent, the message
    // would name titLine.
    missingId: {
      id = R.id.titLine;
      View titLine = ViewBindings.findChildViewById(rootView, id);
      if (titLine == null) {
        break missingId;
      }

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

      id = R.id.viewDialogTitle;
      TextView viewDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogTitle == null) {
        break missingId;
      }

      // The layout's top element must be a CardView for this cast to succeed.
      return new DialogSettActionBinding((CardView) rootView, titLine, viewActionCancel,
          viewActionConfirm, viewDialogMsg, viewDialogTitle);
    }
    // The failed id is turned into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
