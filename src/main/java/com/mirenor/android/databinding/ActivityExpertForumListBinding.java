/*
 * Gives callers typed access to the four child views of the expert-forum-list layout and to its
 * ConstraintLayout root. inflate builds the tree from R.layout.activity_expert_forum_list and
 * passes the root to bind. bind finds each child by ID, throws at the first one that is missing,
 * and only otherwise constructs the instance.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class ActivityExpertForumListBinding implements ViewBinding {
  /**
   * bind casts the received view to ConstraintLayout only after all four lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvForum;

  @NonNull
  public final TextView title;

  private ActivityExpertForumListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvForum, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.progressBar = progressBar;
    this.rvForum = rvForum;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpertForumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is then called.
   */
  @NonNull
  public static ActivityExpertForumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own root even when a parent is given.
    View root = inflater.inflate(R.layout.activity_expert_forum_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is back, progress_bar, rv_forum, title. If both rv_forum and title are missing, only
   * rv_forum is reported.
   */
  @NonNull
  public static ActivityExpertForumListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_forum;
      RecyclerView rvForum = ViewBindings.findChildViewById(rootView, id);
      if (rvForum == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityExpertForumListBinding((ConstraintLayout) rootView, back, progressBar,
          rvForum, title);
    }
    // Converts the failing ID to its full resource name and throws a NullPointerException with it,
    // so no instance exists without all four views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
