/*
 * Gives typed access to the row_level_picker layout. Unlike the CoordinatorLayout rows, its root
 * is a LinearLayoutCompat, holding an action icon, a level-name text and a RecyclerView. The
 * inflate overloads create the tree and delegate to bind. Bind finds the three children in order
 * and returns a binding only when each is present; otherwise it throws naming the first missing
 * id.
 */
package com.mirenor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirenor.android.R;

public final class RowLevelPickerBinding implements ViewBinding {
  /**
   * The root is a LinearLayoutCompat here, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView levelName;

  /**
   * Only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvLevelClassPicker;

  private RowLevelPickerBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView action,
      @NonNull TextView levelName, @NonNull RecyclerView rvLevelClassPicker) {
    this.rootView = rootView;
    this.action = action;
    this.levelName = levelName;
    this.rvLevelClassPicker = rvLevelClassPicker;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLevelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the row is built standalone, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLevelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the row rather than the parent. Attaching is
    // left to the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_level_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLevelPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.level_name;
      TextView levelName = ViewBindings.findChildViewById(rootView, id);
      if (levelName == null) {
        break missingId;
      }

      id = R.id.rv_level_class_picker;
      RecyclerView rvLevelClassPicker = ViewBindings.findChildViewById(rootView, id);
      if (rvLevelClassPicker == null) {
        break missingId;
      }

      // A layout whose top element is not a LinearLayoutCompat makes this cast throw
      // ClassCastException.
      return new RowLevelPickerBinding((LinearLayoutCompat) rootView, action, levelName,
          rvLevelClassPicker);
    }
    // Reached only through break. For example, if action and level_name resolve but
    // rv_level_class_picker does not, id points at rv_level_class_picker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
