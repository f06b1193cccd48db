/*
 * Binds the custom file dialog's CardView root to six children found by id: a title and a message,
 * three MaterialButtons and a plain View. inflate builds the view tree and passes it to bind,
 * which can also be called on a root that was inflated some other way. bind resolves the children
 * in a fixed order and stops at the first one it cannot find, throwing with that view's resource
 * name. A binding that is returned therefore holds every child.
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
 * A lookup holder only: it stores the views found at bind time and adds no behaviour to them.
 */
public final class DialogCustomFileFileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton viewActionCancel;

  @NonNull
  public final MaterialButton viewActionConfirm;

  @NonNull
  public final TextView viewDialogMsg;

  @NonNull
  public final TextView viewDialogTitle;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final MaterialButton viewPlayerrorConfirm;

  private DialogCustomFileFileBinding(@NonNull CardView rootView,
      @NonNull MaterialButton viewActionCancel, @NonNull MaterialButton viewActionConfirm,
      @NonNull TextView viewDialogMsg, @NonNull TextView viewDialogTitle, @NonNull View viewLine,
      @NonNull MaterialButton viewPlayerrorConfirm) {
    this.rootView = rootView;
    this.viewActionCancel = viewActionCancel;
    this.viewActionConfirm = viewActionConfirm;
    this.viewDialogMsg = viewDialogMsg;
    this.viewDialogTitle = viewDialogTitle;
    this.viewLine = viewLine;
    this.viewPlayerrorConfirm = viewPlayerrorConfirm;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomFileFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomFileFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done by addView below; a true attachToParent
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_custom_file_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomFileFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The block is left early by break when a lookup returns null; falling out of it without a
    // break is impossible because its last statement returns.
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

      id = R.id.viewDialogTitle;
      TextView viewDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Checked last, so it is reported only when the five views before it were all found.
      id = R.id.viewPlayerrorConfirm;
      MaterialButton viewPlayerrorConfirm = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerrorConfirm == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CardView; any other root type throws a
      // ClassCastException here.
      return new DialogCustomFileFileBinding((CardView) rootView, viewActionCancel,
          viewActionConfirm, viewDialogMsg, viewDialogTitle, viewLine, viewPlayerrorConfirm);
    }
    // Turns the numeric id held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
