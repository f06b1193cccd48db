/*
 * Gives typed access to the playback controls of a video controller layout: position and duration
 * text, play, pause and fullscreen buttons, a DefaultTimeBar progress bar, a centre row, and
 * previous and next buttons. Both inflate overloads inflate the layout detached, add it to parent
 * only when attachment is requested, and then call bind on the layout's own root. bind requires
 * all nine child ids and a ConstraintLayout root. It returns a binding only when every check
 * passes and otherwise throws.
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

public final class Mp4PlayControllerBinding implements ViewBinding {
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
   * The generic lookup assigns straight to DefaultTimeBar, so if a different view type has this
   * id, bind throws ClassCastException instead of reporting a missing id.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final LinearLayout playerControlCenterView;

  @NonNull
  public final ImageView playerNextView;

  @NonNull
  public final ImageView playerPreviousView;

  private Mp4PlayControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exoDuration, @NonNull ImageView exoFullscreen, @NonNull ImageView exoPause,
      @NonNull ImageView exoPlay, @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull LinearLayout playerControlCenterView, @NonNull ImageView playerNextView,
      @NonNull ImageView playerPreviousView) {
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
  public static Mp4PlayControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mp4PlayControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than parent;
    // parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.mp4_play_controller, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException, so
      // callers must pass a parent whenever they ask for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mp4PlayControllerBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the code after it can report which lookup failed.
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

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all nine
      // children were found.
      return new Mp4PlayControllerBinding((ConstraintLayout) rootView, exoDuration, exoFullscreen,
          exoPause, exoPlay, exoPosition, exoProgress, playerControlCenterView, playerNextView,
          playerPreviousView);
    }
    // For example, if the first five lookups succeed but exo_progress is absent, id is
    // R.id.exo_progress, so that resource name ends the message and the later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
