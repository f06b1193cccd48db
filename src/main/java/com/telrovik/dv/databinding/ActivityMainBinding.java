/*
 * Binds the activity_main layout. inflate builds the tree and passes its root to bind, which finds
 * a FrameLayout and a BottomNavigationView by id and keeps them in public fields beside the
 * ConstraintLayout root. Both children are required, so bind either returns a full binding or
 * throws, naming the first missing id.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telrovik.dv.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout nasdnjMsinFaca;

  @NonNull
  public final BottomNavigationView sadhasMaNasv;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout nasdnjMsinFaca, @NonNull BottomNavigationView sadhasMaNasv) {
    this.rootView = rootView;
    this.nasdnjMsinFaca = nasdnjMsinFaca;
    this.sadhasMaNasv = sadhasMaNasv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the layout root and not parent; when attachToParent is
    // true the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The FrameLayout is checked first, so if both views are absent the error names
      // nasdnjMsinFaca.
      id = R.id.nasdnjMsinFaca;
      FrameLayout nasdnjMsinFaca = ViewBindings.findChildViewById(rootView, id);
      if (nasdnjMsinFaca == null) {
        break missingId;
      }

      id = R.id.sadhasMaNasv;
      // The assignment casts the found view, so a view with this id that is not a
      // BottomNavigationView throws ClassCastException rather than a missing-view error.
      BottomNavigationView sadhasMaNasv = ViewBindings.findChildViewById(rootView, id);
      if (sadhasMaNasv == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a root of the wrong type
      // surfaces as ClassCastException at this point.
      return new ActivityMainBinding((ConstraintLayout) rootView, nasdnjMsinFaca, sadhasMaNasv);
    }
    // Gives the package:type/entry name of the id whose lookup failed, for use in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
