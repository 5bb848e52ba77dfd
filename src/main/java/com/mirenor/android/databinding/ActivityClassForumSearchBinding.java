/*
 * Gives typed access to the eight required views of the activity_class_forum_search layout.
 * Callers obtain a binding either from an inflate overload, which inflates the layout and then
 * calls bind, or by passing an existing root straight to bind. bind searches for each view by id
 * in declaration order and stops at the first one it cannot find, throwing NullPointerException
 * with that id's resource name. A binding that is returned therefore holds a non-null reference in
 * every field, and none of them can be reassigned.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.tiper.MaterialSpinner;

public final class ActivityClassForumSearchBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind's cast fixes its type as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayoutCompat noConversationCtn;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * rvClassForum and rvTerm are both RecyclerViews and are found by separate ids, so each id must
   * exist in the layout for bind to succeed.
   */
  @NonNull
  public final RecyclerView rvClassForum;

  @NonNull
  public final RecyclerView rvTerm;

  @NonNull
  public final EditText search;

  @NonNull
  public final MaterialSpinner spinnerLevel;

  @NonNull
  public final TextView title;

  private ActivityClassForumSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull LinearLayoutCompat noConversationCtn,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvClassForum,
      @NonNull RecyclerView rvTerm, @NonNull EditText search,
      @NonNull MaterialSpinner spinnerLevel, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.noConversationCtn = noConversationCtn;
    this.progressBar = progressBar;
    this.rvClassForum = rvClassForum;
    this.rvTerm = rvTerm;
    this.search = search;
    this.spinnerLevel = spinnerLevel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attaching, so the returned root is detached and the caller
   * decides where it goes.
   */
  @NonNull
  public static ActivityClassForumSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassForumSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to build fitting layout params; the attach flag stays
    // false so that the addView below is the single place where attaching happens.
    View root = inflater.inflate(R.layout.activity_class_forum_search, parent, false);
    // attachToParent true with a null parent fails at addView, so callers pairing true with a
    // parent must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassForumSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten just before every lookup, which is what lets the code after the block
    // report the right view; e.g. a missing search view ends the block with id == R.id.search,
    // after back through rv_term were found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.no_conversation_ctn;
      LinearLayoutCompat noConversationCtn = ViewBindings.findChildViewById(rootView, id);
      if (noConversationCtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_class_forum;
      RecyclerView rvClassForum = ViewBindings.findChildViewById(rootView, id);
      if (rvClassForum == null) {
        break missingId;
      }

      id = R.id.rv_term;
      RecyclerView rvTerm = ViewBindings.findChildViewById(rootView, id);
      if (rvTerm == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.spinnerLevel;
      MaterialSpinner spinnerLevel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLevel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all eight views are found; a root of another layout type makes this cast
      // throw ClassCastException.
      return new ActivityClassForumSearchBinding((ConstraintLayout) rootView, back,
          noConversationCtn, progressBar, rvClassForum, rvTerm, search, spinnerLevel, title);
    }
    // Builds the full resource name, e.g. com.mirenor.android:id/spinnerLevel, so the message
    // shows which id to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
