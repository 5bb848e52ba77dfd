/*
 * Gives typed access to the views of the row_forum_note layout. Its root is a CoordinatorLayout
 * holding title, time and message texts, plus a rounded picture that sits in its own container
 * with an indicator icon. Both inflate overloads build the view tree and pass it to bind. Bind
 * resolves the six children by id in a fixed order, then either returns a binding with every field
 * set or throws, naming the first id it could not find.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class RowForumNoteBinding implements ViewBinding {
  /**
   * Kept private and typed as CoordinatorLayout. Callers reach it only through getRoot, which
   * narrows the ViewBinding return type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final RoundedImageView picture;

  /**
   * A second CoordinatorLayout, nested inside the root and separate from rootView.
   */
  @NonNull
  public final CoordinatorLayout pictureCtn;

  @NonNull
  public final ImageView pictureIndicator;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private RowForumNoteBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView message,
      @NonNull RoundedImageView picture, @NonNull CoordinatorLayout pictureCtn,
      @NonNull ImageView pictureIndicator, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.message = message;
    this.picture = picture;
    this.pictureCtn = pictureCtn;
    this.pictureIndicator = pictureIndicator;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowForumNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the row is built detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowForumNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the row itself, which is what bind expects;
    // with true it would return the parent. A true attachToParent needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.row_forum_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowForumNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.picture;
      RoundedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.picture_ctn;
      CoordinatorLayout pictureCtn = ViewBindings.findChildViewById(rootView, id);
      if (pictureCtn == null) {
        break missingId;
      }

      id = R.id.picture_indicator;
      ImageView pictureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pictureIndicator == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CoordinatorLayout; any other root type
      // throws ClassCastException here.
      return new RowForumNoteBinding((CoordinatorLayout) rootView, message, picture, pictureCtn,
          pictureIndicator, time, title);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, if
    // message and picture resolve but picture_ctn does not, the exception names picture_ctn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
