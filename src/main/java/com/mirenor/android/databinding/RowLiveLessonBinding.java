/*
 * Gives typed access to the row_live_lesson layout: a MaterialCardView root and a single text
 * child. The inflate overloads create the tree and call bind, which returns a binding if that
 * child is found and throws otherwise.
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
import com.mirenor.android.R;

public final class RowLiveLessonBinding implements ViewBinding {
  /**
   * Private and typed as MaterialCardView, which getRoot returns unchanged.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The only child this binding resolves; any behavior for it is set by callers through this
   * field.
   */
  @NonNull
  public final TextView buttonPay;

  private RowLiveLessonBinding(@NonNull MaterialCardView rootView, @NonNull TextView buttonPay) {
    this.rootView = rootView;
    this.buttonPay = buttonPay;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLiveLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the card detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLiveLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the card itself for bind. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.row_live_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLiveLessonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_pay;
      TextView buttonPay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPay == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or this cast throws ClassCastException.
      return new RowLiveLessonBinding((MaterialCardView) rootView, buttonPay);
    }
    // With a single lookup, button_pay is the only id this can ever report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
