/*
 * Gives typed access to a settings action row: two ImageViews (raw and viewItemIcon) and title and
 * value TextViews. inflate puts the layout's children directly into the caller's parent and binds
 * that parent, so the parent is the root. bind checks the four ids in order and throws with the
 * name of the first one it cannot find.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class SettViewActionItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView raw;

  @NonNull
  public final ImageView viewItemIcon;

  @NonNull
  public final TextView viewTextTitle;

  @NonNull
  public final TextView viewTextValue;

  private SettViewActionItemBinding(@NonNull View rootView, @NonNull ImageView raw,
      @NonNull ImageView viewItemIcon, @NonNull TextView viewTextTitle,
      @NonNull TextView viewTextValue) {
    this.rootView = rootView;
    this.raw = raw;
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
  public static SettViewActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null; this check fails early with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent, and the returned view is not
    // needed because bind searches parent.
    inflater.inflate(R.layout.sett_view_action_item, parent);
    return bind(parent);
  }

  @NonNull
  public static SettViewActionItemBinding bind(@NonNull View rootView) {
    // Stays in scope after the labeled block so the failing id can be reported.
    int id;
    missingId: {
      id = R.id.raw;
      ImageView raw = ViewBindings.findChildViewById(rootView, id);
      if (raw == null) {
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

      return new SettViewActionItemBinding(rootView, raw, viewItemIcon, viewTextTitle,
          viewTextValue);
    }
    // For example, if raw and viewItemIcon are found but viewTextTitle is absent, the message
    // names viewTextTitle and viewTextValue is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
