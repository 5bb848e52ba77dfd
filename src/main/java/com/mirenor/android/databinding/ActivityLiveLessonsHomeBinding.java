/*
 * Keeps references to the ten required views of layout R.layout.activity_live_lessons_home, among
 * them a LinearLayoutCompat container, a RecyclerView, a progress bar and an extended floating
 * action button. inflate loads the layout and passes the root to bind. bind looks each view up by
 * id in a fixed order and constructs the binding only after all ten are found. Because of that,
 * each public field is non-null for the lifetime of a binding, and the first missing id is
 * reported by name in a NullPointerException.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mirenor.android.R;

public final class ActivityLiveLessonsHomeBinding implements ViewBinding {
  /**
   * The view given to bind; exposed only through getRoot, typed as ConstraintLayout by the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ExtendedFloatingActionButton bookNow;

  @NonNull
  public final LinearLayoutCompat ctnNoLiveLessonScheduled;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView headingImage;

  @NonNull
  public final TextView myDashboard;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLiveLessons;

  @NonNull
  public final TextView subHeading;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and passes views it has already null-checked, so no checks
   * are repeated here.
   */
  private ActivityLiveLessonsHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ExtendedFloatingActionButton bookNow,
      @NonNull LinearLayoutCompat ctnNoLiveLessonScheduled, @NonNull TextView heading,
      @NonNull ImageView headingImage, @NonNull TextView myDashboard,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvLiveLessons,
      @NonNull TextView subHeading, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.bookNow = bookNow;
    this.ctnNoLiveLessonScheduled = ctnNoLiveLessonScheduled;
    this.heading = heading;
    this.headingImage = headingImage;
    this.myDashboard = myDashboard;
    this.progressBar = progressBar;
    this.rvLiveLessons = rvLiveLessons;
    this.subHeading = subHeading;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveLessonsHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveLessonsHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. parent must be non-null whenever attachToParent is true, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_live_lessons_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attaching happens before the lookups, so a failing bind leaves the root already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLiveLessonsHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Lookup order decides which id is reported when more than one view is missing; back is
      // checked first and title last.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.book_now;
      ExtendedFloatingActionButton bookNow = ViewBindings.findChildViewById(rootView, id);
      if (bookNow == null) {
        break missingId;
      }

      id = R.id.ctn_no_live_lesson_scheduled;
      // findChildViewById is generic, so the target type comes from this assignment. A view of
      // another type under this id fails with ClassCastException here rather than a null.
      LinearLayoutCompat ctnNoLiveLessonScheduled = ViewBindings.findChildViewById(rootView, id);
      if (ctnNoLiveLessonScheduled == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.heading_image;
      ImageView headingImage = ViewBindings.findChildViewById(rootView, id);
      if (headingImage == null) {
        break missingId;
      }

      id = R.id.my_dashboard;
      TextView myDashboard = ViewBindings.findChildViewById(rootView, id);
      if (myDashboard == null) {
        break missingId;
      }

      // This layout uses the id progressBar, while the booking and dashboard bindings look up
      // progress_bar. The field name is the same but the id differs per layout.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_live_lessons;
      RecyclerView rvLiveLessons = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveLessons == null) {
        break missingId;
      }

      id = R.id.sub_heading;
      TextView subHeading = ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached after all ten lookups succeed. The root cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityLiveLessonsHomeBinding((ConstraintLayout) rootView, back, bookNow,
          ctnNoLiveLessonScheduled, heading, headingImage, myDashboard, progressBar, rvLiveLessons,
          subHeading, title);
    }
    // For example, if everything up to heading_image is found but my_dashboard is not, id holds
    // R.id.my_dashboard and the message ends with a name in the form package:id/my_dashboard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
