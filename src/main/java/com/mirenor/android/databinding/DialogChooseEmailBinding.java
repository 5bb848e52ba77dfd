/*
 * Holds typed references to four children of the R.layout.dialog_choose_email tree: a TextView, an
 * ExtendedFloatingActionButton, an EditText and a LinearLayoutCompat. The inflate overloads create
 * the tree and hand it to bind. bind finds the children in the order button_later, button_submit,
 * email, last_name_ctn and throws for the first one absent.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mirenor.android.R;

public final class DialogChooseEmailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView buttonLater;

  @NonNull
  public final ExtendedFloatingActionButton buttonSubmit;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayoutCompat lastNameCtn;

  private DialogChooseEmailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView buttonLater, @NonNull ExtendedFloatingActionButton buttonSubmit,
      @NonNull EditText email, @NonNull LinearLayoutCompat lastNameCtn) {
    this.rootView = rootView;
    this.buttonLater = buttonLater;
    this.buttonSubmit = buttonSubmit;
    this.email = email;
    this.lastNameCtn = lastNameCtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params to the inflated root; actual attachment happens only through
    // addView below.
    View root = inflater.inflate(R.layout.dialog_choose_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseEmailBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of missingId skips the constructor and lands on the throw, with id still set to
    // the lookup that failed.
    missingId: {
      id = R.id.button_later;
      TextView buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.button_submit;
      ExtendedFloatingActionButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // If email is missing, id is R.id.email at the break, so the message names email even though
      // last_name_ctn may also be absent.
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.last_name_ctn;
      LinearLayoutCompat lastNameCtn = ViewBindings.findChildViewById(rootView, id);
      if (lastNameCtn == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; the lookups only verify children, so nothing before
      // this cast checks the root's type.
      return new DialogChooseEmailBinding((CoordinatorLayout) rootView, buttonLater, buttonSubmit,
          email, lastNameCtn);
    }
    // Converts the failing id to its resource name so the error message is readable rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
