/*
 * Binds the fragment_con_frgm layout: the root ConstraintLayout plus eight required descendants,
 * three of which are also ConstraintLayouts. inflate produces the view tree and delegates to bind.
 * bind fetches each child by id and leaves the labelled block at the first one that is absent,
 * throwing with its resource name. Otherwise it builds the binding through the private
 * constructor.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class FragmentConFrgmBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It is a different object from cardLy, conBuTSadac and
   * conskdNea, which are found by id beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatButton, and the lookup result is cast to that type. A view of another class
   * carrying this id therefore fails in bind with ClassCastException.
   */
  @NonNull
  public final AppCompatButton butGotoCon;

  @NonNull
  public final ConstraintLayout cardLy;

  @NonNull
  public final ImageView conBuTImg;

  @NonNull
  public final ConstraintLayout conBuTSadac;

  @NonNull
  public final ImageView connImg;

  @NonNull
  public final ImageView conskdImg;

  @NonNull
  public final ConstraintLayout conskdNea;

  @NonNull
  public final TextView viewTitle;

  /**
   * Only bind calls this, and it passes views that have already been checked for null.
   */
  private FragmentConFrgmBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton butGotoCon, @NonNull ConstraintLayout cardLy,
      @NonNull ImageView conBuTImg, @NonNull ConstraintLayout conBuTSadac,
      @NonNull ImageView connImg, @NonNull ImageView conskdImg,
      @NonNull ConstraintLayout conskdNea, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.butGotoCon = butGotoCon;
    this.cardLy = cardLy;
    this.conBuTImg = conBuTImg;
    this.conBuTSadac = conBuTSadac;
    this.connImg = connImg;
    this.conskdImg = conskdImg;
    this.conskdNea = conskdNea;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: there is no parent and nothing is attached, so the caller places the
   * returned root.
   */
  @NonNull
  public static FragmentConFrgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConFrgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. When requested, attachment follows via
    // addView, and that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_con_frgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConFrgmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run from butGotoCon to viewTitle. A null at any step breaks out with id set to that
    // step's id, so the views after it are not searched at all.
    missingId: {
      id = R.id.butGotoCon;
      AppCompatButton butGotoCon = ViewBindings.findChildViewById(rootView, id);
      if (butGotoCon == null) {
        break missingId;
      }

      id = R.id.cardLy;
      ConstraintLayout cardLy = ViewBindings.findChildViewById(rootView, id);
      if (cardLy == null) {
        break missingId;
      }

      id = R.id.conBuTImg;
      ImageView conBuTImg = ViewBindings.findChildViewById(rootView, id);
      if (conBuTImg == null) {
        break missingId;
      }

      id = R.id.conBuTSadac;
      ConstraintLayout conBuTSadac = ViewBindings.findChildViewById(rootView, id);
      if (conBuTSadac == null) {
        break missingId;
      }

      id = R.id.connImg;
      ImageView connImg = ViewBindings.findChildViewById(rootView, id);
      if (connImg == null) {
        break missingId;
      }

      id = R.id.conskdImg;
      ImageView conskdImg = ViewBindings.findChildViewById(rootView, id);
      if (conskdImg == null) {
        break missingId;
      }

      id = R.id.conskdNea;
      ConstraintLayout conskdNea = ViewBindings.findChildViewById(rootView, id);
      if (conskdNea == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      return new FragmentConFrgmBinding((ConstraintLayout) rootView, butGotoCon, cardLy, conBuTImg,
          conBuTSadac, connImg, conskdImg, conskdNea, viewTitle);
    }
    // getResourceName resolves the stored id to its full name. For example, the message ends in
    // ':id/cardLy' when cardLy is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
