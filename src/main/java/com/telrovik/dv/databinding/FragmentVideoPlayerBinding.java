/*
 * Binds the views of the fragment_video_player layout, including a PlayerView from the ExoPlayer
 * UI library and a RecyclerView, to typed public fields. Both inflate overloads inflate that
 * layout and then hand the root to bind. bind searches for each required child in a fixed order
 * and builds the binding only when every one is present. Otherwise it throws an exception naming
 * the first id it could not find, so callers never see a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.telrovik.dv.R;

/**
 * Every field is public and final, assigned once in the private constructor that only bind calls.
 */
public final class FragmentVideoPlayerBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collect;

  /**
   * The same object as rootView, since bind fills it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout playerParentView;

  @NonNull
  public final TextView tipPlayText;

  @NonNull
  public final View topLeft;

  @NonNull
  public final View topRight;

  @NonNull
  public final ImageView viewActionBottomBarEdit;

  @NonNull
  public final ImageView viewBack;

  @NonNull
  public final LinearLayout viewCenterButton;

  @NonNull
  public final ImageView viewDelete;

  @NonNull
  public final ImageView viewDownload;

  @NonNull
  public final RecyclerView viewPlayListRecyclerView;

  /**
   * The ExoPlayer PlayerView found under the root. Like every field, it is guaranteed non-null
   * once the binding exists.
   */
  @NonNull
  public final PlayerView viewPlayer;

  @NonNull
  public final ImageView viewShare;

  @NonNull
  public final TextView viewTitle;

  /**
   * Only stores references. Several parameters share the ImageView type, so the argument order in
   * bind must match this list exactly.
   */
  private FragmentVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collect, @NonNull ConstraintLayout playerParentView,
      @NonNull TextView tipPlayText, @NonNull View topLeft, @NonNull View topRight,
      @NonNull ImageView viewActionBottomBarEdit, @NonNull ImageView viewBack,
      @NonNull LinearLayout viewCenterButton, @NonNull ImageView viewDelete,
      @NonNull ImageView viewDownload, @NonNull RecyclerView viewPlayListRecyclerView,
      @NonNull PlayerView viewPlayer, @NonNull ImageView viewShare, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.collect = collect;
    this.playerParentView = playerParentView;
    this.tipPlayText = tipPlayText;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.viewActionBottomBarEdit = viewActionBottomBarEdit;
    this.viewBack = viewBack;
    this.viewCenterButton = viewCenterButton;
    this.viewDelete = viewDelete;
    this.viewDownload = viewDownload;
    this.viewPlayListRecyclerView = viewPlayListRecyclerView;
    this.viewPlayer = viewPlayer;
    this.viewShare = viewShare;
    this.viewTitle = viewTitle;
  }

  /**
   * Returns the root, which is the same instance as playerParentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so no container layout params are built and nothing is attached.
   */
  @NonNull
  public static FragmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root, while a non-null parent still
    // lets it create layout params that suit that parent.
    View root = inflater.inflate(R.layout.fragment_video_player, parent, false);
    // addView is called on parent here, so parent must be supplied whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the throw, leaving id set to that view's id.
    // Example: if collect through viewDownload are all found but viewPlayListRecyclerView is not,
    // id is R.id.viewPlayListRecyclerView, and viewPlayer onward are never searched.
    missingId: {
      id = R.id.collect;
      ImageView collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      // The root is cast right after the first lookup. A root that is not a ConstraintLayout
      // throws ClassCastException here once collect has been found.
      ConstraintLayout playerParentView = (ConstraintLayout) rootView;

      id = R.id.tipPlayText;
      TextView tipPlayText = ViewBindings.findChildViewById(rootView, id);
      if (tipPlayText == null) {
        break missingId;
      }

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

      id = R.id.viewActionBottomBarEdit;
      ImageView viewActionBottomBarEdit = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBottomBarEdit == null) {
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

      id = R.id.viewPlayListRecyclerView;
      RecyclerView viewPlayListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayListRecyclerView == null) {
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

      // Reached only when all thirteen lookups returned views, so no constructor argument is null.
      return new FragmentVideoPlayerBinding((ConstraintLayout) rootView, collect, playerParentView,
          tipPlayText, topLeft, topRight, viewActionBottomBarEdit, viewBack, viewCenterButton,
          viewDelete, viewDownload, viewPlayListRecyclerView, viewPlayer, viewShare, viewTitle);
    }
    // Only the first missing id is reported, named like com.telrovik.dv:id/viewPlayer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a layout missing any of these ids fails at bind time
    // rather than on later field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
