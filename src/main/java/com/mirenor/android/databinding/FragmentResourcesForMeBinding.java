/*
 * Binds the for-me resources layout, a FrameLayout root holding a ProgressBar and a RecyclerView,
 * to typed references. inflate builds R.layout.fragment_resources_for_me, attaches it when asked,
 * and calls bind. bind looks up both views in order and turns the first missing ID into a
 * NullPointerException naming it.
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

public final class FragmentResourcesForMeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvResourcesCategories;

  /**
   * Private, so only bind builds instances, after both views are found.
   */
  private FragmentResourcesForMeBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvResourcesCategories) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvResourcesCategories = rvResourcesCategories;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResourcesForMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResourcesForMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only shapes LayoutParams, and attaching with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_resources_for_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResourcesForMeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This is the same R.id.progress_bar constant the home binding uses. Lookups run only
      // beneath this root, so the two screens do not clash.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Runs only after the progress bar was found. If both are missing, only progress_bar is
      // reported.
      id = R.id.rv_resources_categories;
      RecyclerView rvResourcesCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvResourcesCategories == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentResourcesForMeBinding((FrameLayout) rootView, progressBar,
          rvResourcesCategories);
    }
    // For example, a missing list gives a message ending in :id/rv_resources_categories.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
