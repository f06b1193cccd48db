/*
 * Binds the layout activity_start_atv, keeping only its ConstraintLayout root, so inflate and bind
 * do no child lookups and callers use getRoot() alone.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telrovik.dv.R;

public final class ActivityStartAtvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityStartAtvBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartAtvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartAtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the value is the layout root; it is added to parent below, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_start_atv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartAtvBinding bind(@NonNull View rootView) {
    // Fails early with a message naming rootView; a non-null root that is not a ConstraintLayout
    // fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityStartAtvBinding((ConstraintLayout) rootView);
  }
}
