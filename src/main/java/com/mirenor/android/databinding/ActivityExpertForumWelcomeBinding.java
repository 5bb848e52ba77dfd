/*
 * Binds the six child views of the activity_expert_forum_welcome layout to typed fields under a
 * ConstraintLayout root. These are an ExtendedFloatingActionButton, a CoordinatorLayout, a
 * LinearLayoutCompat, two ProgressBars and a RecyclerView. inflate builds the tree and passes its
 * root to bind. bind looks up every id in a fixed order and, if all are present, builds the
 * binding through the private constructor; otherwise it throws naming the first absent id. The
 * fields are final and never reassigned.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mirenor.android.R;

public final class ActivityExpertForumWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton continueAndGetStarted;

  @NonNull
  public final CoordinatorLayout ctnPay;

  @NonNull
  public final LinearLayoutCompat ctnWelcome;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarJoin;

  @NonNull
  public final RecyclerView rvExpertForumSubscriptionPackages;

  /**
   * Arguments are positional and must follow the order bind passes them. The two ProgressBar
   * parameters sit side by side, so swapping them would still compile but would point progressBar
   * and progressBarJoin at each other's views.
   */
  private ActivityExpertForumWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton continueAndGetStarted,
      @NonNull CoordinatorLayout ctnPay, @NonNull LinearLayoutCompat ctnWelcome,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarJoin,
      @NonNull RecyclerView rvExpertForumSubscriptionPackages) {
    this.rootView = rootView;
    this.continueAndGetStarted = continueAndGetStarted;
    this.ctnPay = ctnPay;
    this.ctnWelcome = ctnWelcome;
    this.progressBar = progressBar;
    this.progressBarJoin = progressBarJoin;
    this.rvExpertForumSubscriptionPackages = rvExpertForumSubscriptionPackages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpertForumWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpertForumWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets its layout params apply while addView below does
    // the attaching. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_expert_forum_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpertForumWelcomeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both ctn_welcome and progress_bar are
      // absent, the break happens at ctn_welcome, the third check, so progress_bar is never looked
      // up and the message names ctn_welcome.
      id = R.id.continue_and_get_started;
      // The generic result is cast to ExtendedFloatingActionButton here, so a different view type
      // under this id throws ClassCastException rather than breaking out.
      ExtendedFloatingActionButton continueAndGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (continueAndGetStarted == null) {
        break missingId;
      }

      id = R.id.ctn_pay;
      // ctnPay is a CoordinatorLayout nested below the ConstraintLayout root, and it is found like
      // any other child.
      CoordinatorLayout ctnPay = ViewBindings.findChildViewById(rootView, id);
      if (ctnPay == null) {
        break missingId;
      }

      id = R.id.ctn_welcome;
      LinearLayoutCompat ctnWelcome = ViewBindings.findChildViewById(rootView, id);
      if (ctnWelcome == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_join;
      ProgressBar progressBarJoin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarJoin == null) {
        break missingId;
      }

      id = R.id.rv_expert_forum_subscription_packages;
      RecyclerView rvExpertForumSubscriptionPackages = ViewBindings.findChildViewById(rootView, id);
      if (rvExpertForumSubscriptionPackages == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Any other root type throws ClassCastException even
      // after every child was found.
      return new ActivityExpertForumWelcomeBinding((ConstraintLayout) rootView,
          continueAndGetStarted, ctnPay, ctnWelcome, progressBar, progressBarJoin,
          rvExpertForumSubscriptionPackages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the id that was current at the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
