/*
 * Binds the row_my_tree layout to a holder for a CoordinatorLayout root and ten children: nine
 * TextViews and one RoundedImageView teacher picture. Both inflate overloads pass the inflated
 * tree to bind. bind walks the ten ids in a fixed order and builds the holder only after every
 * lookup succeeds. buttonCall and buttonRemove are plain TextViews here, and this class sets no
 * listeners on them or on any other view.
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

public final class RowMyTreeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView buttonCall;

  @NonNull
  public final TextView buttonRemove;

  @NonNull
  public final TextView peopleAdded;

  @NonNull
  public final TextView teacherName;

  @NonNull
  public final RoundedImageView teacherPicture;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView totalFromPerson;

  @NonNull
  public final TextView type;

  /**
   * Private, so instances come only from inflate and bind, which pass a non-null view for every
   * argument.
   */
  private RowMyTreeBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView buttonCall,
      @NonNull TextView buttonRemove, @NonNull TextView peopleAdded, @NonNull TextView teacherName,
      @NonNull RoundedImageView teacherPicture, @NonNull TextView textView5,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView totalFromPerson,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.buttonRemove = buttonRemove;
    this.peopleAdded = peopleAdded;
    this.teacherName = teacherName;
    this.teacherPicture = teacherPicture;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.totalFromPerson = totalFromPerson;
    this.type = type;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMyTreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMyTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach set to false even when attaching is requested. The root is added by
    // addView instead, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.row_my_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMyTreeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ten lookups run from button_call to type. The first null breaks out of the block with id set
    // to that lookup's id, and the later lookups are skipped.
    missingId: {
      id = R.id.button_call;
      TextView buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.button_remove;
      TextView buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.people_added;
      TextView peopleAdded = ViewBindings.findChildViewById(rootView, id);
      if (peopleAdded == null) {
        break missingId;
      }

      id = R.id.teacher_name;
      TextView teacherName = ViewBindings.findChildViewById(rootView, id);
      if (teacherName == null) {
        break missingId;
      }

      id = R.id.teacher_picture;
      RoundedImageView teacherPicture = ViewBindings.findChildViewById(rootView, id);
      if (teacherPicture == null) {
        break missingId;
      }

      // textView5, textView7 and textView8 are required like every other child: a layout without
      // any one of them makes bind throw.
      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.total_from_person;
      TextView totalFromPerson = ViewBindings.findChildViewById(rootView, id);
      if (totalFromPerson == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root's type is only checked at runtime. If the root of row_my_tree is not a
      // CoordinatorLayout, this throws ClassCastException rather than the missing-view error.
      return new RowMyTreeBinding((CoordinatorLayout) rootView, buttonCall, buttonRemove,
          peopleAdded, teacherName, teacherPicture, textView5, textView7, textView8,
          totalFromPerson, type);
    }
    // For example, when every view but total_from_person exists, id is R.id.total_from_person here
    // and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
