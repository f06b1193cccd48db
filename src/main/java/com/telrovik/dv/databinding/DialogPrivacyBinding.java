/*
 * Binds the privacy dialog layout, whose root is a LinearLayout, to two buttons and three text
 * views found by id. Callers get a binding from inflate, which builds the tree and then binds it,
 * or from bind on a root they already hold. bind checks the children in a fixed order, so a broken
 * layout always reports its earliest missing child in that order. A binding is returned only when
 * all five are present.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

/**
 * Only reference holding: it keeps the views found by bind in final fields and does not change
 * them.
 */
public final class DialogPrivacyBinding implements ViewBinding {
  /**
   * Unlike the card dialogs in this package, this root is a LinearLayout, and bind casts to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed AppCompatButton; if the layout put another view type under this id, the lookup would
   * throw a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final AppCompatButton btnPrivacyAgree;

  @NonNull
  public final AppCompatButton btnPrivacyCancel;

  @NonNull
  public final TextView tvPrivacyContent;

  @NonNull
  public final TextView tvPrivacyLink;

  @NonNull
  public final TextView tvPrivacyTitle;

  private DialogPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPrivacyAgree, @NonNull AppCompatButton btnPrivacyCancel,
      @NonNull TextView tvPrivacyContent, @NonNull TextView tvPrivacyLink,
      @NonNull TextView tvPrivacyTitle) {
    this.rootView = rootView;
    this.btnPrivacyAgree = btnPrivacyAgree;
    this.btnPrivacyCancel = btnPrivacyCancel;
    this.tvPrivacyContent = tvPrivacyContent;
    this.tvPrivacyLink = tvPrivacyLink;
    this.tvPrivacyTitle = tvPrivacyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only passed for layout params; it is added explicitly below, which needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in field order; with tvPrivacyLink and tvPrivacyTitle both absent,
    // tvPrivacyLink is the one reported.
    missingId: {
      id = R.id.btnPrivacyAgree;
      AppCompatButton btnPrivacyAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyAgree == null) {
        break missingId;
      }

      id = R.id.btnPrivacyCancel;
      AppCompatButton btnPrivacyCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyCancel == null) {
        break missingId;
      }

      id = R.id.tvPrivacyContent;
      TextView tvPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyContent == null) {
        break missingId;
      }

      id = R.id.tvPrivacyLink;
      TextView tvPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyLink == null) {
        break missingId;
      }

      id = R.id.tvPrivacyTitle;
      TextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTitle == null) {
        break missingId;
      }

      return new DialogPrivacyBinding((LinearLayout) rootView, btnPrivacyAgree, btnPrivacyCancel,
          tvPrivacyContent, tvPrivacyLink, tvPrivacyTitle);
    }
    // id still holds the failed lookup here because each check assigns it before testing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
