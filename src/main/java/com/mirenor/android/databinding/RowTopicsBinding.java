/*
 * Wraps a row_topics view tree and gives typed access to its eight required children: title and
 * subtitle text, a pay text view, a lessons list, and a left and a right scroll group, each made
 * of a container and an image button. Callers get an instance from inflate, which inflates without
 * attaching and then calls bind, or from bind directly on an existing tree. bind resolves the
 * eight IDs one at a time and throws a NullPointerException naming the first absent one, so a
 * returned binding has every field set.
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

public final class RowTopicsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Declared as a TextView, although the name says button. A view with this ID of another TextView
   * subclass still binds, but any other type fails the cast in bind.
   */
  @NonNull
  public final TextView buttonPay;

  @NonNull
  public final RecyclerView rvLessons;

  /**
   * Each side has a CoordinatorLayout container and a separate ImageView. All four are required,
   * so a layout that drops either side's container or button cannot be bound.
   */
  @NonNull
  public final CoordinatorLayout scrollLessonsLeft;

  @NonNull
  public final ImageView scrollLessonsLeftButton;

  @NonNull
  public final CoordinatorLayout scrollLessonsRight;

  @NonNull
  public final ImageView scrollLessonsRightButton;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Takes the root plus eight children in the same order as the lookups in bind. A reorder here
   * must match the call at the end of bind.
   */
  private RowTopicsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView buttonPay,
      @NonNull RecyclerView rvLessons, @NonNull CoordinatorLayout scrollLessonsLeft,
      @NonNull ImageView scrollLessonsLeftButton, @NonNull CoordinatorLayout scrollLessonsRight,
      @NonNull ImageView scrollLessonsRightButton, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonPay = buttonPay;
    this.rvLessons = rvLessons;
    this.scrollLessonsLeft = scrollLessonsLeft;
    this.scrollLessonsLeftButton = scrollLessonsLeftButton;
    this.scrollLessonsRight = scrollLessonsRight;
    this.scrollLessonsRightButton = scrollLessonsRightButton;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater. attachToParent true with a null
    // parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.row_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTopicsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run button_pay, rv_lessons, scroll_lessons_left, scroll_lessons_left_button,
    // scroll_lessons_right, scroll_lessons_right_button, sub_title, title. Example: a tree missing
    // only scroll_lessons_right_button passes five checks and breaks at the sixth, with id still
    // set to that ID.
    missingId: {
      id = R.id.button_pay;
      TextView buttonPay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPay == null) {
        break missingId;
      }

      id = R.id.rv_lessons;
      RecyclerView rvLessons = ViewBindings.findChildViewById(rootView, id);
      if (rvLessons == null) {
        break missingId;
      }

      id = R.id.scroll_lessons_left;
      CoordinatorLayout scrollLessonsLeft = ViewBindings.findChildViewById(rootView, id);
      if (scrollLessonsLeft == null) {
        break missingId;
      }

      id = R.id.scroll_lessons_left_button;
      ImageView scrollLessonsLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollLessonsLeftButton == null) {
        break missingId;
      }

      id = R.id.scroll_lessons_right;
      CoordinatorLayout scrollLessonsRight = ViewBindings.findChildViewById(rootView, id);
      if (scrollLessonsRight == null) {
        break missingId;
      }

      id = R.id.scroll_lessons_right_button;
      ImageView scrollLessonsRightButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollLessonsRightButton == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root. Arguments follow the constructor's parameter
      // order exactly.
      return new RowTopicsBinding((CoordinatorLayout) rootView, buttonPay, rvLessons,
          scrollLessonsLeft, scrollLessonsLeftButton, scrollLessonsRight, scrollLessonsRightButton,
          subTitle, title);
    }
    // Resolves the failing ID into its resource name so the message reads as text rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
