/*
 * Keeps references to the views of layout R.layout.activity_live_lessons_dashboard: a back image,
 * a progress bar, a title and three RecyclerViews. inflate loads the layout and passes its root to
 * bind, which finds each of the six views by id in turn and only then builds the binding through
 * the private constructor. Callers can therefore read the public fields without null checks. A
 * layout missing any of these ids makes bind throw instead of returning a partial binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class ActivityLiveLessonsDashboardBinding implements ViewBinding {
  /**
   * The root handed to bind, returned by getRoot and narrowed to ConstraintLayout by the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLiveLessonNewBooking;

  @NonNull
  public final RecyclerView rvLiveLessonRunning;

  @NonNull
  public final RecyclerView rvLiveLessonUpComing;

  @NonNull
  public final TextView title;

  private ActivityLiveLessonsDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvLiveLessonNewBooking, @NonNull RecyclerView rvLiveLessonRunning,
      @NonNull RecyclerView rvLiveLessonUpComing, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.progressBar = progressBar;
    this.rvLiveLessonNewBooking = rvLiveLessonNewBooking;
    this.rvLiveLessonRunning = rvLiveLessonRunning;
    this.rvLiveLessonUpComing = rvLiveLessonUpComing;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveLessonsDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller is responsible for placing getRoot in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveLessonsDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, parent is dereferenced
    // and must be non-null.
    View root = inflater.inflate(R.layout.activity_live_lessons_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already attached.
    return bind(root);
  }

  @NonNull
  public static ActivityLiveLessonsDashboardBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Checked in this order: back, progress_bar, the three lists, then title. The first id not
      // found is the one reported.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_live_lesson_new_booking;
      RecyclerView rvLiveLessonNewBooking = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveLessonNewBooking == null) {
        break missingId;
      }

      id = R.id.rv_live_lesson_running;
      RecyclerView rvLiveLessonRunning = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveLessonRunning == null) {
        break missingId;
      }

      id = R.id.rv_live_lesson_up_coming;
      RecyclerView rvLiveLessonUpComing = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveLessonUpComing == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The constructor arguments must stay in the same order as its parameters. The cast fails
      // with ClassCastException if the root is not a ConstraintLayout.
      return new ActivityLiveLessonsDashboardBinding((ConstraintLayout) rootView, back, progressBar,
          rvLiveLessonNewBooking, rvLiveLessonRunning, rvLiveLessonUpComing, title);
    }
    // For example, with back, progress_bar and rv_live_lesson_new_booking present but
    // rv_live_lesson_running absent, the message names the resource in the form
    // package:id/rv_live_lesson_running.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
