/*
 * Holds typed references to the views of the camera-control layout and builds them all in one
 * pass. inflate() creates the layout and hands its root to bind(), which looks up each required
 * child by ID. If any child is absent, bind() throws with that ID's resource name instead of
 * returning a partial binding. The root ConstraintLayout doubles as controlLy, and getRoot()
 * returns it so the host can set it as its content view.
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

public final class ActivityCamConAtvBinding implements ViewBinding {
  /**
   * Same object as controlLy; it stays private and is exposed only through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind() casts the root view itself, so this field and rootView refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout controlLy;

  @NonNull
  public final ImageView fullAction;

  /**
   * A ConstraintLayout helper that shows or hides the views it references as a single unit.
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
  public final LinearLayout modeLyPhoto;

  @NonNull
  public final LinearLayout modeLyVideo;

  @NonNull
  public final ConstraintLayout modeSelectLy;

  @NonNull
  public final TextView picTime;

  @NonNull
  public final ConstraintLayout playLy;

  /**
   * Project-specific text view type; bind() casts the found view to it, so the layout must declare
   * that class for this ID.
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
  public final ConstraintLayout statusBar;

  @NonNull
  public final TextView timeInterval;

  /**
   * Typed as plain View, so only View methods are available without a cast.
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

  /**
   * Private, so instances come only from bind(), which has already checked that every argument is
   * non-null.
   */
  private ActivityCamConAtvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlLy, @NonNull ImageView fullAction, @NonNull Group fullGroup,
      @NonNull ImageView fullViewSett, @NonNull ImageView imgBattery, @NonNull ImageView imgSd,
      @NonNull ImageView mainLandBack, @NonNull LinearLayout modeLyPhoto,
      @NonNull LinearLayout modeLyVideo, @NonNull ConstraintLayout modeSelectLy,
      @NonNull TextView picTime, @NonNull ConstraintLayout playLy, @NonNull RecStatusTextView recTime,
      @NonNull TextView resolution, @NonNull TextView sdError, @NonNull TextView sdErrorText,
      @NonNull TextView sdSpace, @NonNull ConstraintLayout statusBar,
      @NonNull TextView timeInterval, @NonNull View vba, @NonNull ImageView viewAction,
      @NonNull ImageView viewCamFile, @NonNull ImageView viewFullScreen,
      @NonNull ImageView viewMainBack, @NonNull FrameLayout viewPlayerContainer,
      @NonNull ImageView viewSelectPhoto, @NonNull ImageView viewSelectVideo,
      @NonNull ImageView viewSett, @NonNull TextView viewTitle, @NonNull View viewTop,
      @NonNull TextView zoomText) {
    this.rootView = rootView;
    this.controlLy = controlLy;
    this.fullAction = fullAction;
    this.fullGroup = fullGroup;
    this.fullViewSett = fullViewSett;
    this.imgBattery = imgBattery;
    this.imgSd = imgSd;
    this.mainLandBack = mainLandBack;
    this.modeLyPhoto = modeLyPhoto;
    this.modeLyVideo = modeLyVideo;
    this.modeSelectLy = modeSelectLy;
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

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // The inflated root, which is the view an activity passes to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityCamConAtvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamConAtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then attaches by hand, so the returned root is the layout's
    // own root and not the parent. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cam_con_atv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All ID checks happen in bind(), so both inflate overloads fail the same way on a mismatched
    // layout.
    return bind(root);
  }

  @NonNull
  public static ActivityCamConAtvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // ID, so one throw after the block serves every check.
    missingId: {
      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      ConstraintLayout controlLy = (ConstraintLayout) rootView;

      id = R.id.full_action;
      // findChildViewById searches the root's descendants. Assigning its result to a typed local
      // casts it, so a view of another type under this ID fails with a ClassCastException.
      ImageView fullAction = ViewBindings.findChildViewById(rootView, id);
      if (fullAction == null) {
        // Breaking skips every later lookup, so the first missing ID in this order is the one
        // reported.
        break missingId;
      }

      id = R.id.fullGroup;
      // A Group draws nothing but is still a child in the hierarchy, so it is found like any other
      // view.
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

      id = R.id.mode_ly_photo;
      LinearLayout modeLyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (modeLyPhoto == null) {
        break missingId;
      }

      id = R.id.mode_ly_video;
      LinearLayout modeLyVideo = ViewBindings.findChildViewById(rootView, id);
      if (modeLyVideo == null) {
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
      // Looked up as plain View, so any view type under this ID passes the check.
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

      // This is the final check; reaching the next statement means every required view was found.
      id = R.id.zoomText;
      TextView zoomText = ViewBindings.findChildViewById(rootView, id);
      if (zoomText == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. rootView is cast again here and is also passed as
      // controlLy, so both fields hold the same instance.
      return new ActivityCamConAtvBinding((ConstraintLayout) rootView, controlLy, fullAction,
          fullGroup, fullViewSett, imgBattery, imgSd, mainLandBack, modeLyPhoto, modeLyVideo,
          modeSelectLy, picTime, playLy, recTime, resolution, sdError, sdErrorText, sdSpace,
          statusBar, timeInterval, vba, viewAction, viewCamFile, viewFullScreen, viewMainBack,
          viewPlayerContainer, viewSelectPhoto, viewSelectVideo, viewSett, viewTitle, viewTop,
          zoomText);
    }
    // id still holds the ID from the failed lookup; getResourceName turns it into a readable name
    // of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that drops or renames a required view fail at bind time rather
    // than at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
