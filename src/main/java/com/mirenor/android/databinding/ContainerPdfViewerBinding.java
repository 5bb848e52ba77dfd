/*
 * Turns the R.layout.container_pdf_viewer tree into a holder with typed references to its
 * download-progress container, its text view and its PDFView. Either inflate overload ends in
 * bind, which resolves the three children in a fixed order. It either returns a complete holder or
 * throws, so no field is ever left null.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.mirenor.android.R;

public final class ContainerPdfViewerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayoutCompat containerDownloadProgress;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView textDownloadProgress;

  private ContainerPdfViewerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayoutCompat containerDownloadProgress, @NonNull PDFView pdfView,
      @NonNull TextView textDownloadProgress) {
    this.rootView = rootView;
    this.containerDownloadProgress = containerDownloadProgress;
    this.pdfView = pdfView;
    this.textDownloadProgress = textDownloadProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the separate addView call decides
    // attachment.
    View root = inflater.inflate(R.layout.container_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerPdfViewerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives a single failure exit: id always holds the id last looked up, so
    // any break reports exactly the view that was not found.
    missingId: {
      id = R.id.container_download_progress;
      LinearLayoutCompat containerDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerDownloadProgress == null) {
        break missingId;
      }

      // If pdfView is absent, id is R.id.pdfView when the break fires, so the message names that
      // resource and text_download_progress is never searched.
      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.text_download_progress;
      TextView textDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (textDownloadProgress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new ContainerPdfViewerBinding((CoordinatorLayout) rootView, containerDownloadProgress,
          pdfView, textDownloadProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
