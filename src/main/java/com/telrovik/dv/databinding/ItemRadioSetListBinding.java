/*
 * Binds the item_radio_set_list layout, whose root is a ConstraintLayout holding a check box and a
 * text view, and exposes both children as typed fields.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class ItemRadioSetListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox radioCheckBox;

  @NonNull
  public final TextView radioText;

  private ItemRadioSetListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox radioCheckBox, @NonNull TextView radioText) {
    this.rootView = rootView;
    this.radioCheckBox = radioCheckBox;
    this.radioText = radioText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ItemRadioSetListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioSetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build layout parameters. Attaching
    // is done separately below, and passing true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_radio_set_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioSetListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.radioCheckBox;
      CheckBox radioCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (radioCheckBox == null) {
        break missingId;
      }

      id = R.id.radioText;
      TextView radioText = ViewBindings.findChildViewById(rootView, id);
      if (radioText == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout; any other root type throws
      // ClassCastException after both lookups have succeeded.
      return new ItemRadioSetListBinding((ConstraintLayout) rootView, radioCheckBox, radioText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
