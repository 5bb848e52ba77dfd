/*
 * Binds the row_my_lesson_videos layout to a holder with one public final field per child. The
 * layout has a CoordinatorLayout root with a RoundedImageView picture and seven TextViews. The
 * inflate overloads build the tree from the layout resource and delegate to bind. bind checks all
 * eight children in a fixed order and returns only when every one exists. Holders carry no state
 * beyond these view references.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class RowMyLessonVideosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView newTitle;

  @NonNull
  public final RoundedImageView picture;

  @NonNull
  public final TextView plays;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView topic;

  private RowMyLessonVideosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView newTitle, @NonNull RoundedImageView picture, @NonNull TextView plays,
      @NonNull TextView rating, @NonNull TextView status, @NonNull TextView subject,
      @NonNull TextView title, @NonNull TextView topic) {
    this.rootView = rootView;
    this.newTitle = newTitle;
    this.picture = picture;
    this.plays = plays;
    this.rating = rating;
    this.status = status;
    this.subject = subject;
    this.title = title;
    this.topic = topic;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMyLessonVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so no container layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMyLessonVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; it only decides whether addView runs
    // next. Either way the same root is then handed to bind.
    View root = inflater.inflate(R.layout.row_my_lesson_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMyLessonVideosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // All eight lookups share one id variable, and each overwrites it before searching. So the
    // first lookup that returns null leaves its own id behind for the message after the block.
    missingId: {
      id = R.id.new_title;
      TextView newTitle = ViewBindings.findChildViewById(rootView, id);
      if (newTitle == null) {
        break missingId;
      }

      id = R.id.picture;
      RoundedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.plays;
      TextView plays = ViewBindings.findChildViewById(rootView, id);
      if (plays == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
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

      // topic is the last check. When new_title through title all exist but topic does not, id
      // equals R.id.topic at the break and the error names topic.
      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      // Reached only after eight successful lookups, so every argument is non-null. The cast
      // requires a CoordinatorLayout root.
      return new RowMyLessonVideosBinding((CoordinatorLayout) rootView, newTitle, picture, plays,
          rating, status, subject, title, topic);
    }
    // Only reachable through a break, so id is always one of the eight ids tried above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
