/*
 * Exposes the message field, close icon, tag layout and confirm text of layout_feedback, on a
 * LinearLayout root, as final fields. Each inflate overload inflates the layout, optionally adds
 * the root to a parent, and then calls bind. bind resolves the four ids in order and builds the
 * object, or throws naming the first id it did not find.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralin.library.view.TagFlowLayout;
import com.drarivel.quotation.dictionary.R;

/**
 * Typed handles to the views of layout_feedback, including the TagFlowLayout from
 * com.briralin.library.
 */
public final class LayoutFeedbackBinding implements ViewBinding {
  /**
   * Returned through getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMsg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TagFlowLayout tagLayout;

  @NonNull
  public final TextView tvSure;

  private LayoutFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText etMsg,
      @NonNull ImageView ivClose, @NonNull TagFlowLayout tagLayout, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.etMsg = etMsg;
    this.ivClose = ivClose;
    this.tagLayout = tagLayout;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams, so the returned root is always the inflated
    // LinearLayout and never the parent.
    View root = inflater.inflate(R.layout.layout_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Each failed lookup leaves its own id in id before breaking out. For example, a layout
    // without tagLayout yields an error naming tagLayout, and tvSure is never looked up.
    missingId: {
      id = R.id.etMsg;
      EditText etMsg = ViewBindings.findChildViewById(rootView, id);
      if (etMsg == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      // findChildViewById is generic, so the assignment fixes the type. A view with this id that
      // is not a TagFlowLayout fails with ClassCastException here rather than the missing-view
      // error.
      TagFlowLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Reached only when all four views exist. The root must be a LinearLayout for this cast to
      // succeed.
      return new LayoutFeedbackBinding((LinearLayout) rootView, etMsg, ivClose, tagLayout, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
