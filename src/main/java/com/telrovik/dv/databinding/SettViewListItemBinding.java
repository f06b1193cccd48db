/*
 * Gives typed access to a settings list row: a LinearLayout, two ImageViews (raw and
 * viewItemIcon), and three TextViews for the explanation, title and value. inflate puts the
 * layout's children directly into the caller's parent and binds that parent, so the parent serves
 * as the root. bind checks all six ids in a fixed order and builds the binding only when every
 * view is found. Otherwise it throws with the name of the first id it could not find.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class SettViewListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout lly;

  @NonNull
  public final ImageView raw;

  @NonNull
  public final TextView titleExplain;

  @NonNull
  public final ImageView viewItemIcon;

  @NonNull
  public final TextView viewTextTitle;

  @NonNull
  public final TextView viewTextValue;

  private SettViewListItemBinding(@NonNull View rootView, @NonNull LinearLayout lly,
      @NonNull ImageView raw, @NonNull TextView titleExplain, @NonNull ImageView viewItemIcon,
      @NonNull TextView viewTextTitle, @NonNull TextView viewTextValue) {
    this.rootView = rootView;
    this.lly = lly;
    this.raw = raw;
    this.titleExplain = titleExplain;
    this.viewItemIcon = viewItemIcon;
    this.viewTextTitle = viewTextTitle;
    this.viewTextValue = viewTextValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettViewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message "parent", since the annotation is not
    // enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's children to parent; bind then searches parent
    // for them.
    inflater.inflate(R.layout.sett_view_list_item, parent);
    return bind(parent);
  }

  @NonNull
  public static SettViewListItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value after a break identifies the lookup that
    // failed.
    int id;
    missingId: {
      id = R.id.lly;
      LinearLayout lly = ViewBindings.findChildViewById(rootView, id);
      if (lly == null) {
        break missingId;
      }

      id = R.id.raw;
      ImageView raw = ViewBindings.findChildViewById(rootView, id);
      if (raw == null) {
        break missingId;
      }

      id = R.id.titleExplain;
      TextView titleExplain = ViewBindings.findChildViewById(rootView, id);
      if (titleExplain == null) {
        break missingId;
      }

      id = R.id.viewItemIcon;
      ImageView viewItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewItemIcon == null) {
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

      return new SettViewListItemBinding(rootView, lly, raw, titleExplain, viewItemIcon,
          viewTextTitle, viewTextValue);
    }
    // For example, if lly and raw are found but titleExplain is absent, id is R.id.titleExplain,
    // so that name ends the message and the last three ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
