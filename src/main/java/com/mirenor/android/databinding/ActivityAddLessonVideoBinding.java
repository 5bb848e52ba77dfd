/*
 * Holds typed references to the views of the add-lesson-video layout, a LinearLayoutCompat root
 * with buttons, an image view, text inputs, a player view and four spinner groups. inflate builds
 * the tree and passes its root to bind. bind looks up each child by id in alphabetical order of id
 * name and stops at the first one that is absent. Only when all twenty are found does it call the
 * private constructor. Every reference is final and set once, so the views can be changed through
 * these fields but the fields are never reassigned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;
import com.tiper.MaterialSpinner;

public final class ActivityAddLessonVideoBinding implements ViewBinding {
  /**
   * Private and final, reached only through getRoot, which returns it typed as LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FloatingActionButton btnPickImage;

  @NonNull
  public final ExtendedFloatingActionButton btnPickVideo;

  /**
   * btnSave and btnPickVideo share the ExtendedFloatingActionButton type, while btnPickImage is a
   * plain FloatingActionButton.
   */
  @NonNull
  public final ExtendedFloatingActionButton btnSave;

  @NonNull
  public final EditText description;

  /**
   * A RoundedImageView, bound the same way as any other view subclass.
   */
  @NonNull
  public final RoundedImageView imgPickCover;

  @NonNull
  public final EditText name;

  /**
   * Only a reference to the ExoPlayer UI view; this class attaches no player to it.
   */
  @NonNull
  public final StyledPlayerView playerView;

  /**
   * Class, subject division and topics each come as a MaterialSpinner, its LinearLayout container
   * and a ProgressBar, held as separate fields.
   */
  @NonNull
  public final MaterialSpinner spinnerClass;

  @NonNull
  public final LinearLayout spinnerClassCtn;

  @NonNull
  public final ProgressBar spinnerClassPb;

  @NonNull
  public final MaterialSpinner spinnerSubjectDivision;

  @NonNull
  public final LinearLayout spinnerSubjectDivisionCtn;

  @NonNull
  public final ProgressBar spinnerSubjectDivisionPb;

  /**
   * The terms group has a spinner and a container but, unlike the other three groups, no
   * ProgressBar.
   */
  @NonNull
  public final MaterialSpinner spinnerTerms;

  @NonNull
  public final LinearLayout spinnerTermsCtn;

  @NonNull
  public final MaterialSpinner spinnerTopics;

  @NonNull
  public final LinearLayout spinnerTopicsCtn;

  @NonNull
  public final ProgressBar spinnerTopicsPb;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every argument has been checked for null; the argument order here
   * must match the call in bind.
   */
  private ActivityAddLessonVideoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView back, @NonNull FloatingActionButton btnPickImage,
      @NonNull ExtendedFloatingActionButton btnPickVideo,
      @NonNull ExtendedFloatingActionButton btnSave, @NonNull EditText description,
      @NonNull RoundedImageView imgPickCover, @NonNull EditText name,
      @NonNull StyledPlayerView playerView, @NonNull MaterialSpinner spinnerClass,
      @NonNull LinearLayout spinnerClassCtn, @NonNull ProgressBar spinnerClassPb,
      @NonNull MaterialSpinner spinnerSubjectDivision,
      @NonNull LinearLayout spinnerSubjectDivisionCtn,
      @NonNull ProgressBar spinnerSubjectDivisionPb, @NonNull MaterialSpinner spinnerTerms,
      @NonNull LinearLayout spinnerTermsCtn, @NonNull MaterialSpinner spinnerTopics,
      @NonNull LinearLayout spinnerTopicsCtn, @NonNull ProgressBar spinnerTopicsPb,
      @NonNull TextView title) {
    // Assignments only; no view is queried or changed here.
    this.rootView = rootView;
    this.back = back;
    this.btnPickImage = btnPickImage;
    this.btnPickVideo = btnPickVideo;
    this.btnSave = btnSave;
    this.description = description;
    this.imgPickCover = imgPickCover;
    this.name = name;
    this.playerView = playerView;
    this.spinnerClass = spinnerClass;
    this.spinnerClassCtn = spinnerClassCtn;
    this.spinnerClassPb = spinnerClassPb;
    this.spinnerSubjectDivision = spinnerSubjectDivision;
    this.spinnerSubjectDivisionCtn = spinnerSubjectDivisionCtn;
    this.spinnerSubjectDivisionPb = spinnerSubjectDivisionPb;
    this.spinnerTerms = spinnerTerms;
    this.spinnerTermsCtn = spinnerTermsCtn;
    this.spinnerTopics = spinnerTopics;
    this.spinnerTopicsCtn = spinnerTopicsCtn;
    this.spinnerTopicsPb = spinnerTopicsPb;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the same root that bind received, already cast.
    return rootView;
  }

  @NonNull
  public static ActivityAddLessonVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLessonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's own root, not parent;
    // attaching happens below only when requested.
    View root = inflater.inflate(R.layout.activity_add_lesson_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddLessonVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each failed check breaks out of this block, so the exception code after it runs only when
    // some view is missing.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_pick_image;
      FloatingActionButton btnPickImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPickImage == null) {
        break missingId;
      }

      id = R.id.btn_pick_video;
      ExtendedFloatingActionButton btnPickVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnPickVideo == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ExtendedFloatingActionButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.img_pick_cover;
      RoundedImageView imgPickCover = ViewBindings.findChildViewById(rootView, id);
      if (imgPickCover == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Ids here mix camelCase and snake_case; each name must match the layout's id as written.
      id = R.id.playerView;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // These three lookups bind one spinner group; removing any of its views from the layout
      // makes bind throw for that id.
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

      id = R.id.spinnerTerms;
      MaterialSpinner spinnerTerms = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTerms == null) {
        break missingId;
      }

      id = R.id.spinnerTermsCtn;
      LinearLayout spinnerTermsCtn = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTermsCtn == null) {
        break missingId;
      }

      id = R.id.spinnerTopics;
      MaterialSpinner spinnerTopics = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTopics == null) {
        break missingId;
      }

      id = R.id.spinnerTopicsCtn;
      LinearLayout spinnerTopicsCtn = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTopicsCtn == null) {
        break missingId;
      }

      id = R.id.spinnerTopicsPb;
      ProgressBar spinnerTopicsPb = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTopicsPb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order matches the constructor; the cast throws ClassCastException if the layout
      // root is not a LinearLayoutCompat.
      return new ActivityAddLessonVideoBinding((LinearLayoutCompat) rootView, back, btnPickImage,
          btnPickVideo, btnSave, description, imgPickCover, name, playerView, spinnerClass,
          spinnerClassCtn, spinnerClassPb, spinnerSubjectDivision, spinnerSubjectDivisionCtn,
          spinnerSubjectDivisionPb, spinnerTerms, spinnerTermsCtn, spinnerTopics, spinnerTopicsCtn,
          spinnerTopicsPb, title);
    }
    // id is the one whose lookup failed: if only spinnerTerms is absent, every earlier lookup
    // succeeds and the message ends with com.mirenor.android:id/spinnerTerms.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown here, so a missing view stops binding at once instead of
    // leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
