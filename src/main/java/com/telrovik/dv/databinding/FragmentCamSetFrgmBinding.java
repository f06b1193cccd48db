/*
 * Holds typed references to the root and three required children of the fragment_cam_set_frgm
 * layout. inflate creates the tree and passes it to bind. bind looks up alb_basdaikc, rvMedia and
 * topBg in that order. It either returns a binding with all three set or throws naming the first
 * missing id.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class FragmentCamSetFrgmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albBasdaikc;

  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final View topBg;

  /**
   * Private, and reached only from bind once all three lookups have succeeded.
   */
  private FragmentCamSetFrgmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView albBasdaikc,
      @NonNull RecyclerView rvMedia, @NonNull View topBg) {
    this.rootView = rootView;
    this.albBasdaikc = albBasdaikc;
    this.rvMedia = rvMedia;
    this.topBg = topBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamSetFrgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   * The inflater itself is always told not to attach.
   */
  @NonNull
  public static FragmentCamSetFrgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cam_set_frgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamSetFrgmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if only rvMedia is missing, the first lookup succeeds, id becomes R.id.rvMedia, and
    // the break skips topBg, so the message names rvMedia.
    missingId: {
      id = R.id.alb_basdaikc;
      ImageView albBasdaikc = ViewBindings.findChildViewById(rootView, id);
      if (albBasdaikc == null) {
        break missingId;
      }

      id = R.id.rvMedia;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.topBg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      return new FragmentCamSetFrgmBinding((ConstraintLayout) rootView, albBasdaikc, rvMedia,
          topBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
