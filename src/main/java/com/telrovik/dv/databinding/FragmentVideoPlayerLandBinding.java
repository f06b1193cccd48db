/*
 * Binds the views of the fragment_video_player_land layout, a smaller set than the video player
 * binding with no collect, tipPlayText, bottom bar edit icon or RecyclerView. The inflate
 * overloads inflate that layout and pass its root to bind. bind casts the root, then checks each
 * required child in order, and either builds the binding or throws with the first missing id.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.telrovik.dv.R;

/**
 * Fields are final and public, set only by the private constructor that bind calls.
 */
public final class FragmentVideoPlayerLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself, filled in bind by a cast rather than an id lookup.
   */
  @NonNull
  public final ConstraintLayout playerParentView;

  @NonNull
  public final View topLeft;

  @NonNull
  public final View topRight;

  @NonNull
  public final ImageView viewBack;

  @NonNull
  public final LinearLayout viewCenterButton;

  @NonNull
  public final ImageView viewDelete;

  @NonNull
  public final ImageView viewDownload;

  @NonNull
  public final PlayerView viewPlayer;

  @NonNull
  public final ImageView viewShare;

  @NonNull
  public final TextView viewTitle;

  /**
   * Stores references already checked by bind. The argument order has to match the call there.
   */
  private FragmentVideoPlayerLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout playerParentView, @NonNull View topLeft, @NonNull View topRight,
      @NonNull ImageView viewBack, @NonNull LinearLayout viewCenterButton,
      @NonNull ImageView viewDelete, @NonNull ImageView viewDownload, @NonNull PlayerView viewPlayer,
      @NonNull ImageView viewShare, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.playerParentView = playerParentView;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.viewBack = viewBack;
    this.viewCenterButton = viewCenterButton;
    this.viewDelete = viewDelete;
    this.viewDownload = viewDownload;
    this.viewPlayer = viewPlayer;
    this.viewShare = viewShare;
    this.viewTitle = viewTitle;
  }

  /**
   * Returns the root, the same instance held by playerParentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no container layout params.
   */
  @NonNull
  public static FragmentVideoPlayerLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPlayerLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root, while a given
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_video_player_land, parent, false);
    // parent is dereferenced when attachToParent is true, so it must be non-null then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPlayerLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks to the throw with id naming that view.
    missingId: {
      // Unlike the other bindings, the cast happens before any lookup, so a root that is not a
      // ConstraintLayout throws ClassCastException at once, and no missing-view message is
      // produced.
      ConstraintLayout playerParentView = (ConstraintLayout) rootView;

      id = R.id.topLeft;
      View topLeft = ViewBindings.findChildViewById(rootView, id);
      if (topLeft == null) {
        break missingId;
      }

      id = R.id.topRight;
      View topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      id = R.id.viewBack;
      ImageView viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.viewCenterButton;
      LinearLayout viewCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterButton == null) {
        break missingId;
      }

      id = R.id.viewDelete;
      ImageView viewDelete = ViewBindings.findChildViewById(rootView, id);
      if (viewDelete == null) {
        break missingId;
      }

      id = R.id.viewDownload;
      ImageView viewDownload = ViewBindings.findChildViewById(rootView, id);
      if (viewDownload == null) {
        break missingId;
      }

      id = R.id.viewPlayer;
      PlayerView viewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayer == null) {
        break missingId;
      }

      id = R.id.viewShare;
      ImageView viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The second cast of rootView yields the same
      // object already stored as playerParentView.
      return new FragmentVideoPlayerLandBinding((ConstraintLayout) rootView, playerParentView,
          topLeft, topRight, viewBack, viewCenterButton, viewDelete, viewDownload, viewPlayer,
          viewShare, viewTitle);
    }
    // Only the first missing id is reported, named like com.telrovik.dv:id/topLeft.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
