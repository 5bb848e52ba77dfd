/*
 * Binds the row_live_lesson_slot layout to a holder that exposes its CoordinatorLayout root and
 * one start_time TextView as final fields. Both inflate overloads build the view tree and pass it
 * to bind. bind either finds the child and builds the holder, or throws with the resource name of
 * the absent id.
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

import com.mirenor.android.R;

public final class RowLiveLessonSlotBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView startTime;

  private RowLiveLessonSlotBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView startTime) {
    this.rootView = rootView;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLiveLessonSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLiveLessonSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout params. Attaching
    // happens on the next line, so parent must be non-null whenever attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.row_live_lesson_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLiveLessonSlotBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // Runs only after start_time was found. The cast assumes the layout's root is a
      // CoordinatorLayout; any other root type throws ClassCastException here.
      return new RowLiveLessonSlotBinding((CoordinatorLayout) rootView, startTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
