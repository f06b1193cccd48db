/*
 * Gives typed access to the permissions dialog layout: three LinearLayout rows for camera,
 * location and storage, and an AppCompatButton, all under a LinearLayout root. inflate builds the
 * layout detached, adds it to parent only when asked, and hands the layout's root to bind. bind
 * looks up the four ids in order, casts the root to LinearLayout, and throws at the first view it
 * cannot find.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class PermissionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout perCameraLy;

  @NonNull
  public final LinearLayout perLocationLy;

  @NonNull
  public final LinearLayout perStorageLy;

  @NonNull
  public final AppCompatButton powNext;

  private PermissionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout perCameraLy, @NonNull LinearLayout perLocationLy,
      @NonNull LinearLayout perStorageLy, @NonNull AppCompatButton powNext) {
    this.rootView = rootView;
    this.perCameraLy = perCameraLy;
    this.perLocationLy = perLocationLy;
    this.perStorageLy = perStorageLy;
    this.powNext = powNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no attachment and no layout parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.permissions_dialog, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachment is requested with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionsDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failing id is still known after a break.
    int id;
    missingId: {
      id = R.id.per_camera_ly;
      LinearLayout perCameraLy = ViewBindings.findChildViewById(rootView, id);
      if (perCameraLy == null) {
        break missingId;
      }

      id = R.id.per_location_ly;
      LinearLayout perLocationLy = ViewBindings.findChildViewById(rootView, id);
      if (perLocationLy == null) {
        break missingId;
      }

      id = R.id.per_storage_ly;
      LinearLayout perStorageLy = ViewBindings.findChildViewById(rootView, id);
      if (perStorageLy == null) {
        break missingId;
      }

      id = R.id.pow_next;
      AppCompatButton powNext = ViewBindings.findChildViewById(rootView, id);
      if (powNext == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new PermissionsDialogBinding((LinearLayout) rootView, perCameraLy, perLocationLy,
          perStorageLy, powNext);
    }
    // For example, if per_camera_ly and per_location_ly are found but per_storage_ly is not, the
    // message names per_storage_ly and pow_next is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
