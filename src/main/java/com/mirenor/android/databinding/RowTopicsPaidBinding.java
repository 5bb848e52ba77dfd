package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

/**
 *
 * The RowTopicsPaidBinding class provides a binding object for the row_topics_paid.xml layout.
 * This binding object provides access to the views in the layout.
 */
public final class RowTopicsPaidBinding implements ViewBinding {
  /**
   * getRoot returns this view, and the cast in bind ties it to a CoordinatorLayout root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final RecyclerView rvLessons;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView title;

  private RowTopicsPaidBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView action,
      @NonNull TextView expiryDate, @NonNull RecyclerView rvLessons, @NonNull TextView subTitle,
      @NonNull TextView subject, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.expiryDate = expiryDate;
    this.rvLessons = rvLessons;
    this.subTitle = subTitle;
    this.subject = subject;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the layout resource into a ViewBinding object.
   *
   * @param inflater the LayoutInflater used to inflate the view.
   * @return a new ViewBinding object representing the inflated view.
   */
  @NonNull
  public static RowTopicsPaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the layout resource into a ViewBinding object.
   *
   * @param inflater the LayoutInflater used to inflate the view.
   * @param parent an optional parent view group to attach the inflated view to.
   * @param attachToParent whether to attach the inflated view to the parent view group.
   * @return a new ViewBinding object representing the inflated view.
   */
  @NonNull
  public static RowTopicsPaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The root gets the parent's layout params,
    // but inflate returns the row root that bind expects.
    View root = inflater.inflate(R.layout.row_topics_paid, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTopicsPaidBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in field order: action, expiry_date, rv_lessons, sub_title, subject, title.
    // Leaving the block early with break carries the id of the first missing one down to the
    // throw.
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.expiry_date;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.rv_lessons;
      RecyclerView rvLessons = ViewBindings.findChildViewById(rootView, id);
      if (rvLessons == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six views were found at this point. The cast throws ClassCastException if the layout
      // root is not a CoordinatorLayout.
      return new RowTopicsPaidBinding((CoordinatorLayout) rootView, action, expiryDate, rvLessons,
          subTitle, subject, title);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
