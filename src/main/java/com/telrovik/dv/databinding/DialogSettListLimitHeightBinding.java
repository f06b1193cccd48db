/*
 * Binds the list dialog layout's CardView root to six children found by id: a divider, two
 * buttons, a title, a RadioGroup and a NestedScrollView. inflate builds the view tree and then
 * calls bind. bind can also be used on a root that was inflated some other way. bind checks the
 * children in a fixed order and throws with the name of the first missing one, so a returned
 * binding has every field set. Each lookup is by id anywhere below the root, not by position in
 * the tree.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telrovik.dv.R;

/**
 * Its fields only point at views inside the layout; choosing radio options and reading the
 * selection are done through these references.
 */
public final class DialogSettListLimitHeightBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View linev1;

  @NonNull
  public final MaterialButton viewActionCancel;

  @NonNull
  public final MaterialButton viewActionConfirm;

  /**
   * Typed RadioGroup, so the options it holds can be read and checked through this field.
   */
  @NonNull
  public final RadioGroup viewDialogList;

  @NonNull
  public final TextView viewDialogTitle;

  /**
   * Found on its own id, separately from viewDialogList; this binding does not depend on how the
   * two are nested.
   */
  @NonNull
  public final NestedScrollView viewListRadio;

  private DialogSettListLimitHeightBinding(@NonNull CardView rootView, @NonNull View linev1,
      @NonNull MaterialButton viewActionCancel, @NonNull MaterialButton viewActionConfirm,
      @NonNull RadioGroup viewDialogList, @NonNull TextView viewDialogTitle,
      @NonNull NestedScrollView viewListRadio) {
    this.rootView = rootView;
    this.linev1 = linev1;
    this.viewActionCancel = viewActionCancel;
    this.viewActionConfirm = viewActionConfirm;
    this.viewDialogList = viewDialogList;
    this.viewDialogTitle = viewDialogTitle;
    this.viewListRadio = viewListRadio;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettListLimitHeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettListLimitHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does, and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_sett_list_limit_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettListLimitHeightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // linev1 is checked first; with linev1 and viewListRadio both missing, the exception names
    // linev1 and viewListRadio is not looked up.
    missingId: {
      id = R.id.linev1;
      View linev1 = ViewBindings.findChildViewById(rootView, id);
      if (linev1 == null) {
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

      id = R.id.viewDialogList;
      RadioGroup viewDialogList = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogList == null) {
        break missingId;
      }

      id = R.id.viewDialogTitle;
      TextView viewDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogTitle == null) {
        break missingId;
      }

      id = R.id.viewListRadio;
      // Checked last, so it is reported only when the other five views were all found.
      NestedScrollView viewListRadio = ViewBindings.findChildViewById(rootView, id);
      if (viewListRadio == null) {
        break missingId;
      }

      // The layout's top element must be a CardView; any other type throws a ClassCastException
      // here.
      return new DialogSettListLimitHeightBinding((CardView) rootView, linev1, viewActionCancel,
          viewActionConfirm, viewDialogList, viewDialogTitle, viewListRadio);
    }
    // Converts the id held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
