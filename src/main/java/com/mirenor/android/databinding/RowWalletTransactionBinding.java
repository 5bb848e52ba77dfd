/*
 * Wraps a row_wallet_transaction view tree and exposes four TextView children: amount, date,
 * payment source and title. Both inflate overloads end in bind, which also accepts a tree inflated
 * elsewhere. bind looks up the four IDs in order and throws a NullPointerException naming the
 * first absent one, so no returned field is null. The binding only holds the views; it sets no
 * text.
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

import com.mirenor.android.R;

public final class RowWalletTransactionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every child here is a TextView, so a view with any of these IDs must be a TextView or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView paymentSource;

  @NonNull
  public final TextView title;

  private RowWalletTransactionBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView amount,
      @NonNull TextView date, @NonNull TextView paymentSource, @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.date = date;
    this.paymentSource = paymentSource;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowWalletTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowWalletTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching is done by addView below. That call throws
    // a NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.row_wallet_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWalletTransactionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is amount, date, payment_source, title. Example: if date and title are both absent,
    // the loop breaks at date, and that is the only ID reported.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.payment_source;
      TextView paymentSource = ViewBindings.findChildViewById(rootView, id);
      if (paymentSource == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws.
      return new RowWalletTransactionBinding((CoordinatorLayout) rootView, amount, date,
          paymentSource, title);
    }
    // The numeric ID that failed becomes a name such as com.mirenor.android:id/date in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
