/*
 * Keeps references to the nineteen required views of layout
 * R.layout.activity_live_lessons_preview: seven button fields typed as TextView, a
 * LinearLayoutCompat holding buttons, lesson detail text views, two participant RecyclerViews and
 * the back and title views. inflate loads the layout and forwards the root to bind, which looks
 * every view up by id in a fixed order. Only when all nineteen are found does bind pass them, with
 * the root, to the private constructor, so a binding never holds a null field. The first id that
 * cannot be found ends bind with a NullPointerException that names it.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class ActivityLiveLessonsPreviewBinding implements ViewBinding {
  /**
   * The root passed to bind, returned from getRoot and cast to ConstraintLayout when the binding
   * is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Declared as TextView, so callers get TextView methods only. bind's lookup under button_book
   * casts to TextView, and a view that is not a TextView there fails with ClassCastException.
   */
  @NonNull
  public final TextView buttonBook;

  @NonNull
  public final TextView buttonCall;

  /**
   * Filled from the view with id button_chat_with_prime_learn. The field and id names differ, so
   * search the layout for that id, not for the field name.
   */
  @NonNull
  public final TextView buttonChatWithMireNor;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final TextView buttonEnrollLesson;

  @NonNull
  public final TextView buttonJoinLesson;

  @NonNull
  public final TextView buttonStartLesson;

  /**
   * The LinearLayoutCompat found under buttons_container; bind only checks that it exists, not
   * which button views it contains.
   */
  @NonNull
  public final LinearLayoutCompat buttonsContainer;

  /**
   * The lesson detail views use camelCase ids such as lessonDate, unlike the snake_case button
   * ids. A renamed id in the layout must match the name used in bind.
   */
  @NonNull
  public final TextView lessonDate;

  @NonNull
  public final TextView lessonDescription;

  @NonNull
  public final TextView lessonPrice;

  @NonNull
  public final TextView lessonStatus;

  @NonNull
  public final TextView lessonTime;

  @NonNull
  public final TextView lessonTitle;

  @NonNull
  public final TextView lessonType;

  /**
   * Two separate lists, found under rv_live_lesson_participant and
   * rv_live_lesson_participant_teacher. Each is a required view, so bind throws if either id is
   * absent.
   */
  @NonNull
  public final RecyclerView rvLiveLessonParticipant;

  @NonNull
  public final RecyclerView rvLiveLessonParticipantTeacher;

  @NonNull
  public final TextView title;

  /**
   * Twenty parameters, the root plus nineteen views. The call in bind passes them positionally, so
   * reordering parameters of the same type, such as the many TextViews, compiles but swaps views
   * silently.
   */
  private ActivityLiveLessonsPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull TextView buttonBook, @NonNull TextView buttonCall,
      @NonNull TextView buttonChatWithMireNor, @NonNull TextView buttonConfirm,
      @NonNull TextView buttonEnrollLesson, @NonNull TextView buttonJoinLesson,
      @NonNull TextView buttonStartLesson, @NonNull LinearLayoutCompat buttonsContainer,
      @NonNull TextView lessonDate, @NonNull TextView lessonDescription,
      @NonNull TextView lessonPrice, @NonNull TextView lessonStatus, @NonNull TextView lessonTime,
      @NonNull TextView lessonTitle, @NonNull TextView lessonType,
      @NonNull RecyclerView rvLiveLessonParticipant,
      @NonNull RecyclerView rvLiveLessonParticipantTeacher, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.buttonBook = buttonBook;
    this.buttonCall = buttonCall;
    this.buttonChatWithMireNor = buttonChatWithMireNor;
    this.buttonConfirm = buttonConfirm;
    this.buttonEnrollLesson = buttonEnrollLesson;
    this.buttonJoinLesson = buttonJoinLesson;
    this.buttonStartLesson = buttonStartLesson;
    this.buttonsContainer = buttonsContainer;
    this.lessonDate = lessonDate;
    this.lessonDescription = lessonDescription;
    this.lessonPrice = lessonPrice;
    this.lessonStatus = lessonStatus;
    this.lessonTime = lessonTime;
    this.lessonTitle = lessonTitle;
    this.lessonType = lessonType;
    this.rvLiveLessonParticipant = rvLiveLessonParticipant;
    this.rvLiveLessonParticipantTeacher = rvLiveLessonParticipantTeacher;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveLessonsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: null parent, so the root has no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveLessonsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. With attachToParent true, a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_live_lessons_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached first, so a bind failure leaves it in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLiveLessonsPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Nineteen lookups run in this order. When several ids are missing, only the earliest here,
      // e.g. back before button_book, is reported.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button_book;
      // The generic return type is fixed by this assignment. A view of another type under the id
      // fails with a ClassCastException, not a null.
      TextView buttonBook = ViewBindings.findChildViewById(rootView, id);
      if (buttonBook == null) {
        break missingId;
      }

      id = R.id.button_call;
      TextView buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.button_chat_with_prime_learn;
      TextView buttonChatWithMireNor = ViewBindings.findChildViewById(rootView, id);
      if (buttonChatWithMireNor == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      TextView buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_enroll_lesson;
      TextView buttonEnrollLesson = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnrollLesson == null) {
        break missingId;
      }

      id = R.id.button_join_lesson;
      TextView buttonJoinLesson = ViewBindings.findChildViewById(rootView, id);
      if (buttonJoinLesson == null) {
        break missingId;
      }

      id = R.id.button_start_lesson;
      TextView buttonStartLesson = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartLesson == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayoutCompat buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.lessonDate;
      TextView lessonDate = ViewBindings.findChildViewById(rootView, id);
      if (lessonDate == null) {
        break missingId;
      }

      id = R.id.lessonDescription;
      TextView lessonDescription = ViewBindings.findChildViewById(rootView, id);
      if (lessonDescription == null) {
        break missingId;
      }

      id = R.id.lessonPrice;
      TextView lessonPrice = ViewBindings.findChildViewById(rootView, id);
      if (lessonPrice == null) {
        break missingId;
      }

      id = R.id.lessonStatus;
      TextView lessonStatus = ViewBindings.findChildViewById(rootView, id);
      if (lessonStatus == null) {
        break missingId;
      }

      id = R.id.lessonTime;
      TextView lessonTime = ViewBindings.findChildViewById(rootView, id);
      if (lessonTime == null) {
        break missingId;
      }

      id = R.id.lessonTitle;
      TextView lessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitle == null) {
        break missingId;
      }

      id = R.id.lessonType;
      TextView lessonType = ViewBindings.findChildViewById(rootView, id);
      if (lessonType == null) {
        break missingId;
      }

      id = R.id.rv_live_lesson_participant;
      RecyclerView rvLiveLessonParticipant = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveLessonParticipant == null) {
        break missingId;
      }

      id = R.id.rv_live_lesson_participant_teacher;
      RecyclerView rvLiveLessonParticipantTeacher = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveLessonParticipantTeacher == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups are non-null. The argument order must match the
      // constructor, and the root cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new ActivityLiveLessonsPreviewBinding((ConstraintLayout) rootView, back, buttonBook,
          buttonCall, buttonChatWithMireNor, buttonConfirm, buttonEnrollLesson, buttonJoinLesson,
          buttonStartLesson, buttonsContainer, lessonDate, lessonDescription, lessonPrice,
          lessonStatus, lessonTime, lessonTitle, lessonType, rvLiveLessonParticipant,
          rvLiveLessonParticipantTeacher, title);
    }
    // For example, if the lookups through lessonTime succeed and lessonTitle fails, id holds
    // R.id.lessonTitle and the message ends with its name in the form package:id/lessonTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
