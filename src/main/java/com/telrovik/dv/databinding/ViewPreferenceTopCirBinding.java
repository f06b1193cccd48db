/*
 * Binds the single ImageView viewTopCir of the view_preference_top_cir layout. inflate attaches
 * the layout's content to the given parent and binds that parent, so the parent becomes the root
 * returned by getRoot. bind wraps any view whose subtree holds viewTopCir.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class ViewPreferenceTopCirBinding implements ViewBinding {
  private final View rootView;

  public final ImageView viewTopCir;

  private ViewPreferenceTopCirBinding(View rootView, ImageView viewTopCir) {
    this.rootView = rootView;
    this.viewTopCir = viewTopCir;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewPreferenceTopCirBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent rather than returning a separate root, so a null parent is rejected above
    // before this call.
    inflater.inflate(R.layout.view_preference_top_cir, parent);
    return bind(parent);
  }

  public static ViewPreferenceTopCirBinding bind(View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.viewTopCir;
      ImageView viewTopCir = ViewBindings.findChildViewById(rootView, id);
      if (viewTopCir == null) {
        break missingId;
      }

      return new ViewPreferenceTopCirBinding(rootView, viewTopCir);
    }
    // getResourceName turns the id back into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
