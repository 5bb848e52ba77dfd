/*
 * Maps the R.layout.dialog_audio_recorder tree onto a holder with four typed children: an
 * ImageView, two FloatingActionButtons and a TextView. The inflate overloads delegate to bind,
 * which resolves the children in declaration order. bind throws on the first absent child, so a
 * returned holder never has a null field.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirenor.android.R;

public final class DialogAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Fields are public and final: set once in the constructor and read directly by callers, with no
   * getters besides getRoot.
   */
  @NonNull
  public final ImageView deleteAudio;

  @NonNull
  public final FloatingActionButton playBtn;

  @NonNull
  public final FloatingActionButton recordBtn;

  @NonNull
  public final TextView recordingName;

  private DialogAudioRecorderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView deleteAudio, @NonNull FloatingActionButton playBtn,
      @NonNull FloatingActionButton recordBtn, @NonNull TextView recordingName) {
    this.rootView = rootView;
    this.deleteAudio = deleteAudio;
    this.playBtn = playBtn;
    this.recordBtn = recordBtn;
    this.recordingName = recordingName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that container even when
    // it is not attached.
    View root = inflater.inflate(R.layout.dialog_audio_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRecorderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that the throw after the block can name whichever
    // view caused the break.
    missingId: {
      id = R.id.delete_audio;
      ImageView deleteAudio = ViewBindings.findChildViewById(rootView, id);
      if (deleteAudio == null) {
        break missingId;
      }

      // For example, if delete_audio is found but play_btn is not, the break fires with id equal
      // to R.id.play_btn. record_btn and recording_name are never searched, and the message names
      // play_btn.
      id = R.id.play_btn;
      FloatingActionButton playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.record_btn;
      FloatingActionButton recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.recording_name;
      TextView recordingName = ViewBindings.findChildViewById(rootView, id);
      if (recordingName == null) {
        break missingId;
      }

      return new DialogAudioRecorderBinding((CoordinatorLayout) rootView, deleteAudio, playBtn,
          recordBtn, recordingName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
