/*
 * Wraps a row_term_with_resources view tree, whose root is a ConstraintLayout, with typed
 * references to its RecyclerView and term text. Both inflate overloads funnel into bind, which
 * also works on a tree inflated elsewhere. bind requires both children and throws a
 * NullPointerException naming the first missing ID, so a returned binding has both fields set.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class RowTermWithResourcesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only a handle to the list view. This binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvResources;

  @NonNull
  public final TextView term;

  private RowTermWithResourcesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvResources, @NonNull TextView term) {
    this.rootView = rootView;
    this.rvResources = rvResources;
    this.term = term;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTermWithResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTermWithResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. If attachToParent is true, the root is added with addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_term_with_resources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTermWithResourcesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Looks up rvResources first, then term. The ID resource here is rvResources, named as it
    // stands, unlike the snake_case IDs used elsewhere. id is left on whichever lookup failed.
    missingId: {
      id = R.id.rvResources;
      RecyclerView rvResources = ViewBindings.findChildViewById(rootView, id);
      if (rvResources == null) {
        break missingId;
      }

      id = R.id.term;
      TextView term = ViewBindings.findChildViewById(rootView, id);
      if (term == null) {
        break missingId;
      }

      // This root must be a ConstraintLayout. A CoordinatorLayout root, as in the other rows,
      // would fail this cast.
      return new RowTermWithResourcesBinding((ConstraintLayout) rootView, rvResources, term);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
