/*
 * Binds the row_subject_division layout: it inflates or accepts a view tree and keeps typed
 * references to its name, picture and topics views. The three-argument inflate hands the tree to
 * bind. bind looks up the three IDs in turn and either builds the binding or throws a
 * NullPointerException that names the absent ID. The private constructor keeps bind as the only
 * place where fields are filled.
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

public final class RowSubjectDivisionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView name;

  /**
   * A RoundedImageView from an image library rather than a plain ImageView. bind's assignment
   * fails with ClassCastException if the view with this ID has another type.
   */
  @NonNull
  public final RoundedImageView picture;

  @NonNull
  public final TextView topics;

  private RowSubjectDivisionBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView name,
      @NonNull RoundedImageView picture, @NonNull TextView topics) {
    this.rootView = rootView;
    this.name = name;
    this.picture = picture;
    this.topics = topics;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSubjectDivisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSubjectDivisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets the parent shape the layout
    // parameters without attaching twice. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_subject_division, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSubjectDivisionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: a tree that has name and topics but no picture stops at the second check, with id
    // still set to R.id.picture, so the thrown message names picture.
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

      id = R.id.topics;
      TextView topics = ViewBindings.findChildViewById(rootView, id);
      if (topics == null) {
        break missingId;
      }

      // The root itself must be a CoordinatorLayout, or this cast throws.
      return new RowSubjectDivisionBinding((CoordinatorLayout) rootView, name, picture, topics);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
