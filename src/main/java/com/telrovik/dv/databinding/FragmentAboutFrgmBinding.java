/*
 * Exposes the fragment_about_frgm layout, rooted in a ConstraintLayout, through eleven typed
 * fields: seven TextViews, an ImageView, a plain View, a ScrollView and an AppCompat Toolbar. Both
 * inflate overloads end in bind, which resolves every child by its layout ID. Each field name is
 * the camel-case form of its ID, so R.id.jadaj_febsa_k becomes jadajFebsaK. The binding is built
 * only when all eleven are found; otherwise bind throws an exception naming the first absent ID.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrovik.dv.R;

public final class FragmentAboutFrgmBinding implements ViewBinding {
  /**
   * The root itself is not looked up by ID; bind receives it directly and casts it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonProblem;

  /**
   * Typed as a plain View, so only View methods are available without a further cast. The layout
   * element can be of any View class.
   */
  @NonNull
  public final View dividerFeedback;

  @NonNull
  public final TextView hgdVersa;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView jadajFebsaK;

  @NonNull
  public final TextView permissiondescription;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView productPresentation;

  @NonNull
  public final ScrollView scrollView1;

  /**
   * Declared as the androidx.appcompat Toolbar, so the layout element with this ID must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toobar;

  @NonNull
  public final TextView viewVersionText;

  private FragmentAboutFrgmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonProblem, @NonNull View dividerFeedback, @NonNull TextView hgdVersa,
      @NonNull ImageView iconView, @NonNull TextView jadajFebsaK,
      @NonNull TextView permissiondescription, @NonNull TextView privacyPolicy,
      @NonNull TextView productPresentation, @NonNull ScrollView scrollView1,
      @NonNull Toolbar toobar, @NonNull TextView viewVersionText) {
    this.rootView = rootView;
    this.commonProblem = commonProblem;
    this.dividerFeedback = dividerFeedback;
    this.hgdVersa = hgdVersa;
    this.iconView = iconView;
    this.jadajFebsaK = jadajFebsaK;
    this.permissiondescription = permissiondescription;
    this.privacyPolicy = privacyPolicy;
    this.productPresentation = productPresentation;
    this.scrollView1 = scrollView1;
    this.toobar = toobar;
    this.viewVersionText = viewVersionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutFrgmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutFrgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The parent only supplies layout params, and a
    // separate addView runs when requested, so the parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_about_frgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutFrgmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // so its ID can be reported.
    int id;
    missingId: {
      id = R.id.commonProblem;
      TextView commonProblem = ViewBindings.findChildViewById(rootView, id);
      if (commonProblem == null) {
        break missingId;
      }

      // The ID is snake-case (divider_feedback), while the field is camel-case. Anyone searching
      // the layout must use the ID form.
      id = R.id.divider_feedback;
      View dividerFeedback = ViewBindings.findChildViewById(rootView, id);
      if (dividerFeedback == null) {
        break missingId;
      }

      id = R.id.hgdVersa;
      TextView hgdVersa = ViewBindings.findChildViewById(rootView, id);
      if (hgdVersa == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.jadaj_febsa_k;
      TextView jadajFebsaK = ViewBindings.findChildViewById(rootView, id);
      if (jadajFebsaK == null) {
        break missingId;
      }

      id = R.id.permissiondescription;
      TextView permissiondescription = ViewBindings.findChildViewById(rootView, id);
      if (permissiondescription == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.productPresentation;
      TextView productPresentation = ViewBindings.findChildViewById(rootView, id);
      if (productPresentation == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.toobar;
      Toolbar toobar = ViewBindings.findChildViewById(rootView, id);
      if (toobar == null) {
        break missingId;
      }

      id = R.id.viewVersionText;
      TextView viewVersionText = ViewBindings.findChildViewById(rootView, id);
      if (viewVersionText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null views, so every public field of the
      // new binding is set.
      return new FragmentAboutFrgmBinding((ConstraintLayout) rootView, commonProblem,
          dividerFeedback, hgdVersa, iconView, jadajFebsaK, permissiondescription, privacyPolicy,
          productPresentation, scrollView1, toobar, viewVersionText);
    }
    // The order of the lookups decides which ID is reported. If both commonProblem and toobar are
    // absent, the message names commonProblem, because its check runs first and breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
