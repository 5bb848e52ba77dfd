/*
 * Gives callers typed access to the views of the expert-forum layout, whose root is a
 * CoordinatorLayout. Both inflate methods build the tree from R.layout.activity_expert_forum and
 * pass its root to bind. bind looks up twenty-two child views by ID in a fixed order and hands
 * them to the private constructor. One of them, select_attachment_layout, is not stored as a view:
 * its own binding is stored instead, so its inner views are reached through that object. bind
 * throws at the first ID it cannot find, so every instance holds all of its fields.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class ActivityExpertForumBinding implements ViewBinding {
  /**
   * Top of the tree. bind casts to CoordinatorLayout only after every lookup succeeds.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView btnAttach;

  @NonNull
  public final ImageView btnSend;

  /**
   * Despite the field name, this is a ConstraintLayout found by R.id.coordinatorLayout below the
   * root. It is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final LinearLayoutCompat coordinatorLayoutAdministrators;

  @NonNull
  public final TextView daysLeft;

  @NonNull
  public final RoundedImageView menu;

  @NonNull
  public final EditText message;

  @NonNull
  public final TextView messageVar;

  @NonNull
  public final ImageView pictureVar;

  /**
   * progressBarForumMessages, progressBarMessage and uploadProgressBar are three separate views,
   * each with its own ID.
   */
  @NonNull
  public final ProgressBar progressBarForumMessages;

  @NonNull
  public final ProgressBar progressBarMessage;

  /**
   * rvExpertForumAdministrators and rvExpertForumMessages are separate lists found by separate
   * IDs.
   */
  @NonNull
  public final RecyclerView rvExpertForumAdministrators;

  @NonNull
  public final RecyclerView rvExpertForumMessages;

  @NonNull
  public final LinearLayoutCompat scheduleContainer;

  /**
   * The binding built from the view with ID select_attachment_layout. It is created during bind,
   * before the remaining lookups run.
   */
  @NonNull
  public final SelectAttachmentLayoutBinding selectAttachmentLayout;

  @NonNull
  public final LinearLayoutCompat selectedAttachmentCtn;

  @NonNull
  public final TextView selectedAttachmentHeading;

  @NonNull
  public final TextView timeVar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleVar;

  @NonNull
  public final ProgressBar uploadProgressBar;

  /**
   * Private, so bind is the only way to get an instance. Each argument is stored as given, with no
   * checks of its own.
   */
  private ActivityExpertForumBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView back,
      @NonNull ImageView btnAttach, @NonNull ImageView btnSend,
      @NonNull ConstraintLayout coordinatorLayout,
      @NonNull LinearLayoutCompat coordinatorLayoutAdministrators, @NonNull TextView daysLeft,
      @NonNull RoundedImageView menu, @NonNull EditText message, @NonNull TextView messageVar,
      @NonNull ImageView pictureVar, @NonNull ProgressBar progressBarForumMessages,
      @NonNull ProgressBar progressBarMessage, @NonNull RecyclerView rvExpertForumAdministrators,
      @NonNull RecyclerView rvExpertForumMessages,
      @NonNull LinearLayoutCompat scheduleContainer,
      @NonNull SelectAttachmentLayoutBinding selectAttachmentLayout,
      @NonNull LinearLayoutCompat selectedAttachmentCtn,
      @NonNull TextView selectedAttachmentHeading, @NonNull TextView timeVar,
      @NonNull TextView title, @NonNull TextView titleVar,
      @NonNull ProgressBar uploadProgressBar) {
    this.rootView = rootView;
    this.back = back;
    this.btnAttach = btnAttach;
    this.btnSend = btnSend;
    this.coordinatorLayout = coordinatorLayout;
    this.coordinatorLayoutAdministrators = coordinatorLayoutAdministrators;
    this.daysLeft = daysLeft;
    this.menu = menu;
    this.message = message;
    this.messageVar = messageVar;
    this.pictureVar = pictureVar;
    this.progressBarForumMessages = progressBarForumMessages;
    this.progressBarMessage = progressBarMessage;
    this.rvExpertForumAdministrators = rvExpertForumAdministrators;
    this.rvExpertForumMessages = rvExpertForumMessages;
    this.scheduleContainer = scheduleContainer;
    this.selectAttachmentLayout = selectAttachmentLayout;
    this.selectedAttachmentCtn = selectedAttachmentCtn;
    this.selectedAttachmentHeading = selectedAttachmentHeading;
    this.timeVar = timeVar;
    this.title = title;
    this.titleVar = titleVar;
    this.uploadProgressBar = uploadProgressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no parent layout params and is left unattached.
   */
  @NonNull
  public static ActivityExpertForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent whenever attachToParent is true, because parent.addView is then called
   * on it.
   */
  @NonNull
  public static ActivityExpertForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent; a non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_expert_forum, parent, false);
    // Attaching after inflation keeps root as the view passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks IDs in the order of the fields. Example: if back, btn_attach and btn_send are found but
   * coordinatorLayout is not, the exception names coordinatorLayout, whatever else is also
   * missing.
   */
  @NonNull
  public static ActivityExpertForumBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_attach;
      ImageView btnAttach = ViewBindings.findChildViewById(rootView, id);
      if (btnAttach == null) {
        break missingId;
      }

      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      ConstraintLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout_administrators;
      LinearLayoutCompat coordinatorLayoutAdministrators = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayoutAdministrators == null) {
        break missingId;
      }

      id = R.id.days_left;
      TextView daysLeft = ViewBindings.findChildViewById(rootView, id);
      if (daysLeft == null) {
        break missingId;
      }

      id = R.id.menu;
      RoundedImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageVar;
      TextView messageVar = ViewBindings.findChildViewById(rootView, id);
      if (messageVar == null) {
        break missingId;
      }

      id = R.id.pictureVar;
      ImageView pictureVar = ViewBindings.findChildViewById(rootView, id);
      if (pictureVar == null) {
        break missingId;
      }

      id = R.id.progress_bar_forum_messages;
      ProgressBar progressBarForumMessages = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForumMessages == null) {
        break missingId;
      }

      id = R.id.progress_bar_message;
      ProgressBar progressBarMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMessage == null) {
        break missingId;
      }

      id = R.id.rv_expert_forum_administrators;
      RecyclerView rvExpertForumAdministrators = ViewBindings.findChildViewById(rootView, id);
      if (rvExpertForumAdministrators == null) {
        break missingId;
      }

      id = R.id.rv_expert_forum_messages;
      RecyclerView rvExpertForumMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvExpertForumMessages == null) {
        break missingId;
      }

      id = R.id.scheduleContainer;
      LinearLayoutCompat scheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleContainer == null) {
        break missingId;
      }

      // Only presence is checked here. The view is kept as a plain View because nothing but the
      // nested binding below uses its type.
      id = R.id.select_attachment_layout;
      View selectAttachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectAttachmentLayout == null) {
        break missingId;
      }
      // Builds the nested binding from the found view. Its result, not the raw view, is what the
      // constructor receives.
      SelectAttachmentLayoutBinding binding_selectAttachmentLayout = SelectAttachmentLayoutBinding.bind(selectAttachmentLayout);

      id = R.id.selectedAttachmentCtn;
      LinearLayoutCompat selectedAttachmentCtn = ViewBindings.findChildViewById(rootView, id);
      if (selectedAttachmentCtn == null) {
        break missingId;
      }

      id = R.id.selectedAttachmentHeading;
      TextView selectedAttachmentHeading = ViewBindings.findChildViewById(rootView, id);
      if (selectedAttachmentHeading == null) {
        break missingId;
      }

      id = R.id.timeVar;
      TextView timeVar = ViewBindings.findChildViewById(rootView, id);
      if (timeVar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleVar;
      TextView titleVar = ViewBindings.findChildViewById(rootView, id);
      if (titleVar == null) {
        break missingId;
      }

      id = R.id.upload_progress_bar;
      ProgressBar uploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. The nested binding goes into
      // the selectAttachmentLayout slot.
      return new ActivityExpertForumBinding((CoordinatorLayout) rootView, back, btnAttach, btnSend,
          coordinatorLayout, coordinatorLayoutAdministrators, daysLeft, menu, message, messageVar,
          pictureVar, progressBarForumMessages, progressBarMessage, rvExpertForumAdministrators,
          rvExpertForumMessages, scheduleContainer, binding_selectAttachmentLayout,
          selectedAttachmentCtn, selectedAttachmentHeading, timeVar, title, titleVar,
          uploadProgressBar);
    }
    // id still holds the ID that failed. getResourceName turns it into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No instance is built on this path; the caller gets a NullPointerException naming the missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
