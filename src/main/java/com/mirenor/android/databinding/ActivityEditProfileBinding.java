/*
 * Gives callers typed access to the views of the edit-profile layout, so they need no lookups of
 * their own. Both inflate methods build the tree from R.layout.activity_edit_profile and pass its
 * root to bind. bind looks up thirteen child views by ID and hands them, with the root, to the
 * private constructor. It throws at the first ID it cannot find, so every instance that exists
 * holds all of its views. getRoot returns the same ConstraintLayout each time.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Top of the view tree. bind casts the view it receives to ConstraintLayout only after all
   * lookups succeed, so a root of another type passes every lookup and then fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText about;

  @NonNull
  public final LinearLayoutCompat aboutCtn;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button editProfile;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayoutCompat emailCtn;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final LinearLayoutCompat firstNameCtn;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final LinearLayoutCompat lastNameCtn;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat3;

  @NonNull
  public final EditText phone;

  @NonNull
  public final LinearLayoutCompat phoneCtn;

  /**
   * Private, so bind is the only way to get an instance. Each argument is stored unchecked because
   * bind has already rejected nulls.
   */
  private ActivityEditProfileBinding(@NonNull ConstraintLayout rootView, @NonNull EditText about,
      @NonNull LinearLayoutCompat aboutCtn, @NonNull ImageView back, @NonNull Button editProfile,
      @NonNull EditText email, @NonNull LinearLayoutCompat emailCtn, @NonNull EditText firstName,
      @NonNull LinearLayoutCompat firstNameCtn, @NonNull EditText lastName,
      @NonNull LinearLayoutCompat lastNameCtn,
      @NonNull LinearLayoutCompat linearLayoutCompat3, @NonNull EditText phone,
      @NonNull LinearLayoutCompat phoneCtn) {
    this.rootView = rootView;
    this.about = about;
    this.aboutCtn = aboutCtn;
    this.back = back;
    this.editProfile = editProfile;
    this.email = email;
    this.emailCtn = emailCtn;
    this.firstName = firstName;
    this.firstNameCtn = firstNameCtn;
    this.lastName = lastName;
    this.lastNameCtn = lastNameCtn;
    this.linearLayoutCompat3 = linearLayoutCompat3;
    this.phone = phone;
    this.phoneCtn = phoneCtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a parent and stays unattached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent whenever attachToParent is true, because parent.addView is then called
   * on it.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. inflate then returns the layout's own
    // root rather than the parent, while a non-null parent still lets the inflater make layout
    // params suited to it.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // Attaching here, after inflation, keeps root as the view that bind receives.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere, provided its root is a ConstraintLayout and every ID
   * below sits under it. The lookups run in a fixed order, so the reported ID is the first missing
   * one in that order, not necessarily the only one.
   */
  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.about;
      EditText about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.about_ctn;
      LinearLayoutCompat aboutCtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutCtn == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.edit_profile;
      Button editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_ctn;
      LinearLayoutCompat emailCtn = ViewBindings.findChildViewById(rootView, id);
      if (emailCtn == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_ctn;
      LinearLayoutCompat firstNameCtn = ViewBindings.findChildViewById(rootView, id);
      if (firstNameCtn == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_ctn;
      LinearLayoutCompat lastNameCtn = ViewBindings.findChildViewById(rootView, id);
      if (lastNameCtn == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat3;
      LinearLayoutCompat linearLayoutCompat3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat3 == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_ctn;
      LinearLayoutCompat phoneCtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneCtn == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null.
      return new ActivityEditProfileBinding((ConstraintLayout) rootView, about, aboutCtn, back,
          editProfile, email, emailCtn, firstName, firstNameCtn, lastName, lastNameCtn,
          linearLayoutCompat3, phone, phoneCtn);
    }
    // Example: if the first six lookups succeed and first_name is absent, id is R.id.first_name
    // here, and getResourceName gives its full name in package:type/entry form, ending in
    // id/first_name.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned or partly built on this path; the caller gets a NullPointerException
    // naming the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
