/*
 * Binds the row_live_lesson_teacher layout to a holder with one final field per child. The layout
 * has a MaterialCardView root holding name and subject TextViews and a RoundedImageView picture.
 * Callers either use the inflate overloads, which both end in bind, or call bind on a tree they
 * already have. Once built, the holder's references never change.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class RowLiveLessonTeacherBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final RoundedImageView picture;

  @NonNull
  public final TextView subject;

  private RowLiveLessonTeacherBinding(@NonNull MaterialCardView rootView, @NonNull TextView name,
      @NonNull RoundedImageView picture, @NonNull TextView subject) {
    this.rootView = rootView;
    this.name = name;
    this.picture = picture;
    this.subject = subject;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLiveLessonTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLiveLessonTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_live_lesson_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLiveLessonTeacherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order name, picture, subject and stop at the first miss. For example, if
    // picture is absent, id still holds R.id.picture when control leaves the block, and subject is
    // never searched.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      // Reached only when all three lookups succeeded, so every field is non-null. The root must
      // be a MaterialCardView or the cast throws ClassCastException.
      return new RowLiveLessonTeacherBinding((MaterialCardView) rootView, name, picture, subject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
