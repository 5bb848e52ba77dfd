/*
 * Binds the R.layout.dialog_audio_recorder_version_2 tree, rooted in a MaterialCardView, to a
 * holder with five typed children: two Buttons, two ExtendedFloatingActionButtons and a TextView.
 * Inflation and direct binding share bind, which checks the five ids one after another. It either
 * returns a fully populated holder or throws a NullPointerException carrying the resource name of
 * the first id it could not find.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mirenor.android.R;

public final class DialogAudioRecorderVersion2Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button actionDelete;

  @NonNull
  public final ExtendedFloatingActionButton actionRecordPausePlay;

  @NonNull
  public final Button actionSend;

  @NonNull
  public final ExtendedFloatingActionButton actionStop;

  @NonNull
  public final TextView actionTimer;

  /**
   * Private, and called only from bind after all five lookups succeeded, so the non-null
   * annotations on the parameters hold.
   */
  private DialogAudioRecorderVersion2Binding(@NonNull MaterialCardView rootView,
      @NonNull Button actionDelete,
      @NonNull ExtendedFloatingActionButton actionRecordPausePlay, @NonNull Button actionSend,
      @NonNull ExtendedFloatingActionButton actionStop, @NonNull TextView actionTimer) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionRecordPausePlay = actionRecordPausePlay;
    this.actionSend = actionSend;
    this.actionStop = actionStop;
    this.actionTimer = actionTimer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRecorderVersion2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRecorderVersion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with parent's layout params but not attached; the next step attaches it
    // only on request.
    View root = inflater.inflate(R.layout.dialog_audio_recorder_version_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRecorderVersion2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks to the shared throw below, leaving id set to that
    // lookup's resource.
    missingId: {
      id = R.id.action_delete;
      Button actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_record_pause_play;
      ExtendedFloatingActionButton actionRecordPausePlay = ViewBindings.findChildViewById(rootView, id);
      if (actionRecordPausePlay == null) {
        break missingId;
      }

      id = R.id.action_send;
      Button actionSend = ViewBindings.findChildViewById(rootView, id);
      if (actionSend == null) {
        break missingId;
      }

      id = R.id.action_stop;
      ExtendedFloatingActionButton actionStop = ViewBindings.findChildViewById(rootView, id);
      if (actionStop == null) {
        break missingId;
      }

      // action_timer is checked last, so it is reported only when the four earlier ids all
      // resolved; any earlier miss hides whether it exists.
      id = R.id.action_timer;
      TextView actionTimer = ViewBindings.findChildViewById(rootView, id);
      if (actionTimer == null) {
        break missingId;
      }

      return new DialogAudioRecorderVersion2Binding((MaterialCardView) rootView, actionDelete,
          actionRecordPausePlay, actionSend, actionStop, actionTimer);
    }
    // getResourceName yields the package:type/entry form of the id, which is what the message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
