/*
 * Binds the R.layout.custome_control_view tree, whose root is an AspectRatioFrameLayout, to a
 * holder with the exo_play_pause ImageButton and the exo_progress_placeholder view. The two
 * inflate overloads inflate the layout and pass it to bind. bind fetches both children in order
 * and stops at the first one not found.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.mirenor.android.R;

public final class CustomeControlViewBinding implements ViewBinding {
  @NonNull
  private final AspectRatioFrameLayout rootView;

  @NonNull
  public final ImageButton exoPlayPause;

  /**
   * Typed as plain View, so callers get no widget-specific methods without a cast of their own.
   */
  @NonNull
  public final View exoProgressPlaceholder;

  private CustomeControlViewBinding(@NonNull AspectRatioFrameLayout rootView,
      @NonNull ImageButton exoPlayPause, @NonNull View exoProgressPlaceholder) {
    this.rootView = rootView;
    this.exoPlayPause = exoPlayPause;
    this.exoProgressPlaceholder = exoProgressPlaceholder;
  }

  @Override
  @NonNull
  public AspectRatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomeControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomeControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custome_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomeControlViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids come from ExoPlayer's R class, not the app's, so the layout must declare its
      // children with those library id names for the lookups to succeed.
      id = com.google.android.exoplayer2.R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = com.google.android.exoplayer2.R.id.exo_progress_placeholder;
      View exoProgressPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (exoProgressPlaceholder == null) {
        break missingId;
      }

      return new CustomeControlViewBinding((AspectRatioFrameLayout) rootView, exoPlayPause, exoProgressPlaceholder);
    }
    // Reached only through a break; turns the numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
