package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.learning.LearningChildBlueView;

/**
 * Binds item_commen_learning. Its ids are a subset of view_commen_learning_maps, so the fields have
 * the same names as in ViewCommenLearningMapsBinding. view_think must be a LearningChildBlueView.
 */
public final class ItemCommenLearningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flParent1;

  @NonNull
  public final ImageView ivStep2;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llUpperLevel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LearningChildBlueView viewThink;

  private ItemCommenLearningBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flParent1,
      @NonNull ImageView ivStep2, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llUpperLevel, @NonNull RecyclerView recyclerView,
      @NonNull LearningChildBlueView viewThink) {
    this.rootView = rootView;
    this.flParent1 = flParent1;
    this.ivStep2 = ivStep2;
    this.llContent = llContent;
    this.llUpperLevel = llUpperLevel;
    this.recyclerView = recyclerView;
    this.viewThink = viewThink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommenLearningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommenLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens once, below.
    View root = inflater.inflate(R.layout.item_commen_learning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommenLearningBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view is reported by its name.
    int id;
    missingId: {
      id = R.id.fl_parent_1;
      FrameLayout flParent1 = ViewBindings.findChildViewById(rootView, id);
      if (flParent1 == null) {
        break missingId;
      }

      id = R.id.iv_step2;
      ImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_upper_level;
      LinearLayout llUpperLevel = ViewBindings.findChildViewById(rootView, id);
      if (llUpperLevel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_think;
      LearningChildBlueView viewThink = ViewBindings.findChildViewById(rootView, id);
      if (viewThink == null) {
        break missingId;
      }

      // A root of another type than LinearLayout throws ClassCastException here.
      return new ItemCommenLearningBinding((LinearLayout) rootView, flParent1, ivStep2, llContent,
          llUpperLevel, recyclerView, viewThink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
