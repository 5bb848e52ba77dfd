/*
 * Wraps a row_term view tree and holds typed references to its bg container and name text. inflate
 * inflates unattached, adds the root to the parent only on request, and hands off to bind. bind
 * needs both children and throws a NullPointerException naming the first one it cannot find.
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

public final class RowTermBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same type as the root, but bind's lookup searches the root's descendants. A child with this ID
   * must therefore exist below the root rather than being the root itself.
   */
  @NonNull
  public final CoordinatorLayout bg;

  @NonNull
  public final TextView name;

  private RowTermBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout bg,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.bg = bg;
    this.name = name;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTermBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by addView, never by the inflater. parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTermBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is bg, then name. If both are absent, the message names bg, because id still holds it
    // at the break.
    missingId: {
      id = R.id.bg;
      CoordinatorLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new RowTermBinding((CoordinatorLayout) rootView, bg, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
