/*
 * Binds activity_transfer_skip_atv, whose FrameLayout root also serves as contentContain. bind
 * therefore looks up no child by id, and getRoot() and contentContain return the same object.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovik.dv.R;

public final class ActivityTransferSkipAtvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, so views added to contentContain become direct children of the
   * root.
   */
  @NonNull
  public final FrameLayout contentContain;

  private ActivityTransferSkipAtvBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContain) {
    this.rootView = rootView;
    this.contentContain = contentContain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferSkipAtvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferSkipAtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the layout root; parent must be non-null when
    // attachToParent is true, because it is then added to parent below.
    View root = inflater.inflate(R.layout.activity_transfer_skip_atv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferSkipAtvBinding bind(@NonNull View rootView) {
    // Fails early with a message naming rootView rather than failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the container; a root of any type other than FrameLayout fails this cast
    // with ClassCastException.
    FrameLayout contentContain = (FrameLayout) rootView;

    return new ActivityTransferSkipAtvBinding((FrameLayout) rootView, contentContain);
  }
}
