/*
 * Gives typed access to the single ArgPlayerSmallView inside the R.layout.dialog_audio_player
 * tree, whose root is a CoordinatorLayout. Inflating goes through bind, which checks for that one
 * child and then builds the holder.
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

import com.arges.sepan.argmusicplayer.PlayerViews.ArgPlayerSmallView;
import com.mirenor.android.R;

public final class DialogAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ArgPlayerSmallView argmusicplayer;

  private DialogAudioPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ArgPlayerSmallView argmusicplayer) {
    this.rootView = rootView;
    this.argmusicplayer = argmusicplayer;
  }

  /**
   * Returns the root with its concrete type, narrowing the View declared by ViewBinding.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but left unattached, so attachment is governed solely by
    // attachToParent below.
    View root = inflater.inflate(R.layout.dialog_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioPlayerBinding bind(@NonNull View rootView) {
    // With just one required child there is no labelled block; the null check throws directly,
    // naming argmusicplayer by its resource name.
    ArgPlayerSmallView argmusicplayer = ViewBindings.findChildViewById(rootView, R.id.argmusicplayer);
    if (argmusicplayer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.argmusicplayer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must be a CoordinatorLayout or this cast throws.
    return new DialogAudioPlayerBinding((CoordinatorLayout) rootView, argmusicplayer);
  }
}
