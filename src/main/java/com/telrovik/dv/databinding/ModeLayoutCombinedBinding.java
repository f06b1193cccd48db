/*
 * Binds the mode_layout_combined layout: a GridLayout holding eight numbered mode entries, zero to
 * seven, each made of a LinearLayout container plus an ImageView. bind looks up all sixteen
 * children by id and constructs the binding only if every one is present. The first absent id ends
 * the search and is reported by resource name in a NullPointerException. The ids and field names
 * for modes four to seven match those in ModeLayoutPhotoBinding.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class ModeLayoutCombinedBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  /**
   * Container for mode zero; its image is mode0Rec. Each numbered mode has one LinearLayout field
   * and one ImageView field.
   */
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

  @NonNull
  public final LinearLayout mode4Ly;

  @NonNull
  public final ImageView mode4Pic;

  @NonNull
  public final ImageView mode5AutoPic;

  @NonNull
  public final LinearLayout mode5Ly;

  @NonNull
  public final ImageView mode6ContinuousPic;

  @NonNull
  public final LinearLayout mode6Ly;

  @NonNull
  public final LinearLayout mode7Ly;

  @NonNull
  public final ImageView mode7TimePic;

  /**
   * Parameter order follows the lookup order in bind, not a container-then-image pairing; for
   * modes two, five and six the image comes before its container.
   */
  private ModeLayoutCombinedBinding(@NonNull GridLayout rootView, @NonNull LinearLayout mode0Ly,
      @NonNull ImageView mode0Rec, @NonNull LinearLayout mode1Ly,
      @NonNull ImageView mode1SlowRec, @NonNull ImageView mode2LoopRec,
      @NonNull LinearLayout mode2Ly, @NonNull LinearLayout mode3Ly,
      @NonNull ImageView mode3TimelapseRec, @NonNull LinearLayout mode4Ly,
      @NonNull ImageView mode4Pic, @NonNull ImageView mode5AutoPic,
      @NonNull LinearLayout mode5Ly, @NonNull ImageView mode6ContinuousPic,
      @NonNull LinearLayout mode6Ly, @NonNull LinearLayout mode7Ly,
      @NonNull ImageView mode7TimePic) {
    this.rootView = rootView;
    this.mode0Ly = mode0Ly;
    this.mode0Rec = mode0Rec;
    this.mode1Ly = mode1Ly;
    this.mode1SlowRec = mode1SlowRec;
    this.mode2LoopRec = mode2LoopRec;
    this.mode2Ly = mode2Ly;
    this.mode3Ly = mode3Ly;
    this.mode3TimelapseRec = mode3TimelapseRec;
    this.mode4Ly = mode4Ly;
    this.mode4Pic = mode4Pic;
    this.mode5AutoPic = mode5AutoPic;
    this.mode5Ly = mode5Ly;
    this.mode6ContinuousPic = mode6ContinuousPic;
    this.mode6Ly = mode6Ly;
    this.mode7Ly = mode7Ly;
    this.mode7TimePic = mode7TimePic;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeLayoutCombinedBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached grid with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeLayoutCombinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. When it is true, the root is added by
    // addView below, and parent must not be null.
    View root = inflater.inflate(R.layout.mode_layout_combined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs sixteen sequential lookups; each found view is kept as a local until the constructor
   * call, and a null at any step skips the rest. For example, if mode3_ly is absent, six views are
   * found first, the seventh lookup fails, and id still holds R.id.mode3_ly when the block exits.
   */
  @NonNull
  public static ModeLayoutCombinedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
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

      id = R.id.mode4_ly;
      LinearLayout mode4Ly = ViewBindings.findChildViewById(rootView, id);
      if (mode4Ly == null) {
        break missingId;
      }

      id = R.id.mode4_pic;
      ImageView mode4Pic = ViewBindings.findChildViewById(rootView, id);
      if (mode4Pic == null) {
        break missingId;
      }

      id = R.id.mode5_auto_pic;
      ImageView mode5AutoPic = ViewBindings.findChildViewById(rootView, id);
      if (mode5AutoPic == null) {
        break missingId;
      }

      id = R.id.mode5_ly;
      LinearLayout mode5Ly = ViewBindings.findChildViewById(rootView, id);
      if (mode5Ly == null) {
        break missingId;
      }

      id = R.id.mode6_continuous_pic;
      ImageView mode6ContinuousPic = ViewBindings.findChildViewById(rootView, id);
      if (mode6ContinuousPic == null) {
        break missingId;
      }

      id = R.id.mode6_ly;
      LinearLayout mode6Ly = ViewBindings.findChildViewById(rootView, id);
      if (mode6Ly == null) {
        break missingId;
      }

      id = R.id.mode7_ly;
      LinearLayout mode7Ly = ViewBindings.findChildViewById(rootView, id);
      if (mode7Ly == null) {
        break missingId;
      }

      id = R.id.mode7_time_pic;
      ImageView mode7TimePic = ViewBindings.findChildViewById(rootView, id);
      if (mode7TimePic == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view; the cast throws ClassCastException
      // if rootView is not a GridLayout.
      return new ModeLayoutCombinedBinding((GridLayout) rootView, mode0Ly, mode0Rec, mode1Ly,
          mode1SlowRec, mode2LoopRec, mode2Ly, mode3Ly, mode3TimelapseRec, mode4Ly, mode4Pic,
          mode5AutoPic, mode5Ly, mode6ContinuousPic, mode6Ly, mode7Ly, mode7TimePic);
    }
    // Uses the resource name of the failing lookup's id so the error points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
