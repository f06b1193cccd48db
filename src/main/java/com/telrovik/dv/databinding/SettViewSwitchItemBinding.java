/*
 * Gives typed access to a settings switch row: a Switch and title and value TextViews. inflate
 * adds the layout's children straight into the caller's parent and binds that parent, so the
 * parent becomes the root. bind checks the three ids in order and throws with the name of the
 * first missing one.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class SettViewSwitchItemBinding implements ViewBinding {
  /**
   * Holds the view given to bind, which is the caller's parent when created through inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Switch viewSwitch;

  @NonNull
  public final TextView viewTextTitle;

  @NonNull
  public final TextView viewTextValue;

  private SettViewSwitchItemBinding(@NonNull View rootView, @NonNull Switch viewSwitch,
      @NonNull TextView viewTextTitle, @NonNull TextView viewTextValue) {
    this.rootView = rootView;
    this.viewSwitch = viewSwitch;
    this.viewTextTitle = viewTextTitle;
    this.viewTextValue = viewTextValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettViewSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message "parent", because @NonNull does not prevent a null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the children to parent; the returned view is ignored because bind searches parent.
    inflater.inflate(R.layout.sett_view_switch_item, parent);
    return bind(parent);
  }

  @NonNull
  public static SettViewSwitchItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewSwitch;
      Switch viewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitch == null) {
        break missingId;
      }

      id = R.id.viewTextTitle;
      TextView viewTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTextTitle == null) {
        break missingId;
      }

      id = R.id.viewTextValue;
      TextView viewTextValue = ViewBindings.findChildViewById(rootView, id);
      if (viewTextValue == null) {
        break missingId;
      }

      return new SettViewSwitchItemBinding(rootView, viewSwitch, viewTextTitle, viewTextValue);
    }
    // For example, if viewSwitch is found but viewTextTitle is not, the message names
    // viewTextTitle and viewTextValue is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
