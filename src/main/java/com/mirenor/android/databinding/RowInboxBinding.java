/*
 * Binds the row_inbox layout: a CoordinatorLayout root holding name, date and message texts and a
 * rounded picture. Either inflate overload creates the tree and hands it to bind. Bind looks up
 * the four children in the order date, message, name, picture, and returns a binding only when all
 * of them exist; otherwise it throws with the first missing id.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class RowInboxBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a CoordinatorLayout rather than a plain
   * View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView name;

  @NonNull
  public final RoundedImageView picture;

  private RowInboxBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView date,
      @NonNull TextView message, @NonNull TextView name, @NonNull RoundedImageView picture) {
    this.rootView = rootView;
    this.date = date;
    this.message = message;
    this.name = name;
    this.picture = picture;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the row is created standalone, without a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the row rather than the parent, and bind
    // receives the right view. When attachToParent is true, parent must be non-null for the
    // addView.
    View root = inflater.inflate(R.layout.row_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInboxBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      RoundedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top element is not a
      // CoordinatorLayout.
      return new RowInboxBinding((CoordinatorLayout) rootView, date, message, name, picture);
    }
    // Reached only via break. For example, a layout lacking name stops after date and message are
    // found, leaving id at R.id.name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
