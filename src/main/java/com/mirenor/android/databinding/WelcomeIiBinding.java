/*
 * Binds the welcome_ii layout. Because no child views are exposed, bind only guards against null
 * and casts the root to CoordinatorLayout; inflate creates the tree and hands it to bind.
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

public final class WelcomeIiBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private WelcomeIiBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeIiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with parent's layout parameters but unattached, and is then added only
   * when attachToParent is true, which requires that parent is not null.
   */
  @NonNull
  public static WelcomeIiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welcome_ii, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeIiBinding bind(@NonNull View rootView) {
    // A null root would pass the cast unchanged, so this explicit check is the only guard against
    // it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WelcomeIiBinding((CoordinatorLayout) rootView);
  }
}
