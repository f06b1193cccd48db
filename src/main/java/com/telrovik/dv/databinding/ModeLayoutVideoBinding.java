/*
 * Gives typed access to the eight views of the video mode layout: four LinearLayout rows, each
 * paired with an ImageView icon. inflate adds the layout's children straight into a parent the
 * caller supplies, then passes that parent to bind, so the parent becomes the binding's root. bind
 * looks up each id in a fixed order. It builds the object only when all eight views are found;
 * otherwise it throws with the name of the first id it could not find.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class ModeLayoutVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout mode0Ly;

  @NonNull
  public final ImageView mode0Rec;

  @NonNull
  public final LinearLayout mode1Ly;

  @NonNull
  public final ImageView mode1SlowRec;

  @NonNull
  public final ImageView mode2LoopRec;

  @NonNull
  public final LinearLayout mode2Ly;

  @NonNull
  public final LinearLayout mode3Ly;

  @NonNull
  public final ImageView mode3TimelapseRec;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ModeLayoutVideoBinding(@NonNull View rootView, @NonNull LinearLayout mode0Ly,
      @NonNull ImageView mode0Rec, @NonNull LinearLayout mode1Ly, @NonNull ImageView mode1SlowRec,
      @NonNull ImageView mode2LoopRec, @NonNull LinearLayout mode2Ly,
      @NonNull LinearLayout mode3Ly, @NonNull ImageView mode3TimelapseRec) {
    this.rootView = rootView;
    this.mode0Ly = mode0Ly;
    this.mode0Rec = mode0Rec;
    this.mode1Ly = mode1Ly;
    this.mode1SlowRec = mode1SlowRec;
    this.mode2LoopRec = mode2LoopRec;
    this.mode2Ly = mode2Ly;
    this.mode3Ly = mode3Ly;
    this.mode3TimelapseRec = mode3TimelapseRec;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeLayoutVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with the message
    // "parent" instead of failing later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent; its return value is ignored
    // because bind searches parent directly.
    inflater.inflate(R.layout.mode_layout_video, parent);
    return bind(parent);
  }

  @NonNull
  public static ModeLayoutVideoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, id still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      id = R.id.mode0_ly;
      LinearLayout mode0Ly = ViewBindings.findChildViewById(rootView, id);
      if (mode0Ly == null) {
        break missingId;
      }

      id = R.id.mode0_rec;
      ImageView mode0Rec = ViewBindings.findChildViewById(rootView, id);
      if (mode0Rec == null) {
        break missingId;
      }

      id = R.id.mode1_ly;
      LinearLayout mode1Ly = ViewBindings.findChildViewById(rootView, id);
      if (mode1Ly == null) {
        break missingId;
      }

      id = R.id.mode1_slow_rec;
      ImageView mode1SlowRec = ViewBindings.findChildViewById(rootView, id);
      if (mode1SlowRec == null) {
        break missingId;
      }

      id = R.id.mode2_loop_rec;
      ImageView mode2LoopRec = ViewBindings.findChildViewById(rootView, id);
      if (mode2LoopRec == null) {
        break missingId;
      }

      id = R.id.mode2_ly;
      LinearLayout mode2Ly = ViewBindings.findChildViewById(rootView, id);
      if (mode2Ly == null) {
        break missingId;
      }

      id = R.id.mode3_ly;
      LinearLayout mode3Ly = ViewBindings.findChildViewById(rootView, id);
      if (mode3Ly == null) {
        break missingId;
      }

      id = R.id.mode3_timelapse_rec;
      ImageView mode3TimelapseRec = ViewBindings.findChildViewById(rootView, id);
      if (mode3TimelapseRec == null) {
        break missingId;
      }

      return new ModeLayoutVideoBinding(rootView, mode0Ly, mode0Rec, mode1Ly, mode1SlowRec,
          mode2LoopRec, mode2Ly, mode3Ly, mode3TimelapseRec);
    }
    // Reached only through a break. For example, if mode0_ly is found but mode0_rec is not, id is
    // R.id.mode0_rec and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
