/*
 * Holds typed references to the views of the add-expert-forum-schedule layout, whose root is a
 * ConstraintLayout. Both inflate overloads build the view tree and hand its root to bind. bind
 * looks up each required child by id, in alphabetical order of id name. It either passes them all
 * to the private constructor or throws, naming the first id it could not find.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mirenor.android.R;

public final class ActivityAddExpertForumScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ExtendedFloatingActionButton btnSave;

  @NonNull
  public final EditText endTime;

  @NonNull
  public final EditText messageVar;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final EditText startTime;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText titleVar;

  private ActivityAddExpertForumScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull ExtendedFloatingActionButton btnSave,
      @NonNull EditText endTime, @NonNull EditText messageVar, @NonNull TextView startDate,
      @NonNull EditText startTime, @NonNull TextView title, @NonNull EditText titleVar) {
    this.rootView = rootView;
    this.back = back;
    this.btnSave = btnSave;
    this.endTime = endTime;
    this.messageVar = messageVar;
    this.startDate = startDate;
    this.startTime = startTime;
    this.title = title;
    this.titleVar = titleVar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddExpertForumScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and its layout attributes get no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddExpertForumScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root, which bind needs;
    // attaching to parent is a separate step done only on request.
    View root = inflater.inflate(R.layout.activity_add_expert_forum_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddExpertForumScheduleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The labelled block is left at the first failed lookup; reaching its return means every view
    // was found, so the code after the block runs only on failure.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ExtendedFloatingActionButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The trailing underscore is part of this id, as with start_time_, and must match the layout
      // exactly.
      id = R.id.end_time_;
      EditText endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.message_var;
      EditText messageVar = ViewBindings.findChildViewById(rootView, id);
      if (messageVar == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_time_;
      EditText startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_var;
      EditText titleVar = ViewBindings.findChildViewById(rootView, id);
      if (titleVar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAddExpertForumScheduleBinding((ConstraintLayout) rootView, back, btnSave,
          endTime, messageVar, startDate, startTime, title, titleVar);
    }
    // id still holds the failed lookup's id, and getResourceName yields package:type/entry, e.g.
    // com.mirenor.android:id/btn_save when only the save button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here exposes a layout that lacks a bound view at bind time, not later when the field
    // is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
