/*
 * Binds the mode_layout_photo layout by inflating it into a parent the caller supplies, then
 * reading eight children back out of that parent: four LinearLayout containers and four ImageViews
 * for modes four to seven. Because the parent is both where the views are added and what bind
 * searches, it also becomes the binding's root. The ids and field names are the same as the
 * entries for modes four to seven in ModeLayoutCombinedBinding.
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

import java.util.Objects;

public final class ModeLayoutPhotoBinding implements ViewBinding {
  /**
   * Typed as plain View because bind accepts any view and inflate passes the caller's parent.
   */
  @NonNull
  private final View rootView;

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

  private ModeLayoutPhotoBinding(@NonNull View rootView, @NonNull LinearLayout mode4Ly,
      @NonNull ImageView mode4Pic, @NonNull ImageView mode5AutoPic,
      @NonNull LinearLayout mode5Ly, @NonNull ImageView mode6ContinuousPic,
      @NonNull LinearLayout mode6Ly, @NonNull LinearLayout mode7Ly,
      @NonNull ImageView mode7TimePic) {
    this.rootView = rootView;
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
  public View getRoot() {
    return rootView;
  }

  /**
   * Fails fast with a NullPointerException naming parent if it is null. The two-argument inflate
   * attaches the layout to parent, and bind(parent) then finds the new children beneath it.
   */
  @NonNull
  public static ModeLayoutPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.mode_layout_photo, parent);
    return bind(parent);
  }

  /**
   * Lookups run in this order: mode4_ly, mode4_pic, mode5_auto_pic, mode5_ly,
   * mode6_continuous_pic, mode6_ly, mode7_ly, mode7_time_pic. If mode6_ly is missing, five views
   * are found and the message names mode6_ly.
   */
  @NonNull
  public static ModeLayoutPhotoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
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

      // Unlike ModeLayoutCombinedBinding, there is no cast here, so any view type may serve as the
      // root.
      return new ModeLayoutPhotoBinding(rootView, mode4Ly, mode4Pic, mode5AutoPic, mode5Ly,
          mode6ContinuousPic, mode6Ly, mode7Ly, mode7TimePic);
    }
    // Reached only through a break, with id set to the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
