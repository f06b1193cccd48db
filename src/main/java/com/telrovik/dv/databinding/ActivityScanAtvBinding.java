/*
 * Binds the activity_scan_atv layout to typed fields. inflate creates the tree, and bind finds six
 * required views under the ConstraintLayout root: an ImageView, a FrameLayout, the app's
 * ScrollingLineScanView, two TextViews and a LinearLayout. Callers read these fields and show
 * getRoot(). bind returns only when every view exists and has its declared type; otherwise it
 * throws, naming the missing id or failing its cast.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;
import com.telrovik.dv.wto.ScrollingLineScanView;

public final class ActivityScanAtvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final FrameLayout rim;

  /**
   * Declared as the app's ScrollingLineScanView, so the layout's view with this id must be that
   * class or a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final ScrollingLineScanView scrollingYellowLineView;

  @NonNull
  public final TextView viewPSWhw;

  @NonNull
  public final TextView viewSSIDhw;

  @NonNull
  public final LinearLayout viewWifiContainerhw;

  private ActivityScanAtvBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImg,
      @NonNull FrameLayout rim, @NonNull ScrollingLineScanView scrollingYellowLineView,
      @NonNull TextView viewPSWhw, @NonNull TextView viewSSIDhw,
      @NonNull LinearLayout viewWifiContainerhw) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.rim = rim;
    this.scrollingYellowLineView = scrollingYellowLineView;
    this.viewPSWhw = viewPSWhw;
    this.viewSSIDhw = viewSSIDhw;
    this.viewWifiContainerhw = viewWifiContainerhw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanAtvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanAtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the layout root rather than parent; parent only supplies
    // layout params, and the root is attached by hand below.
    View root = inflater.inflate(R.layout.activity_scan_atv, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanAtvBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Lookups follow a fixed order, back_img first and viewWifiContainerhw last, and the first
    // missing view ends the search, so only its id is reported.
    missingId: {
      id = R.id.back_img;
      // The found view is cast on assignment; a view with the right id but another widget class
      // throws ClassCastException, not the missing-view error.
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.rim;
      FrameLayout rim = ViewBindings.findChildViewById(rootView, id);
      if (rim == null) {
        break missingId;
      }

      id = R.id.scrollingYellowLineView;
      ScrollingLineScanView scrollingYellowLineView = ViewBindings.findChildViewById(rootView, id);
      if (scrollingYellowLineView == null) {
        break missingId;
      }

      id = R.id.viewPSWhw;
      TextView viewPSWhw = ViewBindings.findChildViewById(rootView, id);
      if (viewPSWhw == null) {
        break missingId;
      }

      id = R.id.viewSSIDhw;
      TextView viewSSIDhw = ViewBindings.findChildViewById(rootView, id);
      if (viewSSIDhw == null) {
        break missingId;
      }

      id = R.id.viewWifiContainerhw;
      LinearLayout viewWifiContainerhw = ViewBindings.findChildViewById(rootView, id);
      if (viewWifiContainerhw == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityScanAtvBinding((ConstraintLayout) rootView, backImg, rim,
          scrollingYellowLineView, viewPSWhw, viewSSIDhw, viewWifiContainerhw);
    }
    // Maps the failed id to its package:type/entry name; a layout lacking the rim view, for
    // example, yields a message ending in id/rim.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
