/*
 * Binds the R.layout.dialog_class_forum_passcode tree to a holder with an
 * ExtendedFloatingActionButton, a TextInputLayout and a TextInputEditText. Both inflate overloads
 * inflate the layout and call bind. bind resolves btn_submit, etForumPasswordCtn and forumPassword
 * in that order, so the holder is returned only when all three exist.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirenor.android.R;

public final class DialogClassForumPasscodeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton btnSubmit;

  /**
   * etForumPasswordCtn and forumPassword are bound as separate fields, so callers can reach the
   * TextInputLayout and the TextInputEditText each without a further lookup.
   */
  @NonNull
  public final TextInputLayout etForumPasswordCtn;

  @NonNull
  public final TextInputEditText forumPassword;

  private DialogClassForumPasscodeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton btnSubmit,
      @NonNull TextInputLayout etForumPasswordCtn,
      @NonNull TextInputEditText forumPassword) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etForumPasswordCtn = etForumPasswordCtn;
    this.forumPassword = forumPassword;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassForumPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassForumPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root correct layout params for
    // parent. attachToParent then decides whether it is added, and needs a non-null parent when
    // true.
    View root = inflater.inflate(R.layout.dialog_class_forum_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassForumPasscodeBinding bind(@NonNull View rootView) {
    int id;
    // The block exits by break to the shared throw, where id names the lookup that returned null.
    missingId: {
      id = R.id.btn_submit;
      ExtendedFloatingActionButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etForumPasswordCtn;
      TextInputLayout etForumPasswordCtn = ViewBindings.findChildViewById(rootView, id);
      if (etForumPasswordCtn == null) {
        break missingId;
      }

      // If only forumPassword is absent, the first two lookups succeed, id becomes
      // R.id.forumPassword, and the exception names that resource.
      id = R.id.forumPassword;
      TextInputEditText forumPassword = ViewBindings.findChildViewById(rootView, id);
      if (forumPassword == null) {
        break missingId;
      }

      return new DialogClassForumPasscodeBinding((CoordinatorLayout) rootView, btnSubmit,
          etForumPasswordCtn, forumPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
