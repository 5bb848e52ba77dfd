/*
 * Binds the row_my_revision_test layout to a holder exposing its CoordinatorLayout root and one
 * title TextView. Inflation goes through bind, which either finds title or throws with that id's
 * resource name.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class RowMyRevisionTestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView title;

  private RowMyRevisionTestBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMyRevisionTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with a null parent and no attaching, so no container layout params are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMyRevisionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_my_revision_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMyRevisionTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // title was found, so the holder is built. A root other than a CoordinatorLayout fails here
      // with ClassCastException.
      return new RowMyRevisionTestBinding((CoordinatorLayout) rootView, title);
    }
    // Reached only when title is missing. The message is the fixed prefix followed by the resource
    // name of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
