/*
 * Binds the widgets of the activity_cam_con_yz_atv layout to typed final fields, so callers can
 * reach each widget without their own lookups. A caller can use one of the inflate overloads,
 * which build the tree and pass the new root to bind. A caller can also pass an already inflated
 * root straight to bind. bind resolves every required child by id in a fixed order and builds the
 * instance only when all of them are present. The first absent id ends the search and is reported
 * by resource name in a NullPointerException. The fields are final, so one instance stays tied to
 * the view tree it was bound to.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;
import com.telrovik.dv.RecStatusTextView;
import com.telrovik.dv.util.BatteryView;

/**
 * Every instance comes from bind, because the constructor is private.
 */
public final class ActivityCamConYzAtvBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryView batteryPercentage;

  /**
   * Not looked up by id: bind assigns the root itself here, so controlLy and getRoot() are the
   * same object.
   */
  @NonNull
  public final ConstraintLayout controlLy;

  @NonNull
  public final ImageView fullAction;

  /**
   * A ConstraintLayout Group is a helper object in the tree, not a drawn widget. It is still
   * required, so a layout without it makes bind throw.
   */
  @NonNull
  public final Group fullGroup;

  @NonNull
  public final ImageView fullViewSett;

  @NonNull
  public final ImageView imgBattery;

  @NonNull
  public final ImageView imgSd;

  @NonNull
  public final ImageView mainLandBack;

  @NonNull
  public final LinearLayout modeLyCombined;

  @NonNull
  public final ConstraintLayout modeSelectLy;

  @NonNull
  public final TextView picTime;

  @NonNull
  public final ConstraintLayout playLy;

  /**
   * Declared with the app's own RecStatusTextView class, so the view under recTime must be that
   * class or a subclass, or the assignment in bind fails.
   */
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
  public final TextView timeInterval;

  /**
   * Typed as plain View, so a widget of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View vba;

  @NonNull
  public final ImageView viewAction;

  @NonNull
  public final ImageView viewCamFile;

  @NonNull
  public final ImageView viewFullScreen;

  @NonNull
  public final ImageView viewMainBack;

  @NonNull
  public final FrameLayout viewPlayerContainer;

  @NonNull
  public final ImageView viewSelectPhoto;

  @NonNull
  public final ImageView viewSelectVideo;

  @NonNull
  public final ImageView viewSett;

  @NonNull
  public final TextView viewTitle;

  @NonNull
  public final View viewTop;

  @NonNull
  public final TextView zoomText;

  private ActivityCamConYzAtvBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView batteryPercentage, @NonNull ConstraintLayout controlLy,
      @NonNull ImageView fullAction, @NonNull Group fullGroup, @NonNull ImageView fullViewSett,
      @NonNull ImageView imgBattery, @NonNull ImageView imgSd, @NonNull ImageView mainLandBack,
      @NonNull LinearLayout modeLyCombined, @NonNull ConstraintLayout modeSelectLy,
      @NonNull TextView picTime, @NonNull ConstraintLayout playLy,
      @NonNull RecStatusTextView recTime, @NonNull TextView resolution, @NonNull TextView sdError,
      @NonNull TextView sdErrorText, @NonNull TextView sdSpace, @NonNull TextView timeInterval,
      @NonNull View vba, @NonNull ImageView viewAction, @NonNull ImageView viewCamFile,
      @NonNull ImageView viewFullScreen, @NonNull ImageView viewMainBack,
      @NonNull FrameLayout viewPlayerContainer, @NonNull ImageView viewSelectPhoto,
      @NonNull ImageView viewSelectVideo, @NonNull ImageView viewSett, @NonNull TextView viewTitle,
      @NonNull View viewTop, @NonNull TextView zoomText) {
    this.rootView = rootView;
    this.batteryPercentage = batteryPercentage;
    this.controlLy = controlLy;
    this.fullAction = fullAction;
    this.fullGroup = fullGroup;
    this.fullViewSett = fullViewSett;
    this.imgBattery = imgBattery;
    this.imgSd = imgSd;
    this.mainLandBack = mainLandBack;
    this.modeLyCombined = modeLyCombined;
    this.modeSelectLy = modeSelectLy;
    this.picTime = picTime;
    this.playLy = playLy;
    this.recTime = recTime;
    this.resolution = resolution;
    this.sdError = sdError;
    this.sdErrorText = sdErrorText;
    this.sdSpace = sdSpace;
    this.timeInterval = timeInterval;
    this.vba = vba;
    this.viewAction = viewAction;
    this.viewCamFile = viewCamFile;
    this.viewFullScreen = viewFullScreen;
    this.viewMainBack = viewMainBack;
    this.viewPlayerContainer = viewPlayerContainer;
    this.viewSelectPhoto = viewSelectPhoto;
    this.viewSelectVideo = viewSelectVideo;
    this.viewSett = viewSett;
    this.viewTitle = viewTitle;
    this.viewTop = viewTop;
    this.zoomText = zoomText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamConYzAtvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamConYzAtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout params are built from the XML. Attaching is done
    // separately below because inflating with attachToRoot true would return the parent, not the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_cam_con_yz_atv, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call fails with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCamConYzAtvBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // A successful lookup falls through to the next one. break skips the return and goes to the
    // throw, with id still holding the failing lookup's id. Lookups run in field order, so if both
    // img_sd and picTime are absent, img_sd is reported.
    missingId: {
      id = R.id.battery_percentage;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id. A view found with a different class fails the assignment with ClassCastException.
      BatteryView batteryPercentage = ViewBindings.findChildViewById(rootView, id);
      if (batteryPercentage == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ConstraintLayout is detected only
      // after battery_percentage has been found.
      ConstraintLayout controlLy = (ConstraintLayout) rootView;

      id = R.id.full_action;
      ImageView fullAction = ViewBindings.findChildViewById(rootView, id);
      if (fullAction == null) {
        break missingId;
      }

      id = R.id.fullGroup;
      Group fullGroup = ViewBindings.findChildViewById(rootView, id);
      if (fullGroup == null) {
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

      id = R.id.main_land_back;
      ImageView mainLandBack = ViewBindings.findChildViewById(rootView, id);
      if (mainLandBack == null) {
        break missingId;
      }

      id = R.id.mode_ly_combined;
      LinearLayout modeLyCombined = ViewBindings.findChildViewById(rootView, id);
      if (modeLyCombined == null) {
        break missingId;
      }

      id = R.id.modeSelectLy;
      ConstraintLayout modeSelectLy = ViewBindings.findChildViewById(rootView, id);
      if (modeSelectLy == null) {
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

      id = R.id.viewAction;
      ImageView viewAction = ViewBindings.findChildViewById(rootView, id);
      if (viewAction == null) {
        break missingId;
      }

      id = R.id.viewCamFile;
      ImageView viewCamFile = ViewBindings.findChildViewById(rootView, id);
      if (viewCamFile == null) {
        break missingId;
      }

      id = R.id.viewFullScreen;
      ImageView viewFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewFullScreen == null) {
        break missingId;
      }

      id = R.id.viewMainBack;
      ImageView viewMainBack = ViewBindings.findChildViewById(rootView, id);
      if (viewMainBack == null) {
        break missingId;
      }

      id = R.id.viewPlayerContainer;
      FrameLayout viewPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerContainer == null) {
        break missingId;
      }

      id = R.id.viewSelectPhoto;
      ImageView viewSelectPhoto = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectPhoto == null) {
        break missingId;
      }

      id = R.id.viewSelectVideo;
      ImageView viewSelectVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectVideo == null) {
        break missingId;
      }

      id = R.id.viewSett;
      ImageView viewSett = ViewBindings.findChildViewById(rootView, id);
      if (viewSett == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.zoomText;
      TextView zoomText = ViewBindings.findChildViewById(rootView, id);
      if (zoomText == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. It is the same object already held in
      // controlLy.
      return new ActivityCamConYzAtvBinding((ConstraintLayout) rootView, batteryPercentage,
          controlLy, fullAction, fullGroup, fullViewSett, imgBattery, imgSd, mainLandBack,
          modeLyCombined, modeSelectLy, picTime, playLy, recTime, resolution, sdError, sdErrorText,
          sdSpace, timeInterval, vba, viewAction, viewCamFile, viewFullScreen, viewMainBack,
          viewPlayerContainer, viewSelectPhoto, viewSelectVideo, viewSett, viewTitle, viewTop,
          zoomText);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message names the absent view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a mismatch between the layout and this class surfaces only at
    // runtime, on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
