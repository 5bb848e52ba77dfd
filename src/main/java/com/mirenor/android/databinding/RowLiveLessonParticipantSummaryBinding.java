/*
 * Gives typed access to the row_live_lesson_participant_summary layout: a MaterialCardView root
 * with a heading text, a person name and a rounded person picture. The inflate overloads create
 * the view tree and delegate to bind. Bind resolves the three children in order and returns a
 * binding only when all exist; otherwise it throws naming the first missing id.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class RowLiveLessonParticipantSummaryBinding implements ViewBinding {
  /**
   * Only reachable via getRoot, which keeps its MaterialCardView type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView head;

  /**
   * Bound from R.id.personName, a different id from R.id.person_name in the booking row, so a view
   * carrying one id is not found under the other.
   */
  @NonNull
  public final TextView personName;

  @NonNull
  public final RoundedImageView personPicture;

  private RowLiveLessonParticipantSummaryBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView head, @NonNull TextView personName,
      @NonNull RoundedImageView personPicture) {
    this.rootView = rootView;
    this.head = head;
    this.personName = personName;
    this.personPicture = personPicture;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLiveLessonParticipantSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the card detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLiveLessonParticipantSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the card itself for bind. A true attachToParent
    // requires a non-null parent for the addView.
    View root = inflater.inflate(R.layout.row_live_lesson_participant_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLiveLessonParticipantSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.personName;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.personPicture;
      RoundedImageView personPicture = ViewBindings.findChildViewById(rootView, id);
      if (personPicture == null) {
        break missingId;
      }

      // The cast requires a MaterialCardView as the layout's top element and throws
      // ClassCastException otherwise.
      return new RowLiveLessonParticipantSummaryBinding((MaterialCardView) rootView, head,
          personName, personPicture);
    }
    // id still holds the failed lookup. For example, with head found but personName missing, the
    // exception names personName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
