/*
 * Binds the layout_player_controller layout: a ConstraintLayout root whose children include
 * ExoPlayer UI widgets under the exo_ ids, together with previous, next and fullscreen images and
 * a centre LinearLayout. Both inflate overloads first produce a detached root view, optionally
 * attach it to a parent, and then pass it to bind. bind resolves all nine children or throws,
 * naming the first missing id. The binding only holds references and does no wiring of listeners
 * or player state.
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

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.telrovik.dv.R;

public final class LayoutPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoFullscreen;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * Typed as the ExoPlayer library's DefaultTimeBar, so the view under exo_progress must be that
   * class or a subclass; otherwise the assignment from the lookup fails with ClassCastException.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final LinearLayout playerControlCenterView;

  @NonNull
  public final ImageView playerNextView;

  @NonNull
  public final ImageView playerPreviousView;

  private LayoutPlayerControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exoDuration, @NonNull ImageView exoFullscreen,
      @NonNull ImageView exoPause, @NonNull ImageView exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull LinearLayout playerControlCenterView,
      @NonNull ImageView playerNextView, @NonNull ImageView playerPreviousView) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoFullscreen = exoFullscreen;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.playerControlCenterView = playerControlCenterView;
    this.playerNextView = playerNextView;
    this.playerPreviousView = playerPreviousView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the returned root is unattached and has no layout
    // parameters derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only borrows parent for layout parameters. Attaching happens in
    // the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_player_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves ids in this order: duration, fullscreen, pause, play, position, progress, centre
   * view, next, previous. If exo_pause is missing, the first two views are found, the third lookup
   * returns null and the message names exo_pause.
   */
  @NonNull
  public static LayoutPlayerControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_fullscreen;
      ImageView exoFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreen == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.playerControlCenterView;
      LinearLayout playerControlCenterView = ViewBindings.findChildViewById(rootView, id);
      if (playerControlCenterView == null) {
        break missingId;
      }

      id = R.id.playerNextView;
      ImageView playerNextView = ViewBindings.findChildViewById(rootView, id);
      if (playerNextView == null) {
        break missingId;
      }

      id = R.id.playerPreviousView;
      ImageView playerPreviousView = ViewBindings.findChildViewById(rootView, id);
      if (playerPreviousView == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ConstraintLayout, matching the type getRoot returns.
      return new LayoutPlayerControllerBinding((ConstraintLayout) rootView, exoDuration,
          exoFullscreen, exoPause, exoPlay, exoPosition, exoProgress, playerControlCenterView,
          playerNextView, playerPreviousView);
    }
    // Only reached by a break, so id is always the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
