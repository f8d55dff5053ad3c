/*
 * Binds the view_title_text layout: a LinearLayout root holding four ImageViews and two TextViews.
 * inflate creates the layout and calls bind. bind looks up all six children by id in a fixed order
 * and throws a NullPointerException naming the first one it cannot find.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ViewTitleTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three numbered action images are looked up in number order, before the back image.
   */
  @NonNull
  public final ImageView viewIvAction1;

  @NonNull
  public final ImageView viewIvAction2;

  @NonNull
  public final ImageView viewIvAction3;

  @NonNull
  public final ImageView viewIvBack;

  @NonNull
  public final TextView viewTvLeft;

  @NonNull
  public final TextView viewTvTitle;

  /**
   * Private; only bind calls it, after all six lookups succeeded, so every field is non-null.
   */
  private ViewTitleTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView viewIvAction1,
      @NonNull ImageView viewIvAction2, @NonNull ImageView viewIvAction3,
      @NonNull ImageView viewIvBack, @NonNull TextView viewTvLeft, @NonNull TextView viewTvTitle) {
    this.rootView = rootView;
    this.viewIvAction1 = viewIvAction1;
    this.viewIvAction2 = viewIvAction2;
    this.viewIvAction3 = viewIvAction3;
    this.viewIvBack = viewIvBack;
    this.viewTvLeft = viewTvLeft;
    this.viewTvTitle = viewTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind sees only the new root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_title_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order is action 1, 2, 3, back, left text, title. If view_iv_action_2 and view_tv_title are
    // both missing, id stops at view_iv_action_2 and only that name is thrown.
    missingId: {
      id = R.id.view_iv_action_1;
      ImageView viewIvAction1 = ViewBindings.findChildViewById(rootView, id);
      if (viewIvAction1 == null) {
        break missingId;
      }

      id = R.id.view_iv_action_2;
      ImageView viewIvAction2 = ViewBindings.findChildViewById(rootView, id);
      if (viewIvAction2 == null) {
        break missingId;
      }

      id = R.id.view_iv_action_3;
      ImageView viewIvAction3 = ViewBindings.findChildViewById(rootView, id);
      if (viewIvAction3 == null) {
        break missingId;
      }

      id = R.id.view_iv_back;
      ImageView viewIvBack = ViewBindings.findChildViewById(rootView, id);
      if (viewIvBack == null) {
        break missingId;
      }

      id = R.id.view_tv_left;
      TextView viewTvLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewTvLeft == null) {
        break missingId;
      }

      id = R.id.view_tv_title;
      TextView viewTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ViewTitleTextBinding((LinearLayout) rootView, viewIvAction1, viewIvAction2,
          viewIvAction3, viewIvBack, viewTvLeft, viewTvTitle);
    }
    // getResourceName maps the int id to its full name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
