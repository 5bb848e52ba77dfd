/*
 * Gives typed access to the row_level_class_picker layout: a CoordinatorLayout root containing a
 * LinearLayoutCompat background, an action icon and a level-name text. The inflate overloads build
 * the view tree and pass it to bind. Bind finds the three children in the order action, bg,
 * level_name, and returns a binding only if all exist; otherwise it throws with the first missing
 * id.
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

public final class RowLevelClassPickerBinding implements ViewBinding {
  /**
   * Reached only through getRoot, typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView action;

  /**
   * A LinearLayoutCompat inside the root, distinct from rootView itself.
   */
  @NonNull
  public final LinearLayoutCompat bg;

  @NonNull
  public final TextView levelName;

  private RowLevelClassPickerBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView action,
      @NonNull LinearLayoutCompat bg, @NonNull TextView levelName) {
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
  public static RowLevelClassPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row detached, with no parent and no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLevelClassPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row, not the parent, so bind gets the view it
    // expects. The manual addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_level_class_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLevelClassPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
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

      // The cast requires a CoordinatorLayout as the layout's top element and throws
      // ClassCastException otherwise.
      return new RowLevelClassPickerBinding((CoordinatorLayout) rootView, action, bg, levelName);
    }
    // id still names the lookup that broke out. For example, with action present but bg absent,
    // the exception reports bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
