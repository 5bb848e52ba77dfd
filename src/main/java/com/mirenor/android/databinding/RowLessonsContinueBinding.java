/*
 * Gives typed access to the row_lessons_continue layout: a CoordinatorLayout root with a rounded
 * picture and five texts for title, subject, topic, teacher and expiry date. Both inflate
 * overloads build the tree and call bind. Bind resolves the six children in a fixed order and
 * builds the binding only if each is present; otherwise it throws naming the first one that is
 * missing.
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

public final class RowLessonsContinueBinding implements ViewBinding {
  /**
   * Hidden behind getRoot, which returns it as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final RoundedImageView picture;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView topic;

  private RowLessonsContinueBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView expiryDate, @NonNull RoundedImageView picture, @NonNull TextView subject,
      @NonNull TextView teacher, @NonNull TextView title, @NonNull TextView topic) {
    this.rootView = rootView;
    this.expiryDate = expiryDate;
    this.picture = picture;
    this.subject = subject;
    this.teacher = teacher;
    this.title = title;
    this.topic = topic;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLessonsContinueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the row comes back detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLessonsContinueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the row itself, which is what bind
    // needs. A true attachToParent requires a non-null parent for the addView.
    View root = inflater.inflate(R.layout.row_lessons_continue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLessonsContinueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.expiry_date;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.picture;
      RoundedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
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

      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      // Every lookup succeeded at this point, so each public field is non-null, as its annotation
      // states. The root must be a CoordinatorLayout or the cast throws.
      return new RowLessonsContinueBinding((CoordinatorLayout) rootView, expiryDate, picture,
          subject, teacher, title, topic);
    }
    // Only reached by a break. For example, if expiry_date, picture and subject exist but teacher
    // does not, id is R.id.teacher and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
