/*
 * Holds typed references to the views of the row_wallets layout: a CoordinatorLayout root with
 * four TextViews and one ImageView inside it. Callers either use inflate, which builds the view
 * tree and hands it to bind, or call bind directly on a tree that is already inflated. bind looks
 * up each child by ID and creates an instance only after all of them are found, so every public
 * field is non-null once a binding exists.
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

import com.mirenor.android.R;

public final class RowWalletsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final TextView type;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private RowWalletsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView accountNumber,
      @NonNull ImageView background, @NonNull TextView balance, @NonNull TextView createdAt,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.background = background;
    this.balance = balance;
    this.createdAt = createdAt;
    this.type = type;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowWalletsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false, so the root gets layout
   * parameters from parent but is not added to it; it is added afterwards only when attachToParent
   * is true, and that case needs a non-null parent.
   */
  @NonNull
  public static RowWalletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_wallets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWalletsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so a break leaves id holding the first view that
    // was not found; for example, with account_number present and background absent, the exception
    // names the background ID.
    missingId: {
      id = R.id.account_number;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.created_at;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a CoordinatorLayout fails with
      // ClassCastException.
      return new RowWalletsBinding((CoordinatorLayout) rootView, accountNumber, background,
          balance, createdAt, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
