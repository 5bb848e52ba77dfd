/*
 * Binds the welcome_iii layout, which has no child views to look up, so the binding keeps only its
 * CoordinatorLayout root. inflate builds that tree and passes it to bind, which checks and casts
 * it.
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

public final class WelcomeIiiBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private WelcomeIiiBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeIiiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true calls parent.addView after inflation, so parent must be non-null in
   * that case; with false, the root is returned unattached.
   */
  @NonNull
  public static WelcomeIiiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welcome_iii, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeIiiBinding bind(@NonNull View rootView) {
    // The cast below accepts null without error, so the root's non-null guarantee rests on this
    // check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WelcomeIiiBinding((CoordinatorLayout) rootView);
  }
}
