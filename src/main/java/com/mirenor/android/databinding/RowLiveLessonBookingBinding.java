/*
 * Gives typed access to the row_live_lesson_booking layout: a MaterialCardView root with thirteen
 * children. These are four button texts, a LinearLayoutCompat container, five lesson texts for
 * title, type, date, time and description, a person name and rounded picture, and a status text.
 * Both inflate overloads build the tree and pass it to bind. Bind resolves the thirteen ids one
 * after another, stopping at the first absent view to throw with its name. A binding is returned
 * only when every field can be set. The binding keeps no state beyond these final references, so
 * callers fill and reuse them directly.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class RowLiveLessonBookingBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView buttonBook;

  @NonNull
  public final TextView buttonCall;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final TextView buttonStartLesson;

  /**
   * Bound as a LinearLayoutCompat. The button texts are looked up from the root rather than from
   * this container, so they resolve wherever they sit under the root.
   */
  @NonNull
  public final LinearLayoutCompat buttonsContainer;

  @NonNull
  public final TextView lessonDate;

  @NonNull
  public final TextView lessonDescription;

  @NonNull
  public final TextView lessonTime;

  @NonNull
  public final TextView lessonTitle;

  /**
   * Its id is spelled R.id.lessonType, unlike the snake_case ids of the other lesson views. An id
   * renamed in the layout must keep this exact spelling or bind throws for it.
   */
  @NonNull
  public final TextView lessonType;

  @NonNull
  public final TextView personName;

  /**
   * Typed as RoundedImageView, so the layout element with this id must be of that type or a
   * subclass.
   */
  @NonNull
  public final RoundedImageView personPicture;

  @NonNull
  public final TextView status;

  private RowLiveLessonBookingBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView buttonBook, @NonNull TextView buttonCall, @NonNull TextView buttonConfirm,
      @NonNull TextView buttonStartLesson, @NonNull LinearLayoutCompat buttonsContainer,
      @NonNull TextView lessonDate, @NonNull TextView lessonDescription,
      @NonNull TextView lessonTime, @NonNull TextView lessonTitle, @NonNull TextView lessonType,
      @NonNull TextView personName, @NonNull RoundedImageView personPicture,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.buttonBook = buttonBook;
    this.buttonCall = buttonCall;
    this.buttonConfirm = buttonConfirm;
    this.buttonStartLesson = buttonStartLesson;
    this.buttonsContainer = buttonsContainer;
    this.lessonDate = lessonDate;
    this.lessonDescription = lessonDescription;
    this.lessonTime = lessonTime;
    this.lessonTitle = lessonTitle;
    this.lessonType = lessonType;
    this.personName = personName;
    this.personPicture = personPicture;
    this.status = status;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLiveLessonBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the card is built standalone and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLiveLessonBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the card, not the parent, and bind receives
    // the right view. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.row_live_lesson_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLiveLessonBookingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_book;
      TextView buttonBook = ViewBindings.findChildViewById(rootView, id);
      if (buttonBook == null) {
        break missingId;
      }

      id = R.id.button_call;
      TextView buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      TextView buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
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

      id = R.id.lesson_date;
      TextView lessonDate = ViewBindings.findChildViewById(rootView, id);
      if (lessonDate == null) {
        break missingId;
      }

      id = R.id.lesson_description;
      TextView lessonDescription = ViewBindings.findChildViewById(rootView, id);
      if (lessonDescription == null) {
        break missingId;
      }

      id = R.id.lesson_time;
      TextView lessonTime = ViewBindings.findChildViewById(rootView, id);
      if (lessonTime == null) {
        break missingId;
      }

      id = R.id.lesson_title;
      TextView lessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitle == null) {
        break missingId;
      }

      // The one camelCase id in this method; the snake_case lesson ids around it belong to the
      // other lesson texts.
      id = R.id.lessonType;
      TextView lessonType = ViewBindings.findChildViewById(rootView, id);
      if (lessonType == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.person_picture;
      RoundedImageView personPicture = ViewBindings.findChildViewById(rootView, id);
      if (personPicture == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The arguments follow the lookup order above and match the constructor's parameter order. A
      // new view must be added to the fields, the constructor, the lookups and this call together.
      // The root must be a MaterialCardView or the cast throws.
      return new RowLiveLessonBookingBinding((MaterialCardView) rootView, buttonBook, buttonCall,
          buttonConfirm, buttonStartLesson, buttonsContainer, lessonDate, lessonDescription,
          lessonTime, lessonTitle, lessonType, personName, personPicture, status);
    }
    // Reached only by a break, with id left at the failing lookup. If status is missing, all
    // twelve earlier lookups succeed and status is named. If buttons_container is missing, the
    // four buttons are found first and buttons_container is reported instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
