/*
 * Holds typed references to the views of the affiliate layout, whose root is a ConstraintLayout.
 * Its children are seven TextViews, an ImageView, three ProgressBars, three RecyclerViews and four
 * LinearLayoutCompat containers. inflate builds the tree and passes its root to bind. bind checks
 * eighteen ids one after another and builds the binding only when all of them are present.
 * Otherwise it throws with the resource name of the first absent id.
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

public final class ActivityAffiliateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView couponCode;

  /**
   * Containers are typed as LinearLayoutCompat, so the layout must use that class for them; a
   * plain LinearLayout would fail the cast during bind.
   */
  @NonNull
  public final LinearLayoutCompat couponCtn;

  @NonNull
  public final TextView myId;

  @NonNull
  public final LinearLayoutCompat myIdCtn;

  @NonNull
  public final TextView peopleAdded;

  @NonNull
  public final ProgressBar percentageCouponProgress;

  /**
   * Bound from id progress_bar, while the neighbouring bars use camelCase ids; each field name is
   * the camelCase form of its id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarAffiliate;

  /**
   * The three RecyclerViews are held as references only; this class sets no adapter or layout
   * manager on them.
   */
  @NonNull
  public final RecyclerView rvMyTree;

  @NonNull
  public final RecyclerView rvPermanentCoupon;

  @NonNull
  public final RecyclerView rvWalletTransaction;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalEarnedToday;

  /**
   * transfer and withdraw are LinearLayoutCompat containers, not button widgets.
   */
  @NonNull
  public final LinearLayoutCompat transfer;

  @NonNull
  public final LinearLayoutCompat withdraw;

  /**
   * Called only from bind with every argument non-null; the parameter order follows the order of
   * the lookups.
   */
  private ActivityAffiliateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull ImageView back, @NonNull TextView balance, @NonNull TextView couponCode,
      @NonNull LinearLayoutCompat couponCtn, @NonNull TextView myId,
      @NonNull LinearLayoutCompat myIdCtn, @NonNull TextView peopleAdded,
      @NonNull ProgressBar percentageCouponProgress, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarAffiliate, @NonNull RecyclerView rvMyTree,
      @NonNull RecyclerView rvPermanentCoupon, @NonNull RecyclerView rvWalletTransaction,
      @NonNull TextView title, @NonNull TextView totalEarnedToday,
      @NonNull LinearLayoutCompat transfer, @NonNull LinearLayoutCompat withdraw) {
    this.rootView = rootView;
    this.amount = amount;
    this.back = back;
    this.balance = balance;
    this.couponCode = couponCode;
    this.couponCtn = couponCtn;
    this.myId = myId;
    this.myIdCtn = myIdCtn;
    this.peopleAdded = peopleAdded;
    this.percentageCouponProgress = percentageCouponProgress;
    this.progressBar = progressBar;
    this.progressBarAffiliate = progressBarAffiliate;
    this.rvMyTree = rvMyTree;
    this.rvPermanentCoupon = rvPermanentCoupon;
    this.rvWalletTransaction = rvWalletTransaction;
    this.title = title;
    this.totalEarnedToday = totalEarnedToday;
    this.transfer = transfer;
    this.withdraw = withdraw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root exactly as passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityAffiliateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and its layout attributes get no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAffiliateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root itself, which bind needs; parent is
    // used here only to generate layout params.
    View root = inflater.inflate(R.layout.activity_affiliate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAffiliateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every null lookup breaks out here; only a complete set reaches the return inside.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.coupon_code;
      TextView couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.coupon_ctn;
      LinearLayoutCompat couponCtn = ViewBindings.findChildViewById(rootView, id);
      if (couponCtn == null) {
        break missingId;
      }

      id = R.id.my_id;
      TextView myId = ViewBindings.findChildViewById(rootView, id);
      if (myId == null) {
        break missingId;
      }

      id = R.id.my_id_ctn;
      LinearLayoutCompat myIdCtn = ViewBindings.findChildViewById(rootView, id);
      if (myIdCtn == null) {
        break missingId;
      }

      id = R.id.people_added;
      TextView peopleAdded = ViewBindings.findChildViewById(rootView, id);
      if (peopleAdded == null) {
        break missingId;
      }

      id = R.id.percentageCouponProgress;
      ProgressBar percentageCouponProgress = ViewBindings.findChildViewById(rootView, id);
      if (percentageCouponProgress == null) {
        break missingId;
      }

      // Lookup order is fixed, so the exception names the first absent id in this sequence, not
      // the first one in the layout.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarAffiliate;
      ProgressBar progressBarAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAffiliate == null) {
        break missingId;
      }

      id = R.id.rv_my_tree;
      RecyclerView rvMyTree = ViewBindings.findChildViewById(rootView, id);
      if (rvMyTree == null) {
        break missingId;
      }

      id = R.id.rv_permanent_coupon;
      RecyclerView rvPermanentCoupon = ViewBindings.findChildViewById(rootView, id);
      if (rvPermanentCoupon == null) {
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

      id = R.id.total_earned_today;
      TextView totalEarnedToday = ViewBindings.findChildViewById(rootView, id);
      if (totalEarnedToday == null) {
        break missingId;
      }

      id = R.id.transfer;
      LinearLayoutCompat transfer = ViewBindings.findChildViewById(rootView, id);
      if (transfer == null) {
        break missingId;
      }

      id = R.id.withdraw;
      LinearLayoutCompat withdraw = ViewBindings.findChildViewById(rootView, id);
      if (withdraw == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the inflated root is a ConstraintLayout.
      return new ActivityAffiliateBinding((ConstraintLayout) rootView, amount, back, balance,
          couponCode, couponCtn, myId, myIdCtn, peopleAdded, percentageCouponProgress, progressBar,
          progressBarAffiliate, rvMyTree, rvPermanentCoupon, rvWalletTransaction, title,
          totalEarnedToday, transfer, withdraw);
    }
    // With amount and back present but balance absent, id holds the balance id and the message
    // ends in com.mirenor.android:id/balance.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view stops binding immediately instead of leaving a field null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
