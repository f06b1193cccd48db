/*
 * Binds the four required views of the fragment_use_help layout to public fields under a
 * ConstraintLayout root. The inflate overloads inflate that layout and pass the root to bind. bind
 * either finds every view and builds the binding, or throws an exception naming the first missing
 * id.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

/**
 * Fields are final and set only by the private constructor that bind calls.
 */
public final class FragmentUseHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View topBg;

  @NonNull
  public final ImageView viewBack;

  @NonNull
  public final ImageView viewPic;

  @NonNull
  public final TextView viewTitle;

  /**
   * Stores the references. bind has already checked each one.
   */
  private FragmentUseHelpBinding(@NonNull ConstraintLayout rootView, @NonNull View topBg,
      @NonNull ImageView viewBack, @NonNull ImageView viewPic, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.topBg = topBg;
    this.viewBack = viewBack;
    this.viewPic = viewPic;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUseHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUseHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself; parent, when given, only
    // supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_use_help, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUseHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run topBg, viewBack, viewPic, viewTitle, and the first null ends the block early.
    missingId: {
      id = R.id.topBg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.viewBack;
      ImageView viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.viewPic;
      ImageView viewPic = ViewBindings.findChildViewById(rootView, id);
      if (viewPic == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout. This is
      // checked only after all four lookups succeed.
      return new FragmentUseHelpBinding((ConstraintLayout) rootView, topBg, viewBack, viewPic,
          viewTitle);
    }
    // Reached only through a break, with id holding the lookup that failed. Example: with topBg
    // present but viewBack absent, the message names viewBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
