/*
 * Gives typed access to a list item whose root is a DimensionRatioFrameLayout2 holding a cover
 * ImageView and a plain View named viewSelectedFrame. inflate creates the layout detached, adds it
 * to parent only on request, and passes the layout's root to bind. bind requires both children,
 * casts the root, and throws with the name of the first id it could not find.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;
import com.telrovik.dvCom.yh.wto.DimensionRatioFrameLayout2;

public final class Mp4PlayListItemBinding implements ViewBinding {
  @NonNull
  private final DimensionRatioFrameLayout2 rootView;

  @NonNull
  public final ImageView viewCover;

  @NonNull
  public final View viewSelectedFrame;

  private Mp4PlayListItemBinding(@NonNull DimensionRatioFrameLayout2 rootView,
      @NonNull ImageView viewCover, @NonNull View viewSelectedFrame) {
    this.rootView = rootView;
    this.viewCover = viewCover;
    this.viewSelectedFrame = viewSelectedFrame;
  }

  @Override
  @NonNull
  public DimensionRatioFrameLayout2 getRoot() {
    return rootView;
  }

  @NonNull
  public static Mp4PlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mp4PlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's root is returned and can be cast in bind; parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.mp4_play_list_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mp4PlayListItemBinding bind(@NonNull View rootView) {
    int id;
    // viewCover is checked before viewSelectedFrame, so when both are absent the error names
    // viewCover.
    missingId: {
      id = R.id.viewCover;
      ImageView viewCover = ViewBindings.findChildViewById(rootView, id);
      if (viewCover == null) {
        break missingId;
      }

      id = R.id.viewSelectedFrame;
      View viewSelectedFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedFrame == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is any other view type.
      return new Mp4PlayListItemBinding((DimensionRatioFrameLayout2) rootView, viewCover,
          viewSelectedFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
