/*
 * Binds the resource-categories layout, a FrameLayout root holding a ProgressBar and a
 * RecyclerView, to typed references. inflate builds R.layout.fragment_resources_categories, adds
 * it to the parent only when asked, and calls bind. bind looks up the progress bar first, then the
 * list, and a missing one becomes a NullPointerException naming its ID.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class FragmentResourcesCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvResourceCategory;

  private FragmentResourcesCategoriesBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvResourceCategory) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvResourceCategory = rvResourceCategory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResourcesCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResourcesCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent gives LayoutParams, and a true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_resources_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResourcesCategoriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This ID is the camel-case progressBar, a different R.id constant from the progress_bar
      // used by the other bindings.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // If both views are missing, only progressBar is reported, because its lookup runs first.
      id = R.id.rv_resource_category;
      RecyclerView rvResourceCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvResourceCategory == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentResourcesCategoriesBinding((FrameLayout) rootView, progressBar,
          rvResourceCategory);
    }
    // getResourceName returns the full package:id/entry name of whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
