/*
 * Gives callers typed access to the views of the expert-forum-schedule layout and to its
 * ConstraintLayout root. Both inflate methods build the tree from
 * R.layout.activity_expert_forum_schedule and pass the root to bind. bind looks up ten child views
 * by ID in a fixed order and passes them to the private constructor. It throws a
 * NullPointerException naming the first ID it cannot find, so every instance holds all ten views.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mirenor.android.R;

public final class ActivityExpertForumScheduleBinding implements ViewBinding {
  /**
   * Top of the tree. bind casts to ConstraintLayout only after all ten lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ExtendedFloatingActionButton from the Material Components library, found by R.id.add.
   */
  @NonNull
  public final ExtendedFloatingActionButton add;

  @NonNull
  public final ImageView back;

  /**
   * containerNoSchedules and containerSelectADate are two separate CoordinatorLayouts, each found
   * by its own ID below the root.
   */
  @NonNull
  public final CoordinatorLayout containerNoSchedules;

  @NonNull
  public final CoordinatorLayout containerSelectADate;

  /**
   * A ConstraintLayout below the root, found by R.id.coordinatorLayout. It is not rootView.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  /**
   * Typed as HorizontalPicker from the imported horizontalpicker library. findChildViewById
   * returns whatever view has this ID, typed to this variable, so a view of another class there
   * fails at the assignment.
   */
  @NonNull
  public final HorizontalPicker datePicker;

  @NonNull
  public final TextView daysLeft;

  @NonNull
  public final ProgressBar progressBarForumMessages;

  @NonNull
  public final RecyclerView rvExpertForumSchedules;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to get an instance. Each argument is stored as given.
   */
  private ActivityExpertForumScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton add, @NonNull ImageView back,
      @NonNull CoordinatorLayout containerNoSchedules,
      @NonNull CoordinatorLayout containerSelectADate,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull HorizontalPicker datePicker,
      @NonNull TextView daysLeft, @NonNull ProgressBar progressBarForumMessages,
      @NonNull RecyclerView rvExpertForumSchedules, @NonNull TextView title) {
    this.rootView = rootView;
    this.add = add;
    this.back = back;
    this.containerNoSchedules = containerNoSchedules;
    this.containerSelectADate = containerSelectADate;
    this.coordinatorLayout = coordinatorLayout;
    this.datePicker = datePicker;
    this.daysLeft = daysLeft;
    this.progressBarForumMessages = progressBarForumMessages;
    this.rvExpertForumSchedules = rvExpertForumSchedules;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no parent layout params and is left unattached.
   */
  @NonNull
  public static ActivityExpertForumScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent whenever attachToParent is true, because parent.addView is then called
   * on it.
   */
  @NonNull
  public static ActivityExpertForumScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so root is the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_expert_forum_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks IDs in field order. Example: if add, back and container_no_schedules are found but
   * container_select_a_date is not, that ID is the one reported.
   */
  @NonNull
  public static ActivityExpertForumScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.add;
      ExtendedFloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container_no_schedules;
      CoordinatorLayout containerNoSchedules = ViewBindings.findChildViewById(rootView, id);
      if (containerNoSchedules == null) {
        break missingId;
      }

      id = R.id.container_select_a_date;
      CoordinatorLayout containerSelectADate = ViewBindings.findChildViewById(rootView, id);
      if (containerSelectADate == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      ConstraintLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.datePicker;
      HorizontalPicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.days_left;
      TextView daysLeft = ViewBindings.findChildViewById(rootView, id);
      if (daysLeft == null) {
        break missingId;
      }

      id = R.id.progress_bar_forum_messages;
      ProgressBar progressBarForumMessages = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForumMessages == null) {
        break missingId;
      }

      id = R.id.rv_expert_forum_schedules;
      RecyclerView rvExpertForumSchedules = ViewBindings.findChildViewById(rootView, id);
      if (rvExpertForumSchedules == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new ActivityExpertForumScheduleBinding((ConstraintLayout) rootView, add, back,
          containerNoSchedules, containerSelectADate, coordinatorLayout, datePicker, daysLeft,
          progressBarForumMessages, rvExpertForumSchedules, title);
    }
    // id still holds the ID that failed. getResourceName gives its full package:type/entry name,
    // which the NullPointerException below carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
