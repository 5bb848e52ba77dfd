/*
 * Binds the row_magical_exams layout to a holder exposing six typed children under a
 * CoordinatorLayout root: four TextViews, an ImageView and a RoundedImageView. Views flow one way,
 * from a LayoutInflater or an existing tree into bind. bind resolves every child by id before
 * building the holder, so a returned instance never has a null field. Any lookup failure surfaces
 * as a NullPointerException carrying the resource name, rather than a partly filled holder.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class RowMagicalExamsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView buttonPay;

  @NonNull
  public final ImageView format;

  @NonNull
  public final TextView level;

  @NonNull
  public final RoundedImageView picture;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private RowMagicalExamsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView buttonPay, @NonNull ImageView format, @NonNull TextView level,
      @NonNull RoundedImageView picture, @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonPay = buttonPay;
    this.format = format;
    this.level = level;
    this.picture = picture;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMagicalExamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMagicalExamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from the parent's
    // layout params without adding it. addView below does the attaching; with a null parent and
    // attachToParent true it throws NullPointerException.
    View root = inflater.inflate(R.layout.row_magical_exams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMagicalExamsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order matters only for error reporting. If both format and title are absent, the break
    // happens right after the format lookup, so the message names format alone and title is never
    // searched.
    missingId: {
      id = R.id.button_pay;
      TextView buttonPay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPay == null) {
        break missingId;
      }

      id = R.id.format;
      ImageView format = ViewBindings.findChildViewById(rootView, id);
      if (format == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.picture;
      RoundedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The argument order here must match the constructor's parameter order, since several
      // parameters share the TextView type and a swap would still compile.
      return new RowMagicalExamsBinding((CoordinatorLayout) rootView, buttonPay, format, level,
          picture, summary, title);
    }
    // getResourceName turns the integer id into a readable package:type/entry name. It throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
