/*
 * Gives typed access to an item layout whose FrameLayout root holds a single zoomable PhotoView.
 * inflate creates the layout detached, adds it to parent only on request, and passes the layout's
 * root to bind, which requires the PhotoView and casts the root.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

import uk.co.senab.photoview.PhotoView;

public final class PicAptItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView viewCoverView;

  private PicAptItemBinding(@NonNull FrameLayout rootView, @NonNull PhotoView viewCoverView) {
    this.rootView = rootView;
    this.viewCoverView = viewCoverView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicAptItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicAptItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the FrameLayout root itself is returned for bind to cast.
    View root = inflater.inflate(R.layout.pic_apt_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicAptItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewCoverView;
      PhotoView viewCoverView = ViewBindings.findChildViewById(rootView, id);
      if (viewCoverView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new PicAptItemBinding((FrameLayout) rootView, viewCoverView);
    }
    // Reached only when no view with id viewCoverView exists under rootView; the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
