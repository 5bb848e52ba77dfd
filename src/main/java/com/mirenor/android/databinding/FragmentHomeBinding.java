/*
 * Binds the home screen layout to typed references for fourteen child views, with a
 * LinearLayoutCompat root. inflate builds the tree from R.layout.fragment_home, attaches it to a
 * parent only when asked, and calls bind. bind finds each child by ID in a set order, and the
 * first ID it cannot find becomes a NullPointerException naming it. A returned binding therefore
 * has every field non-null. Field types follow the views found, not the field names:
 * coordinatorLayout holds a ConstraintLayout and edtSearch holds a CoordinatorLayout.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mirenor.android.R;
import com.synnapps.carouselview.CarouselView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast in bind from the view passed in, so that view must be a
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView buttonOpen;

  @NonNull
  public final CarouselView carouselView;

  /**
   * Typed ConstraintLayout. Code that treats it as a CoordinatorLayout, as the name suggests,
   * would not compile.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  /**
   * Typed CoordinatorLayout even though its ID reads like a search input. A cast to a text field
   * would fail.
   */
  @NonNull
  public final CoordinatorLayout edtSearch;

  @NonNull
  public final MaterialCardView instructorsResourcesCard;

  @NonNull
  public final RoundedImageView ion;

  @NonNull
  public final TextView levelClass;

  /**
   * progressBar and progressBarPosts are separate ProgressBar views with their own IDs. Showing
   * one does not affect the other.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarPosts;

  @NonNull
  public final RoundedImageView roundedImageView2;

  @NonNull
  public final RecyclerView rvPost;

  @NonNull
  public final RecyclerView rvQuickLinks;

  @NonNull
  public final RecyclerView rvSubjectHome;

  @NonNull
  public final TextView textView6;

  /**
   * Private, so instances come only from bind, after each child has been found.
   */
  private FragmentHomeBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView buttonOpen,
      @NonNull CarouselView carouselView, @NonNull ConstraintLayout coordinatorLayout,
      @NonNull CoordinatorLayout edtSearch, @NonNull MaterialCardView instructorsResourcesCard,
      @NonNull RoundedImageView ion, @NonNull TextView levelClass,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarPosts,
      @NonNull RoundedImageView roundedImageView2, @NonNull RecyclerView rvPost,
      @NonNull RecyclerView rvQuickLinks, @NonNull RecyclerView rvSubjectHome,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.buttonOpen = buttonOpen;
    this.carouselView = carouselView;
    this.coordinatorLayout = coordinatorLayout;
    this.edtSearch = edtSearch;
    this.instructorsResourcesCard = instructorsResourcesCard;
    this.ion = ion;
    this.levelClass = levelClass;
    this.progressBar = progressBar;
    this.progressBarPosts = progressBarPosts;
    this.roundedImageView2 = roundedImageView2;
    this.rvPost = rvPost;
    this.rvQuickLinks = rvQuickLinks;
    this.rvSubjectHome = rvSubjectHome;
    this.textView6 = textView6;
  }

  /**
   * Covariant override: returns the root as LinearLayoutCompat rather than View.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only shapes LayoutParams, and attaching
    // happens below if requested.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after an attach, the root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves the block with id set to the ID just tried, for the error built after
    // it.
    missingId: {
      id = R.id.button_open;
      TextView buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.carouselView;
      CarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      ConstraintLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.edt_search;
      CoordinatorLayout edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.instructors_resources_card;
      MaterialCardView instructorsResourcesCard = ViewBindings.findChildViewById(rootView, id);
      if (instructorsResourcesCard == null) {
        break missingId;
      }

      id = R.id.ion;
      RoundedImageView ion = ViewBindings.findChildViewById(rootView, id);
      if (ion == null) {
        break missingId;
      }

      id = R.id.level_class;
      TextView levelClass = ViewBindings.findChildViewById(rootView, id);
      if (levelClass == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_posts;
      ProgressBar progressBarPosts = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPosts == null) {
        break missingId;
      }

      id = R.id.roundedImageView2;
      RoundedImageView roundedImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (roundedImageView2 == null) {
        break missingId;
      }

      id = R.id.rv_post;
      RecyclerView rvPost = ViewBindings.findChildViewById(rootView, id);
      if (rvPost == null) {
        break missingId;
      }

      id = R.id.rv_quick_links;
      RecyclerView rvQuickLinks = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickLinks == null) {
        break missingId;
      }

      id = R.id.rv_subject_home;
      RecyclerView rvSubjectHome = ViewBindings.findChildViewById(rootView, id);
      if (rvSubjectHome == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Runs only when all fourteen lookups succeed. A root that is not a LinearLayoutCompat
      // throws ClassCastException.
      return new FragmentHomeBinding((LinearLayoutCompat) rootView, buttonOpen, carouselView,
          coordinatorLayout, edtSearch, instructorsResourcesCard, ion, levelClass, progressBar,
          progressBarPosts, roundedImageView2, rvPost, rvQuickLinks, rvSubjectHome, textView6);
    }
    // For example, if carouselView is absent, button_open has been found and id holds
    // R.id.carouselView, so the message names the carouselView ID in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
