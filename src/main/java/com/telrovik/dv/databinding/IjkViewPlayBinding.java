/*
 * Gives typed access to nine views of the ijk_view_play layout, which is inflated straight into a
 * parent the caller supplies rather than as a separate root. inflate adds the layout's views to
 * the parent and then passes the parent to bind. bind finds each required child by id and either
 * builds the binding or throws, naming the first id it could not find. The parent therefore
 * doubles as the binding's root, and the fields keep whichever views were found when bind ran.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

import java.util.Objects;

public final class IjkViewPlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ImageView pauseButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView positionTextView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView viewActionFullscreen;

  @NonNull
  public final FrameLayout viewError;

  private IjkViewPlayBinding(@NonNull View rootView, @NonNull TextView durationTextView,
      @NonNull ProgressBar loadingView, @NonNull ImageView pauseButton,
      @NonNull ImageView playButton, @NonNull TextView positionTextView,
      @NonNull SeekBar seekBar, @NonNull SurfaceView surfaceView,
      @NonNull ImageView viewActionFullscreen, @NonNull FrameLayout viewError) {
    this.rootView = rootView;
    this.durationTextView = durationTextView;
    this.loadingView = loadingView;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.positionTextView = positionTextView;
    this.seekBar = seekBar;
    this.surfaceView = surfaceView;
    this.viewActionFullscreen = viewActionFullscreen;
    this.viewError = viewError;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent because the two-argument inflate call attaches the layout's views
   * directly to it. bind then searches that same parent, so getRoot returns the parent.
   */
  @NonNull
  public static IjkViewPlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.ijk_view_play, parent);
    return bind(parent);
  }

  /**
   * Looks up the nine ids under rootView in a fixed order and stops at the first one that is
   * absent. For example, if durationTextView through positionTextView are found but seekBar is
   * not, id still holds R.id.seekBar and the exception message ends with that id's resource name.
   */
  @NonNull
  public static IjkViewPlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.positionTextView;
      TextView positionTextView = ViewBindings.findChildViewById(rootView, id);
      if (positionTextView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.viewActionFullscreen;
      ImageView viewActionFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (viewActionFullscreen == null) {
        break missingId;
      }

      id = R.id.viewError;
      FrameLayout viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed.
      return new IjkViewPlayBinding(rootView, durationTextView, loadingView, pauseButton,
          playButton, positionTextView, seekBar, surfaceView, viewActionFullscreen, viewError);
    }
    // Turns the numeric id into its resource name so the message names the view rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
