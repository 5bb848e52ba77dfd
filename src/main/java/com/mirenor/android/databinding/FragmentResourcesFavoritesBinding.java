/*
 * Wraps the favorites layout, whose only bound view is its FrameLayout root. inflate builds
 * R.layout.fragment_resources_favorites, attaches it on request, and calls bind, which checks the
 * root and casts it.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirenor.android.R;

public final class FragmentResourcesFavoritesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentResourcesFavoritesBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResourcesFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResourcesFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the flag below. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_resources_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResourcesFavoritesBinding bind(@NonNull View rootView) {
    // No child lookups run here, so this is the only check that rejects a null root. Without it,
    // the cast would accept null and give a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new FragmentResourcesFavoritesBinding((FrameLayout) rootView);
  }
}
