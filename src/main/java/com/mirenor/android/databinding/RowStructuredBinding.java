/*
 * Holds one inflated row_structured view tree together with direct references to its four required
 * child views, so callers look each view up only once. An instance comes only from the static
 * methods, because the constructor is private. inflate builds the tree and hands it to bind; bind
 * can also be called on a tree that already exists. bind resolves each child by ID and throws a
 * NullPointerException naming the first ID it cannot find, so a returned binding never holds a
 * null field.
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

public final class RowStructuredBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayoutCompat background;

  /**
   * This web view type comes from an outside library. Like every public field here, it is assigned
   * once in the constructor and never reassigned.
   */
  @NonNull
  public final AdvancedWebView message;

  @NonNull
  public final TextView objective;

  @NonNull
  public final ImageView picture;

  private RowStructuredBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayoutCompat background, @NonNull AdvancedWebView message,
      @NonNull TextView objective, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.background = background;
    this.message = message;
    this.objective = objective;
    this.picture = picture;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout. This is the same object that bind
   * received.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStructuredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStructuredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent only supplies layout parameters for
    // the root, and attaching happens through addView below. If attachToParent is true, parent
    // must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.row_structured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStructuredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID currently being looked up, so a break leaves it on the missing view
    // for the error below. Lookups run background, message, objective, picture. If both message
    // and picture are absent, only message is reported.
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

      // Throws ClassCastException if the root handed to bind is not a CoordinatorLayout.
      return new RowStructuredBinding((CoordinatorLayout) rootView, background, message, objective,
          picture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
