/*
 * Gives typed access to a settings text row: an icon ImageView and title and value TextViews.
 * inflate adds the layout's children to the caller's parent and binds that parent as the root.
 * bind looks up the three ids in order and throws with the name of the first one it cannot find.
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

public final class SettViewTextItemBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView viewItemIcon;

  @NonNull
  public final TextView viewTextTitle;

  @NonNull
  public final TextView viewTextValue;

  private SettViewTextItemBinding(@NonNull View rootView, @NonNull ImageView viewItemIcon,
      @NonNull TextView viewTextTitle, @NonNull TextView viewTextValue) {
    this.rootView = rootView;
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
  public static SettViewTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent, and bind then finds them there.
    inflater.inflate(R.layout.sett_view_text_item, parent);
    return bind(parent);
  }

  @NonNull
  public static SettViewTextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new SettViewTextItemBinding(rootView, viewItemIcon, viewTextTitle, viewTextValue);
    }
    // For example, when viewItemIcon is absent the message names it, and neither TextView is
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
