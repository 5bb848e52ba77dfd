/*
 * Binds the welcome_i layout, whose root must be a CoordinatorLayout and which exposes no child
 * views, so bind only checks and casts the root. inflate builds the tree from the layout and then
 * delegates to bind.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.mirenor.android.R;

public final class WelcomeIBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private WelcomeIBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeIBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because the root is added to it after
   * being inflated unattached.
   */
  @NonNull
  public static WelcomeIBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welcome_i, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeIBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store null, so this check is what keeps the root non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WelcomeIBinding((CoordinatorLayout) rootView);
  }
}
