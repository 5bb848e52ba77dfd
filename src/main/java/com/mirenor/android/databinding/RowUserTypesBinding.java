/*
 * Wraps a row_user_types view tree and keeps typed references to its name text and rounded
 * picture. inflate always inflates unattached, adds the root to the parent when asked, then calls
 * bind. bind needs both children and throws a NullPointerException naming the first missing ID.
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

public final class RowUserTypesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView name;

  /**
   * A RoundedImageView from an image library. bind fails with ClassCastException if the picture ID
   * belongs to a plain ImageView.
   */
  @NonNull
  public final RoundedImageView picture;

  private RowUserTypesBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView name,
      @NonNull RoundedImageView picture) {
    this.rootView = rootView;
    this.name = name;
    this.picture = picture;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowUserTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowUserTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. A non-null parent is still needed if
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.row_user_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowUserTypesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // name is checked first, then picture. If both are missing, the message names only name.
    missingId: {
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

      // The root must be a CoordinatorLayout, or this cast throws.
      return new RowUserTypesBinding((CoordinatorLayout) rootView, name, picture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
