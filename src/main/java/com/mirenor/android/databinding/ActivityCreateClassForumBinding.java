/*
 * Holds typed references to the 24 required views of the activity_create_class_forum layout,
 * including several MaterialSpinner views, each with a LinearLayout named as its container, and
 * two of them with a ProgressBar. An inflate overload inflates the layout and hands its root to
 * bind, while bind alone serves a root that is already inflated. bind resolves the views one by
 * one in a fixed order and, at the first id with no matching view, throws NullPointerException
 * naming that id, leaving the remaining lookups untried. Only a root where every lookup succeeds
 * becomes a binding, whose final fields are then all non-null.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;
import com.tiper.MaterialSpinner;

public final class ActivityCreateClassForumBinding implements ViewBinding {
  /**
   * Returned by getRoot; declared as ConstraintLayout because bind casts the root to that type
   * before constructing the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FloatingActionButton btnPickImage;

  @NonNull
  public final ExtendedFloatingActionButton btnSubmitForReview;

  @NonNull
  public final TextView classId;

  @NonNull
  public final EditText description;

  /**
   * etForumPasswordCtn and forumPassword are resolved by separate lookups on the root, so each
   * needs its own id in the layout.
   */
  @NonNull
  public final TextInputLayout etForumPasswordCtn;

  @NonNull
  public final TextInputEditText forumPassword;

  @NonNull
  public final RoundedImageView imgPickCover;

  @NonNull
  public final LinearLayoutCompat mainCtnCreator;

  @NonNull
  public final MaterialCardView mainCtnEditor;

  @NonNull
  public final EditText name;

  /**
   * spinnerClass, spinnerForumStatus, spinnerLevels and spinnerSubjectDivision share the
   * MaterialSpinner type, so only the id, not the type, tells them apart in bind.
   */
  @NonNull
  public final MaterialSpinner spinnerClass;

  /**
   * The four LinearLayout fields named Ctn are separate required views; bind fails if any one of
   * them lacks its id, even when its spinner is present.
   */
  @NonNull
  public final LinearLayout spinnerClassCtn;

  /**
   * spinnerClassPb and spinnerSubjectDivisionPb are the only ProgressBar fields, each found by its
   * own id.
   */
  @NonNull
  public final ProgressBar spinnerClassPb;

  @NonNull
  public final MaterialSpinner spinnerForumStatus;

  @NonNull
  public final LinearLayout spinnerForumStatusCtn;

  @NonNull
  public final MaterialSpinner spinnerLevels;

  @NonNull
  public final LinearLayout spinnerLevelsCtn;

  @NonNull
  public final MaterialSpinner spinnerSubjectDivision;

  @NonNull
  public final LinearLayout spinnerSubjectDivisionCtn;

  @NonNull
  public final ProgressBar spinnerSubjectDivisionPb;

  @NonNull
  public final TextView subjectDivisionId;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  /**
   * Parameters must stay in the same order as the arguments in bind; many share a type (four
   * MaterialSpinner, four LinearLayout, four TextView, two EditText, two ProgressBar), so swapping
   * two of them would compile and silently bind the wrong view.
   */
  private ActivityCreateClassForumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull FloatingActionButton btnPickImage,
      @NonNull ExtendedFloatingActionButton btnSubmitForReview, @NonNull TextView classId,
      @NonNull EditText description, @NonNull TextInputLayout etForumPasswordCtn,
      @NonNull TextInputEditText forumPassword, @NonNull RoundedImageView imgPickCover,
      @NonNull LinearLayoutCompat mainCtnCreator, @NonNull MaterialCardView mainCtnEditor,
      @NonNull EditText name, @NonNull MaterialSpinner spinnerClass,
      @NonNull LinearLayout spinnerClassCtn, @NonNull ProgressBar spinnerClassPb,
      @NonNull MaterialSpinner spinnerForumStatus,
      @NonNull LinearLayout spinnerForumStatusCtn, @NonNull MaterialSpinner spinnerLevels,
      @NonNull LinearLayout spinnerLevelsCtn, @NonNull MaterialSpinner spinnerSubjectDivision,
      @NonNull LinearLayout spinnerSubjectDivisionCtn,
      @NonNull ProgressBar spinnerSubjectDivisionPb, @NonNull TextView subjectDivisionId,
      @NonNull TextView title, @NonNull TextView type) {
    this.rootView = rootView;
    this.back = back;
    this.btnPickImage = btnPickImage;
    this.btnSubmitForReview = btnSubmitForReview;
    this.classId = classId;
    this.description = description;
    this.etForumPasswordCtn = etForumPasswordCtn;
    this.forumPassword = forumPassword;
    this.imgPickCover = imgPickCover;
    this.mainCtnCreator = mainCtnCreator;
    this.mainCtnEditor = mainCtnEditor;
    this.name = name;
    this.spinnerClass = spinnerClass;
    this.spinnerClassCtn = spinnerClassCtn;
    this.spinnerClassPb = spinnerClassPb;
    this.spinnerForumStatus = spinnerForumStatus;
    this.spinnerForumStatusCtn = spinnerForumStatusCtn;
    this.spinnerLevels = spinnerLevels;
    this.spinnerLevelsCtn = spinnerLevelsCtn;
    this.spinnerSubjectDivision = spinnerSubjectDivision;
    this.spinnerSubjectDivisionCtn = spinnerSubjectDivisionCtn;
    this.spinnerSubjectDivisionPb = spinnerSubjectDivisionPb;
    this.subjectDivisionId = subjectDivisionId;
    this.title = title;
    this.type = type;
  }

  /**
   * Gives back the root passed to bind, the ancestor under which all 24 fields were found.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the caller receives a detached root and must add
   * getRoot() to a hierarchy.
   */
  @NonNull
  public static ActivityCreateClassForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateClassForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the inflater build layout params that match it; attaching is never
    // delegated to the inflater and happens only through addView below.
    View root = inflater.inflate(R.layout.activity_create_class_forum, parent, false);
    // When attachToParent is true, parent must not be null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateClassForumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order, and id is reset before each one so a break carries the
    // failing id out; e.g. if the first twelve succeed and spinnerClassCtn is absent, the block
    // ends with id == R.id.spinnerClassCtn and the eleven lookups after it are skipped.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Each lookup returns the view typed as its field; a view with the right id but an
      // incompatible class throws ClassCastException at the assignment rather than taking the null
      // branch.
      id = R.id.btn_pick_image;
      FloatingActionButton btnPickImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPickImage == null) {
        break missingId;
      }

      id = R.id.btn_submit_for_review;
      ExtendedFloatingActionButton btnSubmitForReview = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitForReview == null) {
        break missingId;
      }

      id = R.id.class_id;
      TextView classId = ViewBindings.findChildViewById(rootView, id);
      if (classId == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.etForumPasswordCtn;
      TextInputLayout etForumPasswordCtn = ViewBindings.findChildViewById(rootView, id);
      if (etForumPasswordCtn == null) {
        break missingId;
      }

      id = R.id.forumPassword;
      TextInputEditText forumPassword = ViewBindings.findChildViewById(rootView, id);
      if (forumPassword == null) {
        break missingId;
      }

      id = R.id.img_pick_cover;
      RoundedImageView imgPickCover = ViewBindings.findChildViewById(rootView, id);
      if (imgPickCover == null) {
        break missingId;
      }

      id = R.id.main_ctn_creator;
      LinearLayoutCompat mainCtnCreator = ViewBindings.findChildViewById(rootView, id);
      if (mainCtnCreator == null) {
        break missingId;
      }

      id = R.id.main_ctn_editor;
      MaterialCardView mainCtnEditor = ViewBindings.findChildViewById(rootView, id);
      if (mainCtnEditor == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.spinnerClass;
      MaterialSpinner spinnerClass = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClass == null) {
        break missingId;
      }

      id = R.id.spinnerClassCtn;
      LinearLayout spinnerClassCtn = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClassCtn == null) {
        break missingId;
      }

      id = R.id.spinnerClassPb;
      ProgressBar spinnerClassPb = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClassPb == null) {
        break missingId;
      }

      id = R.id.spinnerForumStatus;
      MaterialSpinner spinnerForumStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinnerForumStatus == null) {
        break missingId;
      }

      id = R.id.spinnerForumStatusCtn;
      LinearLayout spinnerForumStatusCtn = ViewBindings.findChildViewById(rootView, id);
      if (spinnerForumStatusCtn == null) {
        break missingId;
      }

      id = R.id.spinnerLevels;
      MaterialSpinner spinnerLevels = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLevels == null) {
        break missingId;
      }

      id = R.id.spinnerLevelsCtn;
      LinearLayout spinnerLevelsCtn = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLevelsCtn == null) {
        break missingId;
      }

      id = R.id.spinnerSubjectDivision;
      MaterialSpinner spinnerSubjectDivision = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubjectDivision == null) {
        break missingId;
      }

      id = R.id.spinnerSubjectDivisionCtn;
      LinearLayout spinnerSubjectDivisionCtn = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubjectDivisionCtn == null) {
        break missingId;
      }

      id = R.id.spinnerSubjectDivisionPb;
      ProgressBar spinnerSubjectDivisionPb = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubjectDivisionPb == null) {
        break missingId;
      }

      id = R.id.subject_division_id;
      TextView subjectDivisionId = ViewBindings.findChildViewById(rootView, id);
      if (subjectDivisionId == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only once all 24 views are found; the root must be a ConstraintLayout or this cast
      // throws ClassCastException. Argument order here has to mirror the constructor's parameters
      // exactly.
      return new ActivityCreateClassForumBinding((ConstraintLayout) rootView, back, btnPickImage,
          btnSubmitForReview, classId, description, etForumPasswordCtn, forumPassword,
          imgPickCover, mainCtnCreator, mainCtnEditor, name, spinnerClass, spinnerClassCtn,
          spinnerClassPb, spinnerForumStatus, spinnerForumStatusCtn, spinnerLevels, spinnerLevelsCtn,
          spinnerSubjectDivision, spinnerSubjectDivisionCtn, spinnerSubjectDivisionPb,
          subjectDivisionId, title, type);
    }
    // id always holds an R.id value at this point, so the name resolves, e.g.
    // com.mirenor.android:id/spinnerClassPb.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the method stops at the first gap, a layout missing several ids reports them one at
    // a time as each is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
