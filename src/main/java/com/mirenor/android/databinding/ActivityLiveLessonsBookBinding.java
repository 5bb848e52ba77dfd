/*
 * Holds direct references to the views of layout R.layout.activity_live_lessons_book so callers
 * can skip repeated lookups. Either inflate overload loads the layout and hands its root to bind.
 * bind can also take a root inflated elsewhere; it finds each of the eleven required views by id
 * in a fixed order and passes them, with the root, to the private constructor. An instance is made
 * only when every lookup succeeds, so each public field is non-null once a binding exists. The
 * fields are final and set once, so the binding keeps the views found at bind time.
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

import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.mirenor.android.R;

public final class ActivityLiveLessonsBookBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to ConstraintLayout; it is private and reachable only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ExtendedFloatingActionButton buttonBook;

  @NonNull
  public final HorizontalPicker datePicker;

  @NonNull
  public final TextInputEditText description;

  @NonNull
  public final TextInputEditText heading;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLiveLessonSlot;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to create an instance. The references are stored as given
   * without further checks, because bind has already rejected nulls.
   */
  private ActivityLiveLessonsBookBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ExtendedFloatingActionButton buttonBook, @NonNull HorizontalPicker datePicker,
      @NonNull TextInputEditText description, @NonNull TextInputEditText heading,
      @NonNull TextView name, @NonNull ImageView picture, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvLiveLessonSlot, @NonNull TextView subject, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.buttonBook = buttonBook;
    this.datePicker = datePicker;
    this.description = description;
    this.heading = heading;
    this.name = name;
    this.picture = picture;
    this.progressBar = progressBar;
    this.rvLiveLessonSlot = rvLiveLessonSlot;
    this.subject = subject;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveLessonsBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays detached, so
    // the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveLessonsBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. Attaching is done by hand below, so if attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_live_lessons_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so if bind throws, the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLiveLessonsBookBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are missing only the first one here
      // is reported, e.g. back before buttonBook.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buttonBook;
      ExtendedFloatingActionButton buttonBook = ViewBindings.findChildViewById(rootView, id);
      if (buttonBook == null) {
        break missingId;
      }

      id = R.id.datePicker;
      HorizontalPicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.description;
      TextInputEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.heading;
      TextInputEditText heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_live_lesson_slot;
      RecyclerView rvLiveLessonSlot = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveLessonSlot == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast comes after the lookups
      // and throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityLiveLessonsBookBinding((ConstraintLayout) rootView, back, buttonBook,
          datePicker, description, heading, name, picture, progressBar, rvLiveLessonSlot, subject,
          title);
    }
    // For example, if back and buttonBook are found but datePicker is not, id still holds
    // R.id.datePicker here and the message ends with its full resource name in the form
    // package:id/datePicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
