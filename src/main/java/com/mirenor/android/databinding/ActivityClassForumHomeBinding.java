/*
 * Binds the views of the activity_class_forum_home layout to typed public fields so an activity
 * can reach them without its own lookups. Both inflate overloads end in bind, and bind can also be
 * given a root inflated elsewhere. bind looks up seven required child views in a fixed order and
 * throws NullPointerException naming the first id it cannot find, so any binding it returns has
 * every field non-null. All fields are final and set once in the private constructor.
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

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mirenor.android.R;

public final class ActivityClassForumHomeBinding implements ViewBinding {
  /**
   * Root of the layout, reachable only through getRoot; its type is ConstraintLayout because bind
   * casts the root view to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ExtendedFloatingActionButton buttonJoinAClassForum;

  @NonNull
  public final LinearLayoutCompat ctnNoClassForums;

  @NonNull
  public final TextView myDashboard;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvClassForum;

  @NonNull
  public final TextView title;

  private ActivityClassForumHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ExtendedFloatingActionButton buttonJoinAClassForum,
      @NonNull LinearLayoutCompat ctnNoClassForums, @NonNull TextView myDashboard,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvClassForum,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.buttonJoinAClassForum = buttonJoinAClassForum;
    this.ctnNoClassForums = ctnNoClassForums;
    this.myDashboard = myDashboard;
    this.progressBar = progressBar;
    this.rvClassForum = rvClassForum;
    this.title = title;
  }

  /**
   * Returns the same root that bind received, so the binding's fields are children of this view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is never attached here and gets no parent-specific layout
   * params; the caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityClassForumHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassForumHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params suit that parent; attaching is left to
    // the explicit addView below rather than to the inflater.
    View root = inflater.inflate(R.layout.activity_class_forum_home, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassForumHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before searching, so on a break id holds the lookup that failed; e.g.
    // if back is found but button_join_a_class_forum is not, the block exits with id equal to
    // R.id.button_join_a_class_forum and the last five lookups never run.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button_join_a_class_forum;
      ExtendedFloatingActionButton buttonJoinAClassForum = ViewBindings.findChildViewById(rootView, id);
      if (buttonJoinAClassForum == null) {
        break missingId;
      }

      id = R.id.ctn_no_class_forums;
      LinearLayoutCompat ctnNoClassForums = ViewBindings.findChildViewById(rootView, id);
      if (ctnNoClassForums == null) {
        break missingId;
      }

      id = R.id.my_dashboard;
      TextView myDashboard = ViewBindings.findChildViewById(rootView, id);
      if (myDashboard == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; if the root is not a ConstraintLayout, this
      // cast throws ClassCastException instead of the missing-view error.
      return new ActivityClassForumHomeBinding((ConstraintLayout) rootView, back,
          buttonJoinAClassForum, ctnNoClassForums, myDashboard, progressBar, rvClassForum, title);
    }
    // id is always an R.id value here, so the name resolves, e.g. com.mirenor.android:id/back.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, so a layout lacking several ids fails once per id as
    // each is restored in turn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
