/*
 * Binds the seven child views of the media-file item layout to typed fields. inflate attaches the
 * layout's children directly to a given parent and then calls bind on that parent. bind can also
 * wrap a view that was inflated elsewhere. bind looks up each child by id in a fixed order and
 * builds the binding only once every lookup succeeds, so an instance always holds non-null views.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telrovik.dv.R;

public final class ViewMediaFileItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; after inflate this is the parent that was passed in, not a newly created
   * view.
   */
  private final View rootView;

  public final ImageView isVideo;

  public final CheckBox viewCheckbox;

  public final ImageView viewCollected;

  public final RoundedImageView viewCover;

  public final ImageView viewDownloadedIcon;

  public final TextView viewDuration;

  public final TextView viewTime;

  /**
   * Private, so every instance comes from bind after all seven lookups have returned non-null
   * views.
   */
  private ViewMediaFileItemBinding(View rootView, ImageView isVideo, CheckBox viewCheckbox,
      ImageView viewCollected, RoundedImageView viewCover, ImageView viewDownloadedIcon,
      TextView viewDuration, TextView viewTime) {
    this.rootView = rootView;
    this.isVideo = isVideo;
    this.viewCheckbox = viewCheckbox;
    this.viewCollected = viewCollected;
    this.viewCover = viewCover;
    this.viewDownloadedIcon = viewDownloadedIcon;
    this.viewDuration = viewDuration;
    this.viewTime = viewTime;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the layout to parent, so the children end up inside parent
   * and bind then searches parent for them; without a parent there is nothing to attach to, hence
   * the early throw.
   */
  public static ViewMediaFileItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_media_file_item, parent);
    return bind(parent);
  }

  public static ViewMediaFileItemBinding bind(View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // Lookups run in field order and stop at the first null, so if viewCover and viewTime are both
    // absent the message names only viewCover.
    missingId: {
      id = R.id.isVideo;
      ImageView isVideo = ViewBindings.findChildViewById(rootView, id);
      if (isVideo == null) {
        break missingId;
      }

      id = R.id.viewCheckbox;
      CheckBox viewCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckbox == null) {
        break missingId;
      }

      id = R.id.viewCollected;
      ImageView viewCollected = ViewBindings.findChildViewById(rootView, id);
      if (viewCollected == null) {
        break missingId;
      }

      id = R.id.viewCover;
      RoundedImageView viewCover = ViewBindings.findChildViewById(rootView, id);
      if (viewCover == null) {
        break missingId;
      }

      id = R.id.viewDownloadedIcon;
      ImageView viewDownloadedIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewDownloadedIcon == null) {
        break missingId;
      }

      id = R.id.viewDuration;
      TextView viewDuration = ViewBindings.findChildViewById(rootView, id);
      if (viewDuration == null) {
        break missingId;
      }

      id = R.id.viewTime;
      TextView viewTime = ViewBindings.findChildViewById(rootView, id);
      if (viewTime == null) {
        break missingId;
      }

      return new ViewMediaFileItemBinding(rootView, isVideo, viewCheckbox, viewCollected, viewCover,
          viewDownloadedIcon, viewDuration, viewTime);
    }
    // Resolves the numeric id to its resource name for the message; id still holds the value set
    // just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
