/*
 * Wraps the R.layout.dialog_after_add_to_cart tree, rooted in a MaterialCardView, in a holder
 * exposing its two ExtendedFloatingActionButtons. Callers either inflate through one of the
 * overloads or hand an existing root to bind. Both paths go through the same id checks, so a
 * holder always has every field set.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mirenor.android.R;

public final class DialogAfterAddToCartBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ExtendedFloatingActionButton continueBrowsing;

  @NonNull
  public final ExtendedFloatingActionButton goToCart;

  private DialogAfterAddToCartBinding(@NonNull MaterialCardView rootView,
      @NonNull ExtendedFloatingActionButton continueBrowsing,
      @NonNull ExtendedFloatingActionButton goToCart) {
    this.rootView = rootView;
    this.continueBrowsing = continueBrowsing;
    this.goToCart = goToCart;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAfterAddToCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAfterAddToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_after_add_to_cart, parent, false);
    // addView runs only after inflation, and calling this method with attachToParent true needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAfterAddToCartBinding bind(@NonNull View rootView) {
    int id;
    // continue_browsing is checked before go_to_cart; if both are absent, the exception names
    // continue_browsing only, since the first break ends the block.
    missingId: {
      id = R.id.continue_browsing;
      ExtendedFloatingActionButton continueBrowsing = ViewBindings.findChildViewById(rootView, id);
      if (continueBrowsing == null) {
        break missingId;
      }

      id = R.id.go_to_cart;
      ExtendedFloatingActionButton goToCart = ViewBindings.findChildViewById(rootView, id);
      if (goToCart == null) {
        break missingId;
      }

      // The cast to MaterialCardView throws ClassCastException if bind is handed a root of another
      // type.
      return new DialogAfterAddToCartBinding((MaterialCardView) rootView, continueBrowsing,
          goToCart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
