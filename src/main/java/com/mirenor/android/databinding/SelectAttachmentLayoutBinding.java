/*
 * Binds the select_attachment_layout view tree: a CoordinatorLayout root, a CoordinatorLayout
 * header and five LinearLayoutCompat pickers named for audio, image, PDF, scanner and video.
 * inflate builds the tree and passes it to bind, and bind can also be called on a view that is
 * already inflated. bind resolves the header and the pickers by ID in a fixed order and stops at
 * the first one it cannot find, so a returned binding always has every field set.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class SelectAttachmentLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Points to the same object as rootView rather than to a separate child, because bind fills both
   * from the root view.
   */
  @NonNull
  public final CoordinatorLayout bottomSheet;

  @NonNull
  public final CoordinatorLayout sheetHeader;

  @NonNull
  public final LinearLayoutCompat sheetPickerAudio;

  @NonNull
  public final LinearLayoutCompat sheetPickerImage;

  @NonNull
  public final LinearLayoutCompat sheetPickerPdf;

  @NonNull
  public final LinearLayoutCompat sheetPickerScanner;

  @NonNull
  public final LinearLayoutCompat sheetPickerVideo;

  /**
   * Private; instances come only from bind, once every lookup has succeeded.
   */
  private SelectAttachmentLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout bottomSheet, @NonNull CoordinatorLayout sheetHeader,
      @NonNull LinearLayoutCompat sheetPickerAudio, @NonNull LinearLayoutCompat sheetPickerImage,
      @NonNull LinearLayoutCompat sheetPickerPdf, @NonNull LinearLayoutCompat sheetPickerScanner,
      @NonNull LinearLayoutCompat sheetPickerVideo) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.sheetHeader = sheetHeader;
    this.sheetPickerAudio = sheetPickerAudio;
    this.sheetPickerImage = sheetPickerImage;
    this.sheetPickerPdf = sheetPickerPdf;
    this.sheetPickerScanner = sheetPickerScanner;
    this.sheetPickerVideo = sheetPickerVideo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent without attaching gives the root layout parameters from that parent;
   * parent.addView runs only when attachToParent is true, so a null parent is allowed only when it
   * is false.
   */
  @NonNull
  public static SelectAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_attachment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAttachmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the bottom sheet
      CoordinatorLayout bottomSheet = (CoordinatorLayout) rootView;

      // id is assigned before each lookup, so after a break it holds the ID that was missing; if
      // sheet_header exists but sheet_picker_audio does not, the message names sheet_picker_audio
      // and the later pickers are never searched.
      id = R.id.sheet_header;
      CoordinatorLayout sheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeader == null) {
        break missingId;
      }

      id = R.id.sheet_picker_audio;
      LinearLayoutCompat sheetPickerAudio = ViewBindings.findChildViewById(rootView, id);
      if (sheetPickerAudio == null) {
        break missingId;
      }

      id = R.id.sheet_picker_image;
      LinearLayoutCompat sheetPickerImage = ViewBindings.findChildViewById(rootView, id);
      if (sheetPickerImage == null) {
        break missingId;
      }

      id = R.id.sheet_picker_pdf;
      LinearLayoutCompat sheetPickerPdf = ViewBindings.findChildViewById(rootView, id);
      if (sheetPickerPdf == null) {
        break missingId;
      }

      id = R.id.sheet_picker_scanner;
      LinearLayoutCompat sheetPickerScanner = ViewBindings.findChildViewById(rootView, id);
      if (sheetPickerScanner == null) {
        break missingId;
      }

      id = R.id.sheet_picker_video;
      LinearLayoutCompat sheetPickerVideo = ViewBindings.findChildViewById(rootView, id);
      if (sheetPickerVideo == null) {
        break missingId;
      }

      return new SelectAttachmentLayoutBinding((CoordinatorLayout) rootView, bottomSheet,
          sheetHeader, sheetPickerAudio, sheetPickerImage, sheetPickerPdf, sheetPickerScanner,
          sheetPickerVideo);
    }
    // Turns the stored numeric ID into its full resource name, so the message shows which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
