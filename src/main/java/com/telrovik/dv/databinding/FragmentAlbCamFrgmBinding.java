/*
 * Binds the fragment_alb_cam_frgm layout, a ConstraintLayout root, to fourteen final fields: five
 * ImageViews, three plain Views, a TextView, two RadioButtons, a RadioGroup, a ConstraintLayout
 * Group and a ViewPager2. inflate creates the tree and hands it to bind. bind checks the children
 * one by one and stops at the first one missing. Only a tree containing all fourteen yields a
 * binding, so code that uses the fields can rely on each being non-null.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telrovik.dv.R;

public final class FragmentAlbCamFrgmBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, so constraint-specific APIs can be used without
   * casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ajsdgadasd;

  @NonNull
  public final ImageView albBasdaikc;

  @NonNull
  public final ImageView albEdiatad;

  @NonNull
  public final ImageView asjudgajDeown;

  /**
   * bottomBar, topLeft and topRight are typed as plain View, so the layout may use any View class
   * for them.
   */
  @NonNull
  public final View bottomBar;

  @NonNull
  public final TextView cameraTitle;

  /**
   * Each RadioButton is found by its own ID among the root's descendants, independently of the
   * RadioGroup field. Bind itself does not check which container a button sits in.
   */
  @NonNull
  public final RadioButton camshPhasue;

  @NonNull
  public final RadioGroup faasFitwesajd;

  @NonNull
  public final ImageView ivDelete;

  /**
   * A ConstraintLayout Group is a helper view that changes the visibility of the views it
   * references. It is still looked up and null-checked like any other child.
   */
  @NonNull
  public final Group jugdasyhdg;

  /**
   * ViewPager2 needs an adapter before it shows pages; bind only resolves the reference.
   */
  @NonNull
  public final ViewPager2 lisAlvipagsa;

  @NonNull
  public final RadioButton rccamRomsr;

  @NonNull
  public final View topLeft;

  @NonNull
  public final View topRight;

  private FragmentAlbCamFrgmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ajsdgadasd, @NonNull ImageView albBasdaikc, @NonNull ImageView albEdiatad,
      @NonNull ImageView asjudgajDeown, @NonNull View bottomBar, @NonNull TextView cameraTitle,
      @NonNull RadioButton camshPhasue, @NonNull RadioGroup faasFitwesajd,
      @NonNull ImageView ivDelete, @NonNull Group jugdasyhdg, @NonNull ViewPager2 lisAlvipagsa,
      @NonNull RadioButton rccamRomsr, @NonNull View topLeft, @NonNull View topRight) {
    this.rootView = rootView;
    this.ajsdgadasd = ajsdgadasd;
    this.albBasdaikc = albBasdaikc;
    this.albEdiatad = albEdiatad;
    this.asjudgajDeown = asjudgajDeown;
    this.bottomBar = bottomBar;
    this.cameraTitle = cameraTitle;
    this.camshPhasue = camshPhasue;
    this.faasFitwesajd = faasFitwesajd;
    this.ivDelete = ivDelete;
    this.jugdasyhdg = jugdasyhdg;
    this.lisAlvipagsa = lisAlvipagsa;
    this.rccamRomsr = rccamRomsr;
    this.topLeft = topLeft;
    this.topRight = topRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbCamFrgmBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root. Without a parent, the root's layout_ attributes produce no layout
    // params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbCamFrgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. The addView call attaches the view, so
    // attachToParent=true also requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alb_cam_frgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbCamFrgmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // so its ID can be reported.
    int id;
    missingId: {
      id = R.id.ajsdgadasd;
      ImageView ajsdgadasd = ViewBindings.findChildViewById(rootView, id);
      if (ajsdgadasd == null) {
        break missingId;
      }

      id = R.id.alb_basdaikc;
      ImageView albBasdaikc = ViewBindings.findChildViewById(rootView, id);
      if (albBasdaikc == null) {
        break missingId;
      }

      id = R.id.alb_ediatad;
      ImageView albEdiatad = ViewBindings.findChildViewById(rootView, id);
      if (albEdiatad == null) {
        break missingId;
      }

      id = R.id.asjudgaj_deown;
      ImageView asjudgajDeown = ViewBindings.findChildViewById(rootView, id);
      if (asjudgajDeown == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cameraTitle;
      TextView cameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraTitle == null) {
        break missingId;
      }

      id = R.id.camsh_phasue;
      RadioButton camshPhasue = ViewBindings.findChildViewById(rootView, id);
      if (camshPhasue == null) {
        break missingId;
      }

      id = R.id.faas_fitwesajd;
      RadioGroup faasFitwesajd = ViewBindings.findChildViewById(rootView, id);
      if (faasFitwesajd == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.jugdasyhdg;
      // Group extends View, so the same generic lookup returns it.
      Group jugdasyhdg = ViewBindings.findChildViewById(rootView, id);
      if (jugdasyhdg == null) {
        break missingId;
      }

      id = R.id.lis_alvipagsa;
      ViewPager2 lisAlvipagsa = ViewBindings.findChildViewById(rootView, id);
      if (lisAlvipagsa == null) {
        break missingId;
      }

      id = R.id.rccam_romsr;
      RadioButton rccamRomsr = ViewBindings.findChildViewById(rootView, id);
      if (rccamRomsr == null) {
        break missingId;
      }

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

      // All fourteen checks have passed by this point. The cast to ConstraintLayout requires that
      // class, or a subclass, at the layout's root.
      return new FragmentAlbCamFrgmBinding((ConstraintLayout) rootView, ajsdgadasd, albBasdaikc,
          albEdiatad, asjudgajDeown, bottomBar, cameraTitle, camshPhasue, faasFitwesajd, ivDelete,
          jugdasyhdg, lisAlvipagsa, rccamRomsr, topLeft, topRight);
    }
    // Example: if only lis_alvipagsa is missing, ten lookups succeed before the break. id still
    // holds R.id.lis_alvipagsa, and the message ends with id/lis_alvipagsa.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
