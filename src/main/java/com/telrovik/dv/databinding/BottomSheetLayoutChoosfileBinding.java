/*
 * Collects the bottom sheet's root ConstraintLayout and four of its children, each found by id,
 * into final fields so callers can reach them without looking them up again. Both inflate methods
 * end in bind. A caller can also pass a root that is already inflated straight to bind. bind
 * checks the children in a fixed order and throws as soon as one is missing, so any binding it
 * returns holds every view.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class BottomSheetLayoutChoosfileBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the given view to ConstraintLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout choosLy;

  @NonNull
  public final TextView textViewOption1;

  @NonNull
  public final TextView videoOriginal;

  @NonNull
  public final TextView videoTranscoded;

  private BottomSheetLayoutChoosfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout choosLy, @NonNull TextView textViewOption1,
      @NonNull TextView videoOriginal, @NonNull TextView videoTranscoded) {
    this.rootView = rootView;
    this.choosLy = choosLy;
    this.textViewOption1 = textViewOption1;
    this.videoOriginal = videoOriginal;
    this.videoTranscoded = videoTranscoded;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLayoutChoosfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLayoutChoosfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size layout params for parent while the add
    // happens below; attachToParent true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.bottom_sheet_layout_choosfile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLayoutChoosfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each check, so after a break it holds the failed one; if videoOriginal and
    // videoTranscoded were both absent, the message would name videoOriginal, which is checked
    // first.
    missingId: {
      id = R.id.choosLy;
      LinearLayout choosLy = ViewBindings.findChildViewById(rootView, id);
      if (choosLy == null) {
        break missingId;
      }

      id = R.id.textViewOption1;
      TextView textViewOption1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewOption1 == null) {
        break missingId;
      }

      id = R.id.videoOriginal;
      TextView videoOriginal = ViewBindings.findChildViewById(rootView, id);
      if (videoOriginal == null) {
        break missingId;
      }

      id = R.id.videoTranscoded;
      TextView videoTranscoded = ViewBindings.findChildViewById(rootView, id);
      if (videoTranscoded == null) {
        break missingId;
      }

      return new BottomSheetLayoutChoosfileBinding((ConstraintLayout) rootView, choosLy,
          textViewOption1, videoOriginal, videoTranscoded);
    }
    // The numeric id is turned into its full resource name so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
