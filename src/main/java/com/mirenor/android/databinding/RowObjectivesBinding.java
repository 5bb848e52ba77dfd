/*
 * Binds the row_objectives layout to a holder with one final field per child. It exposes a
 * CoordinatorLayout root, a LinearLayoutCompat background, an AdvancedWebView message, an
 * objective TextView and an ImageView picture. inflate builds the tree, and bind resolves all four
 * children by id, in that order, before constructing the holder. The web view field is only a
 * reference; this class loads no content into it.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

import im.delight.android.webview.AdvancedWebView;

public final class RowObjectivesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayoutCompat background;

  /**
   * The view with id message must be an AdvancedWebView or a subclass. Otherwise the assignment in
   * bind throws ClassCastException, which bind does not turn into its missing-view error.
   */
  @NonNull
  public final AdvancedWebView message;

  @NonNull
  public final TextView objective;

  @NonNull
  public final ImageView picture;

  private RowObjectivesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayoutCompat background, @NonNull AdvancedWebView message,
      @NonNull TextView objective, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.background = background;
    this.message = message;
    this.objective = objective;
    this.picture = picture;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowObjectivesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowObjectivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true, addView attaches the
    // root and parent must then be non-null.
    View root = inflater.inflate(R.layout.row_objectives, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowObjectivesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // background is checked first, so if it and later views are all missing, the error names
    // background and nothing else is searched.
    missingId: {
      id = R.id.background;
      LinearLayoutCompat background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.message;
      AdvancedWebView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.objective;
      TextView objective = ViewBindings.findChildViewById(rootView, id);
      if (objective == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // Every lookup succeeded, so all four children are non-null. The root must be a
      // CoordinatorLayout for the cast to pass.
      return new RowObjectivesBinding((CoordinatorLayout) rootView, background, message, objective,
          picture);
    }
    // id holds whichever of the four ids returned null first, and its resource name completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
