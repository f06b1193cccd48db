/*
 * Binds the two ImageViews viewBopCir and viewTopCir of the view_preference_mid_cir layout.
 * inflate attaches the layout's content to the given parent and binds that parent, making it the
 * root. bind finds both children by id and builds the binding only when neither lookup returns
 * null.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class ViewPreferenceMidCirBinding implements ViewBinding {
  private final View rootView;

  public final ImageView viewBopCir;

  public final ImageView viewTopCir;

  private ViewPreferenceMidCirBinding(View rootView, ImageView viewBopCir, ImageView viewTopCir) {
    this.rootView = rootView;
    this.viewBopCir = viewBopCir;
    this.viewTopCir = viewTopCir;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewPreferenceMidCirBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Content is attached to parent, so bind searches parent's subtree and getRoot later returns
    // parent itself.
    inflater.inflate(R.layout.view_preference_mid_cir, parent);
    return bind(parent);
  }

  public static ViewPreferenceMidCirBinding bind(View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.viewBopCir;
      ImageView viewBopCir = ViewBindings.findChildViewById(rootView, id);
      if (viewBopCir == null) {
        break missingId;
      }

      // Reached only if viewBopCir was found; when both are missing, the message names viewBopCir
      // alone.
      id = R.id.viewTopCir;
      ImageView viewTopCir = ViewBindings.findChildViewById(rootView, id);
      if (viewTopCir == null) {
        break missingId;
      }

      return new ViewPreferenceMidCirBinding(rootView, viewBopCir, viewTopCir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
