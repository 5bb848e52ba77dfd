/*
 * Binds the row_pdf_scan layout to a holder exposing its CoordinatorLayout root, a btn_remove
 * TextView and a RoundedImageView picture. Both inflate overloads feed the new tree into bind.
 * bind looks up the two children in order and returns a holder only if both exist; otherwise it
 * throws naming the absent id.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class RowPdfScanBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnRemove;

  @NonNull
  public final RoundedImageView picture;

  private RowPdfScanBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView btnRemove,
      @NonNull RoundedImageView picture) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.picture = picture;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPdfScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no parent to take layout params from, and the root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPdfScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The root is added by addView only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.row_pdf_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPdfScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // btn_remove is checked before picture. If both are missing, id still holds R.id.btn_remove at
    // the break, so the message names btn_remove.
    missingId: {
      id = R.id.btn_remove;
      TextView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.picture;
      RoundedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // Reached only with both children found. A root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new RowPdfScanBinding((CoordinatorLayout) rootView, btnRemove, picture);
    }
    // Converts the failed id into its resource name for the message. An id unknown to the root's
    // resources would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
