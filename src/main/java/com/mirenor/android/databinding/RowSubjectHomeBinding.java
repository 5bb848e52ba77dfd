/*
 * Creates or wraps a row_subject_home view tree and exposes its name, picture and topics children
 * as typed fields, with the root available through getRoot. Both inflate overloads end in bind,
 * and bind can also wrap a tree inflated elsewhere. bind checks the children in a fixed order and
 * throws a NullPointerException for the first ID it cannot find. A binding that is returned
 * therefore has all three references set.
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

import com.mirenor.android.R;

/**
 * A view binding class for the layout file `row_subject_home.xml`.
 * 
 * This class implements the ViewBinding interface, which provides a way to access views in a
 * layout file.
 */
public final class RowSubjectHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView name;

  /**
   * A plain ImageView. The same picture ID is declared as a RoundedImageView in the division row
   * binding.
   */
  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView topics;

  private RowSubjectHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView name,
      @NonNull ImageView picture, @NonNull TextView topics) {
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
  public static RowSubjectHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's own layout_* attributes have no container to resolve
    // against until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSubjectHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done manually below rather than by the inflater. This means parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_subject_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSubjectHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is name, picture, topics. id keeps the last ID tried, so the error path below
    // knows which one returned null.
    missingId: {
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

      id = R.id.topics;
      TextView topics = ViewBindings.findChildViewById(rootView, id);
      if (topics == null) {
        break missingId;
      }

      return new RowSubjectHomeBinding((CoordinatorLayout) rootView, name, picture, topics);
    }
    // For example, a missing topics view yields a name such as com.mirenor.android:id/topics in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
