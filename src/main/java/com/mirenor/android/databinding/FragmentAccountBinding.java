/*
 * Binds the account screen layout to typed references for its views. The inflate methods build the
 * view tree from R.layout.fragment_account, add it to a parent if asked, and pass the root to
 * bind. bind looks up twenty-two descendants by ID in a fixed order, then passes them and the
 * root, cast to FrameLayout, to the private constructor. The first ID that is not found stops the
 * lookups and raises a NullPointerException that names it, so a binding that is returned has every
 * field set. The object holds only these final references and keeps no other state.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;

public final class FragmentAccountBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast from the view given to bind. Every public field below is a view
   * found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView affiliateDescription;

  @NonNull
  public final TextView affiliateHeading;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LinearLayoutCompat appVersionCtn;

  /**
   * The button-named rows buttonFaq through buttonWallet, like logout, are LinearLayout
   * containers; only buttonJoin and teacherJoinButton are typed Button.
   */
  @NonNull
  public final LinearLayout buttonFaq;

  @NonNull
  public final LinearLayout buttonInbox;

  @NonNull
  public final Button buttonJoin;

  @NonNull
  public final LinearLayout buttonMyPaymentHistory;

  @NonNull
  public final LinearLayout buttonMyProfile;

  @NonNull
  public final LinearLayout buttonPrimeForumPosts;

  @NonNull
  public final LinearLayout buttonSettings;

  @NonNull
  public final LinearLayout buttonTestScores;

  @NonNull
  public final LinearLayout buttonWallet;

  @NonNull
  public final LinearLayout logout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  @NonNull
  public final RoundedImageView picture;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView teacherDescription;

  @NonNull
  public final TextView teacherHeading;

  @NonNull
  public final Button teacherJoinButton;

  @NonNull
  public final TextView termsAndConditions;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already passed
   * bind's null check.
   */
  private FragmentAccountBinding(@NonNull FrameLayout rootView,
      @NonNull TextView affiliateDescription, @NonNull TextView affiliateHeading,
      @NonNull TextView appVersion, @NonNull LinearLayoutCompat appVersionCtn,
      @NonNull LinearLayout buttonFaq, @NonNull LinearLayout buttonInbox, @NonNull Button buttonJoin,
      @NonNull LinearLayout buttonMyPaymentHistory, @NonNull LinearLayout buttonMyProfile,
      @NonNull LinearLayout buttonPrimeForumPosts, @NonNull LinearLayout buttonSettings,
      @NonNull LinearLayout buttonTestScores, @NonNull LinearLayout buttonWallet,
      @NonNull LinearLayout logout, @NonNull TextView name, @NonNull TextView phone,
      @NonNull RoundedImageView picture, @NonNull TextView privacyPolicy,
      @NonNull TextView teacherDescription, @NonNull TextView teacherHeading,
      @NonNull Button teacherJoinButton, @NonNull TextView termsAndConditions) {
    this.rootView = rootView;
    this.affiliateDescription = affiliateDescription;
    this.affiliateHeading = affiliateHeading;
    this.appVersion = appVersion;
    this.appVersionCtn = appVersionCtn;
    this.buttonFaq = buttonFaq;
    this.buttonInbox = buttonInbox;
    this.buttonJoin = buttonJoin;
    this.buttonMyPaymentHistory = buttonMyPaymentHistory;
    this.buttonMyProfile = buttonMyProfile;
    this.buttonPrimeForumPosts = buttonPrimeForumPosts;
    this.buttonSettings = buttonSettings;
    this.buttonTestScores = buttonTestScores;
    this.buttonWallet = buttonWallet;
    this.logout = logout;
    this.name = name;
    this.phone = phone;
    this.picture = picture;
    this.privacyPolicy = privacyPolicy;
    this.teacherDescription = teacherDescription;
    this.teacherHeading = teacherHeading;
    this.teacherJoinButton = teacherJoinButton;
    this.termsAndConditions = termsAndConditions;
  }

  /**
   * Narrows ViewBinding.getRoot() to FrameLayout, so callers can use FrameLayout methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent. LayoutInflater then makes no LayoutParams for the root from its layout_
   * attributes, and nothing is attached.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams suited to it. Attaching is always
    // false here, and the flag below controls it instead.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // Precondition: attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so if a view is missing the exception is thrown while
    // the root stays in parent.
    return bind(root);
  }

  /**
   * Works on any view, not just one inflated here, as long as it has the required IDs beneath it
   * and is a FrameLayout.
   */
  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block. id still holds the ID that was just
    // tried, and the code after the block turns it into the error.
    missingId: {
      // Lookups run in this order and id is written before each search. So the error reports the
      // first missing view, not a later one.
      id = R.id.affiliate_description;
      TextView affiliateDescription = ViewBindings.findChildViewById(rootView, id);
      if (affiliateDescription == null) {
        break missingId;
      }

      id = R.id.affiliate_heading;
      TextView affiliateHeading = ViewBindings.findChildViewById(rootView, id);
      if (affiliateHeading == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.appVersionCtn;
      LinearLayoutCompat appVersionCtn = ViewBindings.findChildViewById(rootView, id);
      if (appVersionCtn == null) {
        break missingId;
      }

      id = R.id.button_faq;
      LinearLayout buttonFaq = ViewBindings.findChildViewById(rootView, id);
      if (buttonFaq == null) {
        break missingId;
      }

      id = R.id.button_inbox;
      LinearLayout buttonInbox = ViewBindings.findChildViewById(rootView, id);
      if (buttonInbox == null) {
        break missingId;
      }

      id = R.id.button_join;
      Button buttonJoin = ViewBindings.findChildViewById(rootView, id);
      if (buttonJoin == null) {
        break missingId;
      }

      id = R.id.button_my_payment_history;
      LinearLayout buttonMyPaymentHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyPaymentHistory == null) {
        break missingId;
      }

      id = R.id.button_my_profile;
      LinearLayout buttonMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyProfile == null) {
        break missingId;
      }

      id = R.id.button_prime_forum_posts;
      LinearLayout buttonPrimeForumPosts = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrimeForumPosts == null) {
        break missingId;
      }

      id = R.id.button_settings;
      LinearLayout buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.button_test_scores;
      LinearLayout buttonTestScores = ViewBindings.findChildViewById(rootView, id);
      if (buttonTestScores == null) {
        break missingId;
      }

      id = R.id.button_wallet;
      LinearLayout buttonWallet = ViewBindings.findChildViewById(rootView, id);
      if (buttonWallet == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayout logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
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
      RoundedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.teacher_description;
      TextView teacherDescription = ViewBindings.findChildViewById(rootView, id);
      if (teacherDescription == null) {
        break missingId;
      }

      id = R.id.teacher_heading;
      TextView teacherHeading = ViewBindings.findChildViewById(rootView, id);
      if (teacherHeading == null) {
        break missingId;
      }

      id = R.id.teacher_join_button;
      Button teacherJoinButton = ViewBindings.findChildViewById(rootView, id);
      if (teacherJoinButton == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      TextView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeed. Throws ClassCastException if the root is
      // not a FrameLayout.
      return new FragmentAccountBinding((FrameLayout) rootView, affiliateDescription,
          affiliateHeading, appVersion, appVersionCtn, buttonFaq, buttonInbox, buttonJoin,
          buttonMyPaymentHistory, buttonMyProfile, buttonPrimeForumPosts, buttonSettings,
          buttonTestScores, buttonWallet, logout, name, phone, picture, privacyPolicy,
          teacherDescription, teacherHeading, teacherJoinButton, termsAndConditions);
    }
    // getResourceName gives the full package:type/entry form. For example, if the eleven lookups
    // before button_wallet succeed and it is missing, the message ends with the app package
    // followed by :id/button_wallet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
