/*
 * Wraps the inflated fragment_alb_local_frgm layout and holds typed references to fifteen of its
 * views, and every one of them is required. inflate builds the view tree with a LayoutInflater and
 * passes it to bind. bind can also be called directly on a tree that already exists. bind looks up
 * each view by id in a fixed order and throws at the first one that is absent. Only a complete run
 * reaches the private constructor, so every field of a returned instance is non-null.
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

public final class FragmentAlbLocalFrgmBinding implements ViewBinding {
  /**
   * This is the layout's root, returned by getRoot. bind casts the passed view to ConstraintLayout
   * only after all lookups succeed, so a root of another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each view field is public and final: it is set once by the constructor, never reassigned, and
   * read directly by callers.
   */
  @NonNull
  public final ImageView ajsdgadasd;

  @NonNull
  public final ImageView albBasdaikc;

  @NonNull
  public final ImageView albEdiatad;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final RadioButton camshPhasue;

  @NonNull
  public final RadioGroup faasFitwesajd;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final Group jugdasyhdg;

  @NonNull
  public final ViewPager2 lisAlvipagsa;

  @NonNull
  public final RadioButton rbCollect;

  @NonNull
  public final RadioButton rccamRomsr;

  @NonNull
  public final View topLeft;

  @NonNull
  public final View topRight;

  @NonNull
  public final ImageView viewShare;

  @NonNull
  public final TextView viewTitle;

  /**
   * The constructor is private, so instances come only from bind, and only after every lookup has
   * succeeded. It just stores its arguments.
   */
  private FragmentAlbLocalFrgmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ajsdgadasd,
      @NonNull ImageView albBasdaikc, @NonNull ImageView albEdiatad, @NonNull View bottomBar,
      @NonNull RadioButton camshPhasue, @NonNull RadioGroup faasFitwesajd, @NonNull ImageView ivDelete,
      @NonNull Group jugdasyhdg, @NonNull ViewPager2 lisAlvipagsa, @NonNull RadioButton rbCollect,
      @NonNull RadioButton rccamRomsr, @NonNull View topLeft, @NonNull View topRight,
      @NonNull ImageView viewShare, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.ajsdgadasd = ajsdgadasd;
    this.albBasdaikc = albBasdaikc;
    this.albEdiatad = albEdiatad;
    this.bottomBar = bottomBar;
    this.camshPhasue = camshPhasue;
    this.faasFitwesajd = faasFitwesajd;
    this.ivDelete = ivDelete;
    this.jugdasyhdg = jugdasyhdg;
    this.lisAlvipagsa = lisAlvipagsa;
    this.rbCollect = rbCollect;
    this.rccamRomsr = rccamRomsr;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.viewShare = viewShare;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbLocalFrgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it only to build the root's layout parameters.
   * Attaching happens separately through addView, and only when attachToParent is true, so that
   * path needs a non-null parent.
   */
  @NonNull
  public static FragmentAlbLocalFrgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_alb_local_frgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below rootView. Its result is cast to the declared
   * field type, so a view with the right id but another class throws ClassCastException instead of
   * reaching the break.
   */
  @NonNull
  public static FragmentAlbLocalFrgmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // This labelled block stands in for nested ifs. Each failed lookup breaks out with id still
    // holding the failing id. For example, if ajsdgadasd and alb_basdaikc are found but
    // alb_ediatad is not, id is R.id.alb_ediatad at the break and the later views are never
    // searched.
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

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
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
      Group jugdasyhdg = ViewBindings.findChildViewById(rootView, id);
      if (jugdasyhdg == null) {
        break missingId;
      }

      id = R.id.lis_alvipagsa;
      ViewPager2 lisAlvipagsa = ViewBindings.findChildViewById(rootView, id);
      if (lisAlvipagsa == null) {
        break missingId;
      }

      id = R.id.rbCollect;
      RadioButton rbCollect = ViewBindings.findChildViewById(rootView, id);
      if (rbCollect == null) {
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

      id = R.id.viewShare;
      ImageView viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      return new FragmentAlbLocalFrgmBinding((ConstraintLayout) rootView, ajsdgadasd, albBasdaikc,
          albEdiatad, bottomBar, camshPhasue, faasFitwesajd, ivDelete, jugdasyhdg, lisAlvipagsa,
          rbCollect, rccamRomsr, topLeft, topRight, viewShare, viewTitle);
    }
    // This line is reached only after a break. getResourceName gives the package:type/entry form,
    // such as '<package>:id/alb_ediatad'. Only the first missing view is reported, so the lookup
    // order decides which name appears when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
