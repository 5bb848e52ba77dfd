/*
 * Maps the twenty-four child views of the activity_expert_profile layout to public typed fields
 * under a CoordinatorLayout root. These are TextViews, ProgressBars, LinearLayoutCompats, an
 * ImageView, a RoundedImageView and a RecyclerView. Both inflate methods build the tree from that
 * layout and delegate to bind. bind finds each child by id, one after another in a fixed order,
 * and only when all are present does it call the private constructor. A missing child instead
 * raises a NullPointerException naming that id. Every field is final, non-null and set exactly
 * once in the constructor.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class ActivityExpertProfileBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is private and reached through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView allowNotifications;

  @NonNull
  public final ProgressBar allowNotificationsProgressBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnAllowNotifications;

  @NonNull
  public final TextView btnChangeColor;

  @NonNull
  public final TextView btnRenew;

  @NonNull
  public final ProgressBar changeColorProgressBar;

  @NonNull
  public final TextView color;

  @NonNull
  public final TextView expertForumInvite;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final TextView forumSchedules;

  @NonNull
  public final TextView forumSectionsAction;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat3;

  @NonNull
  public final TextView membersAction;

  @NonNull
  public final LinearLayoutCompat membersContainer;

  @NonNull
  public final TextView membersCount;

  @NonNull
  public final ProgressBar membersProgressBar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  /**
   * Typed as RoundedImageView from the roundedimageview library, so the view with the picture id
   * must be that class or a subclass.
   */
  @NonNull
  public final RoundedImageView picture;

  @NonNull
  public final ProgressBar progressBarRefreshSubscription;

  @NonNull
  public final RecyclerView rvForumMembers;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  /**
   * Takes all twenty-four views positionally, in the same order bind passes them. Many
   * neighbouring parameters are TextViews, so a reordering mistake still compiles and silently
   * wires one field to another view.
   */
  private ActivityExpertProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView allowNotifications, @NonNull ProgressBar allowNotificationsProgressBar,
      @NonNull ImageView back, @NonNull TextView btnAllowNotifications,
      @NonNull TextView btnChangeColor, @NonNull TextView btnRenew,
      @NonNull ProgressBar changeColorProgressBar, @NonNull TextView color,
      @NonNull TextView expertForumInvite, @NonNull TextView expiryDate,
      @NonNull TextView forumSchedules, @NonNull TextView forumSectionsAction,
      @NonNull LinearLayoutCompat linearLayoutCompat3, @NonNull TextView membersAction,
      @NonNull LinearLayoutCompat membersContainer, @NonNull TextView membersCount,
      @NonNull ProgressBar membersProgressBar, @NonNull TextView name, @NonNull TextView phone,
      @NonNull RoundedImageView picture, @NonNull ProgressBar progressBarRefreshSubscription,
      @NonNull RecyclerView rvForumMembers, @NonNull TextView title, @NonNull TextView type) {
    this.rootView = rootView;
    this.allowNotifications = allowNotifications;
    this.allowNotificationsProgressBar = allowNotificationsProgressBar;
    this.back = back;
    this.btnAllowNotifications = btnAllowNotifications;
    this.btnChangeColor = btnChangeColor;
    this.btnRenew = btnRenew;
    this.changeColorProgressBar = changeColorProgressBar;
    this.color = color;
    this.expertForumInvite = expertForumInvite;
    this.expiryDate = expiryDate;
    this.forumSchedules = forumSchedules;
    this.forumSectionsAction = forumSectionsAction;
    this.linearLayoutCompat3 = linearLayoutCompat3;
    this.membersAction = membersAction;
    this.membersContainer = membersContainer;
    this.membersCount = membersCount;
    this.membersProgressBar = membersProgressBar;
    this.name = name;
    this.phone = phone;
    this.picture = picture;
    this.progressBarRefreshSubscription = progressBarRefreshSubscription;
    this.rvForumMembers = rvForumMembers;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpertProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout parameters from the file are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpertProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params resolve against it. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_expert_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on a root inflated elsewhere, as long as it holds every required id below it.
   */
  @NonNull
  public static ActivityExpertProfileBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first absence. If both btn_renew (sixth)
      // and phone (nineteenth) are missing, the break happens at btn_renew and phone is never
      // looked up.
      id = R.id.allow_notifications;
      // findChildViewById is generic, so each result is cast to the declared type on assignment. A
      // view with the right id but the wrong class throws ClassCastException here instead of
      // breaking out.
      TextView allowNotifications = ViewBindings.findChildViewById(rootView, id);
      if (allowNotifications == null) {
        break missingId;
      }

      id = R.id.allow_notifications_progress_bar;
      ProgressBar allowNotificationsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (allowNotificationsProgressBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_allow_notifications;
      TextView btnAllowNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowNotifications == null) {
        break missingId;
      }

      id = R.id.btn_change_color;
      TextView btnChangeColor = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeColor == null) {
        break missingId;
      }

      id = R.id.btn_renew;
      TextView btnRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnRenew == null) {
        break missingId;
      }

      id = R.id.change_color_progress_bar;
      ProgressBar changeColorProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (changeColorProgressBar == null) {
        break missingId;
      }

      id = R.id.color;
      TextView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.expert_forum_invite;
      TextView expertForumInvite = ViewBindings.findChildViewById(rootView, id);
      if (expertForumInvite == null) {
        break missingId;
      }

      id = R.id.expiry_date;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.forum_schedules;
      TextView forumSchedules = ViewBindings.findChildViewById(rootView, id);
      if (forumSchedules == null) {
        break missingId;
      }

      id = R.id.forum_sections_action;
      TextView forumSectionsAction = ViewBindings.findChildViewById(rootView, id);
      if (forumSectionsAction == null) {
        break missingId;
      }

      // This id is camelCase, unlike most ids here, and the R.id name must match the layout's id
      // exactly for the lookup to compile.
      id = R.id.linearLayoutCompat3;
      LinearLayoutCompat linearLayoutCompat3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat3 == null) {
        break missingId;
      }

      id = R.id.members_action;
      TextView membersAction = ViewBindings.findChildViewById(rootView, id);
      if (membersAction == null) {
        break missingId;
      }

      id = R.id.members_container;
      LinearLayoutCompat membersContainer = ViewBindings.findChildViewById(rootView, id);
      if (membersContainer == null) {
        break missingId;
      }

      id = R.id.members_count;
      TextView membersCount = ViewBindings.findChildViewById(rootView, id);
      if (membersCount == null) {
        break missingId;
      }

      id = R.id.members_progress_bar;
      ProgressBar membersProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (membersProgressBar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.picture;
      // The cast to RoundedImageView happens on assignment, so an ordinary ImageView under this id
      // fails at this line.
      RoundedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // Another camelCase id. The lookup still goes by the numeric R.id value, not by any naming
      // pattern.
      id = R.id.progressBarRefreshSubscription;
      ProgressBar progressBarRefreshSubscription = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRefreshSubscription == null) {
        break missingId;
      }

      // The member list is found like any other child. Its adapter and contents are set by whoever
      // uses the binding.
      id = R.id.rv_forum_members;
      RecyclerView rvForumMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvForumMembers == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeeded. The root must be a
      // CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityExpertProfileBinding((CoordinatorLayout) rootView, allowNotifications,
          allowNotificationsProgressBar, back, btnAllowNotifications, btnChangeColor, btnRenew,
          changeColorProgressBar, color, expertForumInvite, expiryDate, forumSchedules,
          forumSectionsAction, linearLayoutCompat3, membersAction, membersContainer, membersCount,
          membersProgressBar, name, phone, picture, progressBarRefreshSubscription, rvForumMembers,
          title, type);
    }
    // getResourceName turns the id left at the break into its full resource name, so the exception
    // names the exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
