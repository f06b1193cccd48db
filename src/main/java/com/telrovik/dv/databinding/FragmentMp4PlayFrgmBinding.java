/*
 * Binds the fragment_mp4_play_frgm layout, whose root ConstraintLayout is exposed both by getRoot
 * and as playerParentView. The other fourteen view fields are required descendants found by id,
 * among them an ExoPlayer PlayerView, a YzIjkNicePlayerView and a RecyclerView. inflate creates
 * the tree and hands it to bind. bind checks each lookup in turn and throws naming the first
 * missing id. Otherwise it passes every reference to the private constructor.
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

import m.playijk.player.YzIjkNicePlayerView;

public final class FragmentMp4PlayFrgmBinding implements ViewBinding {
  /**
   * Holds the same object as playerParentView, because both are set from the one rootView given to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albBasdaikc;

  @NonNull
  public final ImageView asjudgajDeown;

  @NonNull
  public final ImageView collect;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Not looked up by id: bind assigns the root itself, so this field can never cause a
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout playerParentView;

  @NonNull
  public final View topLeft;

  @NonNull
  public final View topRight;

  @NonNull
  public final ImageView viewActionBottomBarEdit;

  @NonNull
  public final ImageView viewActionShot;

  @NonNull
  public final LinearLayout viewCenterButton;

  @NonNull
  public final RecyclerView viewPlayListRecyclerView;

  /**
   * Both player views are required. The layout must contain the PlayerView and the
   * YzIjkNicePlayerView together, or bind throws.
   */
  @NonNull
  public final PlayerView viewPlayer;

  @NonNull
  public final YzIjkNicePlayerView viewPlayerIjk;

  @NonNull
  public final ImageView viewShare;

  @NonNull
  public final TextView viewTitle;

  /**
   * Private. bind is its only caller and supplies the root twice, once as rootView and once as
   * playerParentView.
   */
  private FragmentMp4PlayFrgmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albBasdaikc, @NonNull ImageView asjudgajDeown,
      @NonNull ImageView collect, @NonNull ImageView ivDelete,
      @NonNull ConstraintLayout playerParentView, @NonNull View topLeft, @NonNull View topRight,
      @NonNull ImageView viewActionBottomBarEdit, @NonNull ImageView viewActionShot,
      @NonNull LinearLayout viewCenterButton, @NonNull RecyclerView viewPlayListRecyclerView,
      @NonNull PlayerView viewPlayer, @NonNull YzIjkNicePlayerView viewPlayerIjk,
      @NonNull ImageView viewShare, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.albBasdaikc = albBasdaikc;
    this.asjudgajDeown = asjudgajDeown;
    this.collect = collect;
    this.ivDelete = ivDelete;
    this.playerParentView = playerParentView;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.viewActionBottomBarEdit = viewActionBottomBarEdit;
    this.viewActionShot = viewActionShot;
    this.viewCenterButton = viewCenterButton;
    this.viewPlayListRecyclerView = viewPlayListRecyclerView;
    this.viewPlayer = viewPlayer;
    this.viewPlayerIjk = viewPlayerIjk;
    this.viewShare = viewShare;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMp4PlayFrgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. The
   * inflater always gets false and uses parent only for layout parameters.
   */
  @NonNull
  public static FragmentMp4PlayFrgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mp4_play_frgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is cast to its declared type. A view whose id matches but whose class
   * differs therefore throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentMp4PlayFrgmBinding bind(@NonNull View rootView) {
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

      id = R.id.collect;
      ImageView collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // Sits between the ivDelete and topLeft lookups but leaves id unchanged. If the root is not
      // a ConstraintLayout, the cast throws ClassCastException here, before the remaining lookups
      // run.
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

      id = R.id.viewActionBottomBarEdit;
      ImageView viewActionBottomBarEdit = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBottomBarEdit == null) {
        break missingId;
      }

      id = R.id.viewActionShot;
      ImageView viewActionShot = ViewBindings.findChildViewById(rootView, id);
      if (viewActionShot == null) {
        break missingId;
      }

      id = R.id.viewCenterButton;
      LinearLayout viewCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterButton == null) {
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

      id = R.id.viewPlayerIjk;
      YzIjkNicePlayerView viewPlayerIjk = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerIjk == null) {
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

      return new FragmentMp4PlayFrgmBinding((ConstraintLayout) rootView, albBasdaikc, asjudgajDeown,
          collect, ivDelete, playerParentView, topLeft, topRight, viewActionBottomBarEdit,
          viewActionShot, viewCenterButton, viewPlayListRecyclerView, viewPlayer, viewPlayerIjk,
          viewShare, viewTitle);
    }
    // Example: if everything is present except viewPlayerIjk, eleven lookups pass and the twelfth
    // breaks with id at R.id.viewPlayerIjk. The message then ends in ':id/viewPlayerIjk', and
    // viewShare and viewTitle are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
