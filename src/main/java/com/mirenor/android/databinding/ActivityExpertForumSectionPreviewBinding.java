/*
 * Holds typed references to the views of the activity_expert_forum_section_preview layout: an
 * ImageView, a ProgressBar, a RecyclerView and a TextView under a ConstraintLayout root. The
 * inflate methods build the view tree from that layout and pass its root to bind. bind looks up
 * each child by id in a fixed order and hands them all to the private constructor. Instances come
 * only from inflate or bind, and each field is set once and is non-null from then on.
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

public final class ActivityExpertForumSectionPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ProgressBar progressBarForumMessages;

  @NonNull
  public final RecyclerView rvExpertForumMessages;

  @NonNull
  public final TextView title;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private ActivityExpertForumSectionPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull ProgressBar progressBarForumMessages,
      @NonNull RecyclerView rvExpertForumMessages, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.progressBarForumMessages = progressBarForumMessages;
    this.rvExpertForumMessages = rvExpertForumMessages;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpertForumSectionPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpertForumSectionPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it. Attaching
    // is left to the explicit addView below, so the tree is inflated the same way either way, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_expert_forum_section_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpertForumSectionPreviewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById is generic, so its result is cast to ImageView on assignment. A view
      // with this id but of another type throws ClassCastException here instead of giving null.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityExpertForumSectionPreviewBinding((ConstraintLayout) rootView, back,
          progressBarForumMessages, rvExpertForumMessages, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
