/*
 * Inflates or wraps the R.layout.cart_container view tree and exposes its views as typed fields.
 * Both inflate overloads funnel into bind, which looks up the one child view by id and builds the
 * immutable holder. The root doubles as the cartContainer field, so callers reach the same
 * CoordinatorLayout through either that field or getRoot.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class CartContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout cartContainer;

  @NonNull
  public final RoundedImageView cartIndicator;

  private CartContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout cartContainer, @NonNull RoundedImageView cartIndicator) {
    this.rootView = rootView;
    this.cartContainer = cartContainer;
    this.cartIndicator = cartIndicator;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // parent without adding the view; attaching happens separately below.
    View root = inflater.inflate(R.layout.cart_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartContainerBinding bind(@NonNull View rootView) {
    // No lookup is needed for cartContainer because it is rootView itself, so a root of any other
    // type fails here with a ClassCastException.
    CoordinatorLayout cartContainer = (CoordinatorLayout) rootView;

    RoundedImageView cartIndicator = ViewBindings.findChildViewById(rootView, R.id.cart_indicator);
    if (cartIndicator == null) {
      String missingId = rootView.getResources().getResourceName(R.id.cart_indicator);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CartContainerBinding((CoordinatorLayout) rootView, cartContainer, cartIndicator);
  }
}
