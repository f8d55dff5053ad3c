/*
 * Binds the view_recycler_loading layout: a FrameLayout root holding a FrameLayout, an ImageView
 * and a Material CircularProgressIndicator. bind finds the three children by id and throws naming
 * the first one missing. inflate creates the layout, optionally adds it to a parent, then binds
 * it.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drarivel.quotation.dictionary.R;

public final class ViewRecyclerLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAnswerForceBottom;

  @NonNull
  public final ImageView ivAnswerForceBottom;

  /**
   * Found by id under the root like the other two fields, so it is non-null in every instance.
   */
  @NonNull
  public final CircularProgressIndicator progressAnswer;

  private ViewRecyclerLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flAnswerForceBottom, @NonNull ImageView ivAnswerForceBottom,
      @NonNull CircularProgressIndicator progressAnswer) {
    this.rootView = rootView;
    this.flAnswerForceBottom = flAnswerForceBottom;
    this.ivAnswerForceBottom = ivAnswerForceBottom;
    this.progressAnswer = progressAnswer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecyclerLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecyclerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_recycler_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecyclerLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are checked as fl_answer_force_bottom, iv_answer_force_bottom, progress_answer. If both
    // the image and the indicator are missing, the break happens at iv_answer_force_bottom, so
    // that name is thrown.
    missingId: {
      id = R.id.fl_answer_force_bottom;
      FrameLayout flAnswerForceBottom = ViewBindings.findChildViewById(rootView, id);
      if (flAnswerForceBottom == null) {
        break missingId;
      }

      id = R.id.iv_answer_force_bottom;
      ImageView ivAnswerForceBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswerForceBottom == null) {
        break missingId;
      }

      id = R.id.progress_answer;
      CircularProgressIndicator progressAnswer = ViewBindings.findChildViewById(rootView, id);
      if (progressAnswer == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type throws ClassCastException rather
      // than the missing-view error.
      return new ViewRecyclerLoadingBinding((FrameLayout) rootView, flAnswerForceBottom,
          ivAnswerForceBottom, progressAnswer);
    }
    // Converts the int id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
