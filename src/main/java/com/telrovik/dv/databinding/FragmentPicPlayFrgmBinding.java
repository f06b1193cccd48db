/*
 * Binds the views of the fragment_pic_play_frgm layout to typed public fields, so callers need no
 * findViewById calls or casts. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * looks up each required child in a fixed order and passes them all to the private constructor, so
 * a returned binding never holds a null field. If any child is missing, bind throws instead of
 * returning, and the message names the first missing id.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telrovik.dv.R;

/**
 * Holds one reference per required view. Every field is final and is set only by the private
 * constructor, which only bind calls.
 */
public final class FragmentPicPlayFrgmBinding implements ViewBinding {
  /**
   * The inflated root itself. It is kept private and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albBasdaikc;

  @NonNull
  public final ImageView asjudgajDeown;

  @NonNull
  public final TextView pathText;

  @NonNull
  public final TextView pathText1;

  @NonNull
  public final ImageView photocollect;

  /**
   * Same object as rootView, because bind casts the root itself rather than searching for a child
   * with this id.
   */
  @NonNull
  public final ConstraintLayout playerParentView;

  @NonNull
  public final View topLeft;

  @NonNull
  public final View topRight;

  @NonNull
  public final LinearLayout viewCenterButton;

  @NonNull
  public final ImageView viewDelete1;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final RecyclerView viewPlayListRecyclerView;

  @NonNull
  public final ImageView viewShare1;

  @NonNull
  public final TextView viewTitle;

  /**
   * Only stores references. bind has already checked each argument for null before calling here.
   */
  private FragmentPicPlayFrgmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albBasdaikc, @NonNull ImageView asjudgajDeown, @NonNull TextView pathText,
      @NonNull TextView pathText1, @NonNull ImageView photocollect,
      @NonNull ConstraintLayout playerParentView, @NonNull View topLeft, @NonNull View topRight,
      @NonNull LinearLayout viewCenterButton, @NonNull ImageView viewDelete1,
      @NonNull ViewPager2 viewPager2, @NonNull RecyclerView viewPlayListRecyclerView,
      @NonNull ImageView viewShare1, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.albBasdaikc = albBasdaikc;
    this.asjudgajDeown = asjudgajDeown;
    this.pathText = pathText;
    this.pathText1 = pathText1;
    this.photocollect = photocollect;
    this.playerParentView = playerParentView;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.viewCenterButton = viewCenterButton;
    this.viewDelete1 = viewDelete1;
    this.viewPager2 = viewPager2;
    this.viewPlayListRecyclerView = viewPlayListRecyclerView;
    this.viewShare1 = viewShare1;
    this.viewTitle = viewTitle;
  }

  /**
   * Satisfies ViewBinding by returning the same ConstraintLayout that playerParentView also holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no container layout params and nothing is
   * attached.
   */
  @NonNull
  public static FragmentPicPlayFrgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPicPlayFrgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the call returns the layout's own root rather than
    // parent; passing parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.fragment_pic_play_frgm, parent, false);
    // parent is dereferenced here when attachToParent is true, so a parent must be supplied in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPicPlayFrgmBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the throw below,
    // with id still naming the view that was not found. Example: if alb_basdaikc and
    // asjudgaj_deown are found but pathText is not, the break leaves id equal to R.id.pathText.
    missingId: {
      id = R.id.alb_basdaikc;
      ImageView albBasdaikc = ViewBindings.findChildViewById(rootView, id);
      if (albBasdaikc == null) {
        break missingId;
      }

      id = R.id.asjudgaj_deown;
      ImageView asjudgajDeown = ViewBindings.findChildViewById(rootView, id);
      if (asjudgajDeown == null) {
        break missingId;
      }

      id = R.id.pathText;
      TextView pathText = ViewBindings.findChildViewById(rootView, id);
      if (pathText == null) {
        break missingId;
      }

      id = R.id.pathText1;
      TextView pathText1 = ViewBindings.findChildViewById(rootView, id);
      if (pathText1 == null) {
        break missingId;
      }

      id = R.id.photocollect;
      ImageView photocollect = ViewBindings.findChildViewById(rootView, id);
      if (photocollect == null) {
        break missingId;
      }

      // The root doubles as playerParentView. This cast throws ClassCastException if the root is
      // not a ConstraintLayout, and it runs only after the first five lookups have succeeded.
      ConstraintLayout playerParentView = (ConstraintLayout) rootView;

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

      id = R.id.viewCenterButton;
      LinearLayout viewCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterButton == null) {
        break missingId;
      }

      id = R.id.viewDelete1;
      ImageView viewDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDelete1 == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      id = R.id.viewPlayListRecyclerView;
      RecyclerView viewPlayListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayListRecyclerView == null) {
        break missingId;
      }

      id = R.id.viewShare1;
      ImageView viewShare1 = ViewBindings.findChildViewById(rootView, id);
      if (viewShare1 == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each constructor argument is non-null.
      return new FragmentPicPlayFrgmBinding((ConstraintLayout) rootView, albBasdaikc, asjudgajDeown,
          pathText, pathText1, photocollect, playerParentView, topLeft, topRight, viewCenterButton,
          viewDelete1, viewPager2, viewPlayListRecyclerView, viewShare1, viewTitle);
    }
    // Only the first missing id is reported because the lookups stop there. The name reads like
    // com.telrovik.dv:id/viewTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
