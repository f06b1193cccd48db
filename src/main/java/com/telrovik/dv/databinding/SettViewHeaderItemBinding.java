/*
 * Gives typed access to a settings header row consisting of one title TextView. inflate adds the
 * layout's children to the caller's parent and binds that parent, so the parent is the root; bind
 * throws if viewTextTitle is absent.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class SettViewHeaderItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView viewTextTitle;

  private SettViewHeaderItemBinding(@NonNull View rootView, @NonNull TextView viewTextTitle) {
    this.rootView = rootView;
    this.viewTextTitle = viewTextTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettViewHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent", because @NonNull is not checked at run
    // time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the children to parent; bind then looks inside parent for the title.
    inflater.inflate(R.layout.sett_view_header_item, parent);
    return bind(parent);
  }

  @NonNull
  public static SettViewHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewTextTitle;
      TextView viewTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTextTitle == null) {
        break missingId;
      }

      return new SettViewHeaderItemBinding(rootView, viewTextTitle);
    }
    // Reached only when viewTextTitle is missing under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
