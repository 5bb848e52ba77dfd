/*
 * Maps the nine required views of the activity_edit_post layout onto typed public fields. Either
 * inflate overload inflates the layout and passes its root to bind, and bind can also wrap a root
 * inflated elsewhere. bind looks each view up by id in a fixed order, exits at the first one not
 * found and throws NullPointerException with that id's resource name. Any binding it does return
 * has all nine fields plus the root set to non-null values that never change.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;
import com.tiper.MaterialSpinner;

public final class ActivityEditPostBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; bind casts the root to ConstraintLayout before storing
   * it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attachment;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText content;

  @NonNull
  public final RoundedImageView picture;

  @NonNull
  public final ProgressBar progressBarPostCategories;

  @NonNull
  public final Button selectAttachment;

  @NonNull
  public final MaterialSpinner spinnerCategory;

  @NonNull
  public final Button submitPost;

  /**
   * title is an EditText in this layout, so the view with the title id must be an EditText or a
   * subclass; content has the same rule.
   */
  @NonNull
  public final EditText title;

  /**
   * Parameter order must match the argument order in bind; attachment and title differ in type,
   * but content and title are both EditText and would swap without a compile error.
   */
  private ActivityEditPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attachment, @NonNull ImageView back, @NonNull EditText content,
      @NonNull RoundedImageView picture, @NonNull ProgressBar progressBarPostCategories,
      @NonNull Button selectAttachment, @NonNull MaterialSpinner spinnerCategory,
      @NonNull Button submitPost, @NonNull EditText title) {
    this.rootView = rootView;
    this.attachment = attachment;
    this.back = back;
    this.content = content;
    this.picture = picture;
    this.progressBarPostCategories = progressBarPostCategories;
    this.selectAttachment = selectAttachment;
    this.spinnerCategory = spinnerCategory;
    this.submitPost = submitPost;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against no parent and attaches nothing, so the caller owns placing getRoot() into a
   * view hierarchy.
   */
  @NonNull
  public static ActivityEditPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to size the root's layout params for it; attaching
    // stays false here and is done by the addView below when requested.
    View root = inflater.inflate(R.layout.activity_edit_post, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before every lookup, so whichever check breaks leaves id naming its view; e.g. if
    // attachment, back, content and picture are found but progressBarPostCategories is not, id is
    // R.id.progressBarPostCategories and the last four lookups do not run.
    missingId: {
      id = R.id.attachment;
      TextView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.picture;
      RoundedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.progressBarPostCategories;
      ProgressBar progressBarPostCategories = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPostCategories == null) {
        break missingId;
      }

      id = R.id.selectAttachment;
      // selectAttachment and submitPost are both Buttons found by different ids, so each must
      // exist in the layout on its own.
      Button selectAttachment = ViewBindings.findChildViewById(rootView, id);
      if (selectAttachment == null) {
        break missingId;
      }

      id = R.id.spinnerCategory;
      MaterialSpinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.submitPost;
      Button submitPost = ViewBindings.findChildViewById(rootView, id);
      if (submitPost == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine views are found; a root that is not a ConstraintLayout makes
      // this cast throw ClassCastException.
      return new ActivityEditPostBinding((ConstraintLayout) rootView, attachment, back, content,
          picture, progressBarPostCategories, selectAttachment, spinnerCategory, submitPost, title);
    }
    // Gives the full name, e.g. com.mirenor.android:id/submitPost, so the message shows which
    // id to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
