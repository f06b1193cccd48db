/*
 * Binds the dialog_sett_wifi layout to seven final fields: two EditTexts, three TextViews and two
 * MaterialButtons, under a CardView root. inflate builds the tree and passes it to bind. bind
 * looks up each child in a fixed order and returns only a complete binding, so an instance never
 * holds a null view.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telrovik.dv.R;

public final class DialogSettWifiBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a CardView rather than a plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton viewActionCancel;

  @NonNull
  public final MaterialButton viewActionConfirm;

  @NonNull
  public final EditText viewName;

  @NonNull
  public final TextView viewNameNum;

  @NonNull
  public final EditText viewPsw;

  @NonNull
  public final TextView viewPswNum;

  @NonNull
  public final TextView viewTitle;

  private DialogSettWifiBinding(@NonNull CardView rootView,
      @NonNull MaterialButton viewActionCancel, @NonNull MaterialButton viewActionConfirm,
      @NonNull EditText viewName, @NonNull TextView viewNameNum, @NonNull EditText viewPsw,
      @NonNull TextView viewPswNum, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.viewActionCancel = viewActionCancel;
    this.viewActionConfirm = viewActionConfirm;
    this.viewName = viewName;
    this.viewNameNum = viewNameNum;
    this.viewPsw = viewPsw;
    this.viewPswNum = viewPswNum;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params; whoever shows it is responsible for
    // placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and never attaches the view. The
    // explicit addView below does that, so attachToParent=true with a null parent cannot work.
    View root = inflater.inflate(R.layout.dialog_sett_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettWifiBinding bind(@NonNull View rootView) {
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

      id = R.id.viewName;
      // findChildViewById is generic, so the result is cast to EditText on assignment; if the
      // layout used an unrelated widget type under this ID, bind would throw ClassCastException
      // rather than reach the null check.
      EditText viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      id = R.id.viewNameNum;
      TextView viewNameNum = ViewBindings.findChildViewById(rootView, id);
      if (viewNameNum == null) {
        break missingId;
      }

      id = R.id.viewPsw;
      EditText viewPsw = ViewBindings.findChildViewById(rootView, id);
      if (viewPsw == null) {
        break missingId;
      }

      id = R.id.viewPswNum;
      TextView viewPswNum = ViewBindings.findChildViewById(rootView, id);
      if (viewPswNum == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast needs a CardView root element in the
      // layout.
      return new DialogSettWifiBinding((CardView) rootView, viewActionCancel, viewActionConfirm,
          viewName, viewNameNum, viewPsw, viewPswNum, viewTitle);
    }
    // Example: if viewPsw alone is absent, the first four lookups pass and id still holds
    // R.id.viewPsw at the break. getResourceName then gives the name in package:type/entry form,
    // ending in id/viewPsw, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
