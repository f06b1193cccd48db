/*
 * Binds the widgets of the activity_con_atv_land layout to typed final fields. inflate builds the
 * tree and passes its root to bind, or a caller passes an already inflated root to bind directly.
 * bind looks up each required child by id and constructs the instance only if every lookup
 * succeeds. The first id that finds nothing stops the search and is reported by resource name in a
 * NullPointerException. Compared with the other binding, this layout adds a loading progress bar
 * and a status bar container. It has no battery percentage, zoom, title or photo and video
 * selection views.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;
import com.telrovik.dv.RecStatusTextView;

/**
 * Instances exist only through bind, because the constructor is private.
 */
public final class ActivityConAtvLandBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to ConstraintLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child lookup: bind stores the root itself here, so controlLy is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout controlLy;

  @NonNull
  public final ImageView fullAction;

  @NonNull
  public final ImageView fullViewSett;

  @NonNull
  public final ImageView imgBattery;

  @NonNull
  public final ImageView imgSd;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView mainLandBack;

  @NonNull
  public final TextView picTime;

  @NonNull
  public final ConstraintLayout playLy;

  @NonNull
  public final RecStatusTextView recTime;

  @NonNull
  public final TextView resolution;

  @NonNull
  public final TextView sdError;

  @NonNull
  public final TextView sdErrorText;

  @NonNull
  public final TextView sdSpace;

  @NonNull
  public final ConstraintLayout statusBar;

  @NonNull
  public final TextView timeInterval;

  /**
   * Declared as plain View, so any widget class carrying this id is accepted.
   */
  @NonNull
  public final View vba;

  @NonNull
  public final ImageView viewCamFile;

  @NonNull
  public final FrameLayout viewPlayerContainer;

  /**
   * Called only from bind, after every view has passed its null check. The positional order must
   * match the call there, because many neighbouring parameters share a type.
   */
  private ActivityConAtvLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlLy, @NonNull ImageView fullAction,
      @NonNull ImageView fullViewSett, @NonNull ImageView imgBattery, @NonNull ImageView imgSd,
      @NonNull ProgressBar loadingProgress, @NonNull ImageView mainLandBack,
      @NonNull TextView picTime, @NonNull ConstraintLayout playLy,
      @NonNull RecStatusTextView recTime, @NonNull TextView resolution, @NonNull TextView sdError,
      @NonNull TextView sdErrorText, @NonNull TextView sdSpace,
      @NonNull ConstraintLayout statusBar, @NonNull TextView timeInterval, @NonNull View vba,
      @NonNull ImageView viewCamFile, @NonNull FrameLayout viewPlayerContainer) {
    this.rootView = rootView;
    this.controlLy = controlLy;
    this.fullAction = fullAction;
    this.fullViewSett = fullViewSett;
    this.imgBattery = imgBattery;
    this.imgSd = imgSd;
    this.loadingProgress = loadingProgress;
    this.mainLandBack = mainLandBack;
    this.picTime = picTime;
    this.playLy = playLy;
    this.recTime = recTime;
    this.resolution = resolution;
    this.sdError = sdError;
    this.sdErrorText = sdErrorText;
    this.sdSpace = sdSpace;
    this.statusBar = statusBar;
    this.timeInterval = timeInterval;
    this.vba = vba;
    this.viewCamFile = viewCamFile;
    this.viewPlayerContainer = viewPlayerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConAtvLandBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater drops the root's layout_ attributes, so the root has no
    // layout params until a container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConAtvLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root. Attaching is done below instead of here,
    // because attaching during inflate would return the parent rather than the layout root that
    // bind needs.
    View root = inflater.inflate(R.layout.activity_con_atv_land, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConAtvLandBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The root cast comes first here, so a root that is not a ConstraintLayout fails before any
    // lookup. Each later break jumps to the throw with id set to the failing lookup. For example,
    // if loadingProgress and statusBar are both absent, loadingProgress is checked first and is
    // the one reported.
    missingId: {
      ConstraintLayout controlLy = (ConstraintLayout) rootView;

      id = R.id.full_action;
      // findChildViewById returns null when no descendant has the id. A view of the wrong class
      // fails this assignment with ClassCastException.
      ImageView fullAction = ViewBindings.findChildViewById(rootView, id);
      if (fullAction == null) {
        break missingId;
      }

      id = R.id.full_viewSett;
      ImageView fullViewSett = ViewBindings.findChildViewById(rootView, id);
      if (fullViewSett == null) {
        break missingId;
      }

      id = R.id.img_battery;
      ImageView imgBattery = ViewBindings.findChildViewById(rootView, id);
      if (imgBattery == null) {
        break missingId;
      }

      id = R.id.img_sd;
      ImageView imgSd = ViewBindings.findChildViewById(rootView, id);
      if (imgSd == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.main_land_back;
      ImageView mainLandBack = ViewBindings.findChildViewById(rootView, id);
      if (mainLandBack == null) {
        break missingId;
      }

      id = R.id.picTime;
      TextView picTime = ViewBindings.findChildViewById(rootView, id);
      if (picTime == null) {
        break missingId;
      }

      id = R.id.play_ly;
      ConstraintLayout playLy = ViewBindings.findChildViewById(rootView, id);
      if (playLy == null) {
        break missingId;
      }

      id = R.id.recTime;
      RecStatusTextView recTime = ViewBindings.findChildViewById(rootView, id);
      if (recTime == null) {
        break missingId;
      }

      id = R.id.resolution;
      TextView resolution = ViewBindings.findChildViewById(rootView, id);
      if (resolution == null) {
        break missingId;
      }

      id = R.id.sdError;
      TextView sdError = ViewBindings.findChildViewById(rootView, id);
      if (sdError == null) {
        break missingId;
      }

      id = R.id.sdErrorText;
      TextView sdErrorText = ViewBindings.findChildViewById(rootView, id);
      if (sdErrorText == null) {
        break missingId;
      }

      id = R.id.sd_space;
      TextView sdSpace = ViewBindings.findChildViewById(rootView, id);
      if (sdSpace == null) {
        break missingId;
      }

      id = R.id.statusBar;
      ConstraintLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.timeInterval;
      TextView timeInterval = ViewBindings.findChildViewById(rootView, id);
      if (timeInterval == null) {
        break missingId;
      }

      id = R.id.vba;
      View vba = ViewBindings.findChildViewById(rootView, id);
      if (vba == null) {
        break missingId;
      }

      id = R.id.viewCamFile;
      ImageView viewCamFile = ViewBindings.findChildViewById(rootView, id);
      if (viewCamFile == null) {
        break missingId;
      }

      id = R.id.viewPlayerContainer;
      FrameLayout viewPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerContainer == null) {
        break missingId;
      }

      // The root is cast once more for rootView. It is the same object already passed as
      // controlLy.
      return new ActivityConAtvLandBinding((ConstraintLayout) rootView, controlLy, fullAction,
          fullViewSett, imgBattery, imgSd, loadingProgress, mainLandBack, picTime, playLy, recTime,
          resolution, sdError, sdErrorText, sdSpace, statusBar, timeInterval, vba, viewCamFile,
          viewPlayerContainer);
    }
    // getResourceName gives the full package:id/entry name, so the exception message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
