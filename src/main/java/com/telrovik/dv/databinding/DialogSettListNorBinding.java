/*
 * Turns the dialog_sett_list_nor layout into a binding object whose fields are typed references to
 * its cancel and confirm buttons, list and title. The inflate overloads create the view tree, and
 * each hands it to bind. bind is the only place the fields are resolved: it either finds every
 * child and builds the binding, or throws an exception that names the first child it could not
 * find.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telrovik.dv.R;

public final class DialogSettListNorBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose return type is narrowed from View to CardView
   * so callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton viewActionCancel;

  @NonNull
  public final MaterialButton viewActionConfirm;

  @NonNull
  public final ListView viewDialogList;

  @NonNull
  public final TextView viewDialogTitle;

  private DialogSettListNorBinding(@NonNull CardView rootView,
      @NonNull MaterialButton viewActionCancel, @NonNull MaterialButton viewActionConfirm,
      @NonNull ListView viewDialogList, @NonNull TextView viewDialogTitle) {
    this.rootView = rootView;
    this.viewActionCancel = viewActionCancel;
    this.viewActionConfirm = viewActionConfirm;
    this.viewDialogList = viewDialogList;
    this.viewDialogTitle = viewDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettListNorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to turn them into layout
    // params, so the caller must size and attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettListNorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can produce layout params for the root. Attaching happens in
    // the next step, so the parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sett_list_nor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettListNorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // so its ID can be reported.
    int id;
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

      id = R.id.viewDialogList;
      ListView viewDialogList = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogList == null) {
        break missingId;
      }

      id = R.id.viewDialogTitle;
      TextView viewDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogTitle == null) {
        break missingId;
      }

      // The cast only works if the layout's root element is a CardView; any other root type fails
      // here with ClassCastException.
      return new DialogSettListNorBinding((CardView) rootView, viewActionCancel, viewActionConfirm,
          viewDialogList, viewDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
