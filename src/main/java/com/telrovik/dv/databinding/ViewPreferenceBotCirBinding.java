/*
 * Binds the single ImageView viewBopCir of the view_preference_bot_cir layout. inflate attaches
 * the layout's content to the given parent and binds that parent, so getRoot returns the parent.
 * bind on its own can wrap any view whose subtree contains viewBopCir, and it throws when that
 * child is absent.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class ViewPreferenceBotCirBinding implements ViewBinding {
  private final View rootView;

  public final ImageView viewBopCir;

  private ViewPreferenceBotCirBinding(View rootView, ImageView viewBopCir) {
    this.rootView = rootView;
    this.viewBopCir = viewBopCir;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewPreferenceBotCirBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this form attaches the inflated content to parent, which is why bind
    // receives parent rather than a new view.
    inflater.inflate(R.layout.view_preference_bot_cir, parent);
    return bind(parent);
  }

  public static ViewPreferenceBotCirBinding bind(View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.viewBopCir;
      ImageView viewBopCir = ViewBindings.findChildViewById(rootView, id);
      if (viewBopCir == null) {
        break missingId;
      }

      return new ViewPreferenceBotCirBinding(rootView, viewBopCir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
