/*
 * Wraps the card-shaped dialog layout, holding its CardView root and ten children: text views, two
 * progress bars and a confirm button. The children are found by id and kept in public final
 * fields. inflate always builds the view tree first and then hands it to bind; bind may also be
 * called directly on an existing root. bind looks up the children one by one in a set order, and
 * the first id it cannot resolve ends the search with a NullPointerException. Because of that, a
 * binding is only ever returned when all ten views exist, so every field is non-null.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telrovik.dv.R;

/**
 * Instances are made only by bind, since the constructor is private; the fields are final, so one
 * binding always points at the same view objects.
 */
public final class DialogAlbDownBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView msg1;

  @NonNull
  public final TextView msg2;

  @NonNull
  public final TextView textProgress;

  /**
   * tipTranscodeProgressBar and viewProgress are both ProgressBar; a lookup returning another view
   * type under either id would fail with a ClassCastException rather than the missing-view
   * message.
   */
  @NonNull
  public final ProgressBar tipTranscodeProgressBar;

  @NonNull
  public final TextView tipTranscodeText;

  @NonNull
  public final MaterialButton viewActionConfirm;

  @NonNull
  public final TextView viewCount;

  @NonNull
  public final TextView viewDialogTitle;

  @NonNull
  public final ProgressBar viewProgress;

  @NonNull
  public final TextView viewTotal;

  private DialogAlbDownBinding(@NonNull CardView rootView, @NonNull TextView msg1,
      @NonNull TextView msg2, @NonNull TextView textProgress,
      @NonNull ProgressBar tipTranscodeProgressBar, @NonNull TextView tipTranscodeText,
      @NonNull MaterialButton viewActionConfirm, @NonNull TextView viewCount,
      @NonNull TextView viewDialogTitle, @NonNull ProgressBar viewProgress,
      @NonNull TextView viewTotal) {
    this.rootView = rootView;
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.textProgress = textProgress;
    this.tipTranscodeProgressBar = tipTranscodeProgressBar;
    this.tipTranscodeText = tipTranscodeText;
    this.viewActionConfirm = viewActionConfirm;
    this.viewCount = viewCount;
    this.viewDialogTitle = viewDialogTitle;
    this.viewProgress = viewProgress;
    this.viewTotal = viewTotal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlbDownBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, leaving the caller to place the root,
    // for example as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlbDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is done by the explicit addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_alb_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlbDownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run in the same order as the fields, so with msg2 and viewTotal both absent, the
    // exception names msg2 and viewTotal is never looked up.
    missingId: {
      id = R.id.msg1;
      TextView msg1 = ViewBindings.findChildViewById(rootView, id);
      if (msg1 == null) {
        break missingId;
      }

      id = R.id.msg2;
      TextView msg2 = ViewBindings.findChildViewById(rootView, id);
      if (msg2 == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.tipTranscodeProgressBar;
      ProgressBar tipTranscodeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tipTranscodeProgressBar == null) {
        break missingId;
      }

      id = R.id.tipTranscodeText;
      TextView tipTranscodeText = ViewBindings.findChildViewById(rootView, id);
      if (tipTranscodeText == null) {
        break missingId;
      }

      id = R.id.viewActionConfirm;
      MaterialButton viewActionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (viewActionConfirm == null) {
        break missingId;
      }

      id = R.id.viewCount;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      id = R.id.viewDialogTitle;
      TextView viewDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogTitle == null) {
        break missingId;
      }

      id = R.id.viewProgress;
      ProgressBar viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.viewTotal;
      TextView viewTotal = ViewBindings.findChildViewById(rootView, id);
      if (viewTotal == null) {
        break missingId;
      }

      // The root itself is not checked by id; the cast requires the layout's top element to be a
      // CardView.
      return new DialogAlbDownBinding((CardView) rootView, msg1, msg2, textProgress,
          tipTranscodeProgressBar, tipTranscodeText, viewActionConfirm, viewCount, viewDialogTitle,
          viewProgress, viewTotal);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
