/*
 * Wraps a row_subject_of_interest view tree with typed references to its action image, bg
 * container and level name text. inflate always inflates without attaching, optionally adds the
 * root to the parent, then delegates to bind. bind resolves the three IDs in order and either
 * returns the complete binding or throws a NullPointerException carrying the name of the absent
 * ID. Nothing here sets view content; the fields are only handles.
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

public final class RowSubjectOfInterestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView action;

  /**
   * Typed as LinearLayoutCompat. A view with this ID of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat bg;

  @NonNull
  public final TextView levelName;

  private RowSubjectOfInterestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView action, @NonNull LinearLayoutCompat bg, @NonNull TextView levelName) {
    this.rootView = rootView;
    this.action = action;
    this.bg = bg;
    this.levelName = levelName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSubjectOfInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSubjectOfInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater's attach flag is always false, attaching is decided only by
    // attachToParent. A true value with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_subject_of_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSubjectOfInterestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run action, bg, level_name. The field levelName is filled from the ID level_name. If
    // action is missing, the other two are never looked up.
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bg;
      LinearLayoutCompat bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.level_name;
      TextView levelName = ViewBindings.findChildViewById(rootView, id);
      if (levelName == null) {
        break missingId;
      }

      // Requires the root to be a CoordinatorLayout, or the cast throws.
      return new RowSubjectOfInterestBinding((CoordinatorLayout) rootView, action, bg, levelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
