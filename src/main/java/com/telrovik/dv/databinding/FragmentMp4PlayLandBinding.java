/*
 * Binds the fragment_mp4_play_land layout the same way FragmentMp4PlayFrgmBinding binds its
 * layout, but with ten view fields. The root again serves as playerParentView, and nine
 * descendants, including one ExoPlayer PlayerView, are looked up by id. inflate creates the tree
 * and calls bind. bind either throws with the first missing id's name or builds the binding
 * through the private constructor.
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

public final class FragmentMp4PlayLandBinding implements ViewBinding {
  /**
   * Returned by getRoot, and it is the same object stored in playerParentView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albBasdaikc;

  @NonNull
  public final ImageView asjudgajDeown;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Taken from the root rather than searched for, so it refers to the same ConstraintLayout as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout playerParentView;

  @NonNull
  public final View topLeft;

  @NonNull
  public final View topRight;

  @NonNull
  public final LinearLayout viewCenterButton;

  /**
   * The only player view this binding holds, and it is required like every other lookup here.
   */
  @NonNull
  public final PlayerView viewPlayer;

  @NonNull
  public final ImageView viewShare;

  @NonNull
  public final TextView viewTitle;

  /**
   * Private, so only bind creates instances, after all nine lookups have succeeded.
   */
  private FragmentMp4PlayLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albBasdaikc, @NonNull ImageView asjudgajDeown,
      @NonNull ImageView ivDelete, @NonNull ConstraintLayout playerParentView, @NonNull View topLeft,
      @NonNull View topRight, @NonNull LinearLayout viewCenterButton, @NonNull PlayerView viewPlayer,
      @NonNull ImageView viewShare, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.albBasdaikc = albBasdaikc;
    this.asjudgajDeown = asjudgajDeown;
    this.ivDelete = ivDelete;
    this.playerParentView = playerParentView;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.viewCenterButton = viewCenterButton;
    this.viewPlayer = viewPlayer;
    this.viewShare = viewShare;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Nothing is attached and there is no parent, so the caller places the returned root.
   */
  @NonNull
  public static FragmentMp4PlayLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since otherwise addView is called on it.
   */
  @NonNull
  public static FragmentMp4PlayLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mp4_play_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMp4PlayLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alb_basdaikc;
      ImageView albBasdaikc = ViewBindings.findChildViewById(rootView, id);
      if (albBasdaikc == null) {
        break missingId;
      }

      id = R.id.asjudgaj_deown;
      ImageView asjudgajDeown = ViewBindings.findChildViewById(rootView, id);
      if (asjudgajDeown == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // Assigned without a lookup and without changing id. If the root is not a ConstraintLayout,
      // the cast fails here with ClassCastException before topLeft and the later views are
      // searched.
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

      id = R.id.viewCenterButton;
      LinearLayout viewCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterButton == null) {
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

      return new FragmentMp4PlayLandBinding((ConstraintLayout) rootView, albBasdaikc,
          asjudgajDeown, ivDelete, playerParentView, topLeft, topRight, viewCenterButton, viewPlayer,
          viewShare, viewTitle);
    }
    // Example: if only viewCenterButton is absent, five lookups pass and id is
    // R.id.viewCenterButton at the break. The exception message then ends with
    // ':id/viewCenterButton'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
