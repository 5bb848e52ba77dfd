/*
 * Exposes the RecyclerView from the R.layout.dialog_choose_user tree, rooted in a
 * CoordinatorLayout, through a typed holder. Both inflate paths end in bind, which checks that the
 * rv_user_types child exists before building the holder.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class DialogChooseUserBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView rvUserTypes;

  private DialogChooseUserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView rvUserTypes) {
    this.rootView = rootView;
    this.rvUserTypes = rvUserTypes;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseUserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_choose_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseUserBinding bind(@NonNull View rootView) {
    // Only one child is required, so a single null check replaces the labelled-block pattern; on
    // failure it throws with the resource name of rv_user_types.
    RecyclerView rvUserTypes = ViewBindings.findChildViewById(rootView, R.id.rv_user_types);
    if (rvUserTypes == null) {
      String missingId = rootView.getResources().getResourceName(R.id.rv_user_types);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a CoordinatorLayout.
    return new DialogChooseUserBinding((CoordinatorLayout) rootView, rvUserTypes);
  }
}
