/*
 * Gives typed access to the row_lessons layout: a CoordinatorLayout root holding a picture, a
 * paid-indicator icon, and teacher and title texts. The inflate overloads create the view tree and
 * delegate to bind. Bind resolves the four children in the order paid_indicator, picture, teacher,
 * title, and throws naming the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class RowLessonsBinding implements ViewBinding {
  /**
   * Private, with getRoot as the only way out, returned with its CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView paidIndicator;

  /**
   * Typed as a plain ImageView, unlike the RoundedImageView bound to the same picture id in other
   * row layouts, so only ImageView methods are reachable through this field.
   */
  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final TextView title;

  private RowLessonsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView paidIndicator, @NonNull ImageView picture, @NonNull TextView teacher,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.paidIndicator = paidIndicator;
    this.picture = picture;
    this.teacher = teacher;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLessonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLessonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the layout params. Attachment waits for the explicit addView so
    // that bind gets the row, not the parent; a true attachToParent with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.row_lessons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLessonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.paid_indicator;
      ImageView paidIndicator = ViewBindings.findChildViewById(rootView, id);
      if (paidIndicator == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.teacher;
      TextView teacher = ViewBindings.findChildViewById(rootView, id);
      if (teacher == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts the root to CoordinatorLayout; a layout whose top element has another type throws
      // ClassCastException.
      return new RowLessonsBinding((CoordinatorLayout) rootView, paidIndicator, picture, teacher,
          title);
    }
    // id holds the lookup that broke out. For example, it is R.id.teacher when paid_indicator and
    // picture were found but teacher was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
