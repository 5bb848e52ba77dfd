/*
 * Binds the eight child views of the activity_expert_wallet layout to typed fields under a
 * ConstraintLayout root. These are an ImageView, three TextViews, a ProgressBar, a RecyclerView
 * and two LinearLayoutCompat containers. inflate builds the tree and passes its root to bind. bind
 * looks up each id in order and constructs the binding only if all eight exist, otherwise it
 * throws with the first missing id's name. Fields are final and refer into the single root given
 * to bind.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class ActivityExpertWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView myId;

  @NonNull
  public final ProgressBar progressBarWallet;

  @NonNull
  public final RecyclerView rvWalletTransaction;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayoutCompat transfer;

  @NonNull
  public final TextView walletBalance;

  @NonNull
  public final LinearLayoutCompat withdraw;

  /**
   * Positional arguments must keep bind's order. title, walletBalance and myId are all TextViews,
   * and transfer and withdraw are both LinearLayoutCompat, so a swap among them compiles
   * unnoticed.
   */
  private ActivityExpertWalletBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView myId, @NonNull ProgressBar progressBarWallet,
      @NonNull RecyclerView rvWalletTransaction, @NonNull TextView title,
      @NonNull LinearLayoutCompat transfer, @NonNull TextView walletBalance,
      @NonNull LinearLayoutCompat withdraw) {
    this.rootView = rootView;
    this.back = back;
    this.myId = myId;
    this.progressBarWallet = progressBarWallet;
    this.rvWalletTransaction = rvWalletTransaction;
    this.title = title;
    this.transfer = transfer;
    this.walletBalance = walletBalance;
    this.withdraw = withdraw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpertWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpertWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets its layout params apply. addView below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_expert_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpertWalletBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Order matters for the error. A layout lacking both title and withdraw reports title, the
      // fifth check, since the break skips withdraw, the eighth.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.my_id;
      TextView myId = ViewBindings.findChildViewById(rootView, id);
      if (myId == null) {
        break missingId;
      }

      // This id is camelCase, as is walletBalance. The R.id names must match the layout exactly.
      id = R.id.progressBarWallet;
      ProgressBar progressBarWallet = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWallet == null) {
        break missingId;
      }

      id = R.id.rv_wallet_transaction;
      RecyclerView rvWalletTransaction = ViewBindings.findChildViewById(rootView, id);
      if (rvWalletTransaction == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transfer;
      // transfer is a LinearLayoutCompat, not a button class. A view of another type under this id
      // throws ClassCastException on this assignment.
      LinearLayoutCompat transfer = ViewBindings.findChildViewById(rootView, id);
      if (transfer == null) {
        break missingId;
      }

      id = R.id.walletBalance;
      TextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
        break missingId;
      }

      id = R.id.withdraw;
      LinearLayoutCompat withdraw = ViewBindings.findChildViewById(rootView, id);
      if (withdraw == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Any other root type fails here even after all eight
      // children were found.
      return new ActivityExpertWalletBinding((ConstraintLayout) rootView, back, myId,
          progressBarWallet, rvWalletTransaction, title, transfer, walletBalance, withdraw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource of the id current at the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
