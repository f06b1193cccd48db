/*
 * Binds the fragment_alb_cam_page_frgm layout to five typed fields under a FrameLayout root: a
 * second FrameLayout, a LinearLayout, a TextView, a SmartRefreshLayout and a RecyclerView. The
 * inflate overloads produce the tree, and bind resolves each child, in a fixed order, before
 * building the binding. A missing child ends bind with an exception naming its ID, so a binding
 * never exists with a null field.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentAlbCamPageFrgmBinding implements ViewBinding {
  /**
   * Both rootView and flLoading are FrameLayouts. rootView is the layout's outer element returned
   * by getRoot, while flLoading is a separate descendant found through R.id.fl_loading.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final LinearLayout linearStateView;

  @NonNull
  public final TextView pageStateTextView;

  /**
   * The SmartRefreshLayout class comes from the scwang refresh library. The element under
   * R.id.refreshLayout must be that class or a subclass, or the typed assignment in bind fails.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMedia;

  private FragmentAlbCamPageFrgmBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flLoading, @NonNull LinearLayout linearStateView,
      @NonNull TextView pageStateTextView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvMedia) {
    this.rootView = rootView;
    this.flLoading = flLoading;
    this.linearStateView = linearStateView;
    this.pageStateTextView = pageStateTextView;
    this.refreshLayout = refreshLayout;
    this.rvMedia = rvMedia;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbCamPageFrgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbCamPageFrgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attachment happens through addView,
    // so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alb_cam_page_frgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbCamPageFrgmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // so its ID can be reported.
    int id;
    missingId: {
      id = R.id.fl_loading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.linearStateView;
      LinearLayout linearStateView = ViewBindings.findChildViewById(rootView, id);
      if (linearStateView == null) {
        break missingId;
      }

      id = R.id.pageStateTextView;
      TextView pageStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateTextView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvMedia;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      // Reached after all five lookups return views. The cast assumes a FrameLayout root element.
      return new FragmentAlbCamPageFrgmBinding((FrameLayout) rootView, flLoading, linearStateView,
          pageStateTextView, refreshLayout, rvMedia);
    }
    // If rvMedia is the only missing child, id still holds R.id.rvMedia after the four earlier
    // checks pass. The exception message then ends with id/rvMedia.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
