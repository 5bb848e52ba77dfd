/*
 * Gives typed access to the back ImageView, ProgressBar and RecyclerView of the
 * activity_expert_forum_sections layout, whose root is a ConstraintLayout. inflate builds the tree
 * and calls bind, and bind resolves each id in order before the private constructor stores the
 * results in final fields. Only one instance is built per bind call, and its fields always point
 * into that one root.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class ActivityExpertForumSectionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ProgressBar progressBarForumMessages;

  @NonNull
  public final RecyclerView rvExpertForumMessages;

  private ActivityExpertForumSectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull ProgressBar progressBarForumMessages,
      @NonNull RecyclerView rvExpertForumMessages) {
    this.rootView = rootView;
    this.back = back;
    this.progressBarForumMessages = progressBarForumMessages;
    this.rvExpertForumMessages = rvExpertForumMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpertForumSectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters from the layout file get no container to
    // resolve against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpertForumSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_expert_forum_sections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpertForumSectionsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.back;
      // The generic lookup is cast to the declared type on assignment, so a view of the wrong type
      // fails here with ClassCastException.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.progress_bar_forum_messages;
      ProgressBar progressBarForumMessages = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForumMessages == null) {
        break missingId;
      }

      id = R.id.rv_expert_forum_messages;
      RecyclerView rvExpertForumMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvExpertForumMessages == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view. The root must be a ConstraintLayout for
      // this cast to succeed.
      return new ActivityExpertForumSectionsBinding((ConstraintLayout) rootView, back,
          progressBarForumMessages, rvExpertForumMessages);
    }
    // getResourceName turns the numeric id into its resource name for the message. Only the first
    // missing id is named, because the later lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
