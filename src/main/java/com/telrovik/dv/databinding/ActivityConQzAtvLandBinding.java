/*
 * Binds the landscape layout activity_con_qz_atv_land to typed references. inflate turns the
 * layout into a view tree and hands its root to bind, which looks up each required child by id,
 * casts it to its declared widget type and stores it in a final public field. Callers get an
 * instance only through inflate or bind, read the fields, and show getRoot(), for example as an
 * activity's content view. The root must be a ConstraintLayout and also serves as controlLy, so
 * both names refer to one object. If any required child is absent, bind throws instead of
 * returning a partly filled binding.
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

public final class ActivityConQzAtvLandBinding implements ViewBinding {
  /**
   * Top of the inflated tree; getRoot returns it, and bind stores the same object in controlLy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child found by id: bind assigns the root view itself here, so changes made through
   * controlLy act on getRoot().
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

  /**
   * Declared as the app's RecStatusTextView, so the layout's recTime view must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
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
   * Typed only as View, so callers must cast it themselves to use anything beyond View methods.
   */
  @NonNull
  public final View vba;

  @NonNull
  public final ImageView viewCamFile;

  @NonNull
  public final FrameLayout viewPlayerContainer;

  /**
   * Private, so instances come only from bind, which calls this after every lookup has succeeded;
   * none of the fields can be null.
   */
  private ActivityConQzAtvLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlLy, @NonNull ImageView fullAction,
      @NonNull ImageView fullViewSett, @NonNull ImageView imgBattery, @NonNull ImageView imgSd,
      @NonNull ProgressBar loadingProgress, @NonNull ImageView mainLandBack,
      @NonNull TextView picTime, @NonNull ConstraintLayout playLy,
      @NonNull RecStatusTextView recTime, @NonNull TextView resolution, @NonNull TextView sdError,
      @NonNull TextView sdErrorText, @NonNull TextView sdSpace, @NonNull TextView timeInterval,
      @NonNull View vba, @NonNull ImageView viewCamFile,
      @NonNull FrameLayout viewPlayerContainer) {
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

  /**
   * Inflates with no parent, so the root is not attached and its layout_ attributes get no parent
   * to apply to; the caller attaches the root, for example through setContentView(getRoot()).
   */
  @NonNull
  public static ActivityConQzAtvLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConQzAtvLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so parent only supplies layout params
    // and the call returns the layout root rather than parent; the root is then added by hand
    // below, and bind always sees the layout root.
    View root = inflater.inflate(R.layout.activity_con_qz_atv_land, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConQzAtvLandBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Lookups run in a fixed order and stop at the first missing view, so only that one id is
    // reported even if several views are absent.
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException, before any child
      // lookup.
      ConstraintLayout controlLy = (ConstraintLayout) rootView;

      // Each lookup searches under rootView, and the assignment casts the result to the declared
      // type, so a view with the right id but another widget class throws ClassCastException
      // instead of breaking out.
      id = R.id.full_action;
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

      // Reached only when all seventeen child lookups have returned a view.
      return new ActivityConQzAtvLandBinding((ConstraintLayout) rootView, controlLy, fullAction,
          fullViewSett, imgBattery, imgSd, loadingProgress, mainLandBack, picTime, playLy,
          recTime, resolution, sdError, sdErrorText, sdSpace, timeInterval, vba, viewCamFile,
          viewPlayerContainer);
    }
    // Turns the numeric id left by the failed lookup into its resource name, of the form
    // package:type/entry; a layout without the sd_space view, for example, yields a message ending
    // in id/sd_space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
