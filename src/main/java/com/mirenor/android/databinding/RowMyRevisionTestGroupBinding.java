/*
 * Binds the row_my_revision_test_group layout to a holder with one final field per child. Its
 * CoordinatorLayout root holds an action ImageView, level_class and subject TextViews, and a
 * nested RecyclerView. Both inflate overloads end in bind, which resolves the four children in
 * order and builds the holder only when all are present. The holder only stores references and
 * configures none of the views, including the RecyclerView.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class RowMyRevisionTestGroupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView levelClass;

  @NonNull
  public final RecyclerView rvMyRevisionTest;

  @NonNull
  public final TextView subject;

  private RowMyRevisionTestGroupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView action, @NonNull TextView levelClass,
      @NonNull RecyclerView rvMyRevisionTest, @NonNull TextView subject) {
    this.rootView = rootView;
    this.action = action;
    this.levelClass = levelClass;
    this.rvMyRevisionTest = rvMyRevisionTest;
    this.subject = subject;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMyRevisionTestGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMyRevisionTestGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is done separately
    // below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.row_my_revision_test_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMyRevisionTestGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Checks run action, level_class, rv_my_revision_test, subject. The first null jumps past the
    // return to the throw, with id still naming the view that was not found.
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.level_class;
      TextView levelClass = ViewBindings.findChildViewById(rootView, id);
      if (levelClass == null) {
        break missingId;
      }

      // The nested list is required like the other children. A layout without rv_my_revision_test
      // makes bind throw even if action and level_class were found.
      id = R.id.rv_my_revision_test;
      RecyclerView rvMyRevisionTest = ViewBindings.findChildViewById(rootView, id);
      if (rvMyRevisionTest == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      // All four lookups succeeded, so no field can be null. The root is cast to CoordinatorLayout
      // and any other type throws ClassCastException.
      return new RowMyRevisionTestGroupBinding((CoordinatorLayout) rootView, action, levelClass,
          rvMyRevisionTest, subject);
    }
    // For example, with only subject absent, id is R.id.subject here, and the NullPointerException
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
