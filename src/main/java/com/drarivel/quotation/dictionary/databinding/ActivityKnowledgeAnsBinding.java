/*
 * Holds typed references to the views of the activity_knowledge_ans layout, with a LinearLayout
 * root. Inflating goes through inflate and then bind. bind checks three children in turn: a
 * fragment container, a layout of recommended questions and its RecyclerView. It throws on the
 * first missing one, so a binding it returns always has all three set.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivityKnowledgeAnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView flKnowledge;

  @NonNull
  public final LinearLayout llRecommendQuestions;

  @NonNull
  public final RecyclerView recyclerRecommendQuestions;

  private ActivityKnowledgeAnsBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView flKnowledge, @NonNull LinearLayout llRecommendQuestions,
      @NonNull RecyclerView recyclerRecommendQuestions) {
    this.rootView = rootView;
    this.flKnowledge = flKnowledge;
    this.llRecommendQuestions = llRecommendQuestions;
    this.recyclerRecommendQuestions = recyclerRecommendQuestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKnowledgeAnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKnowledgeAnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here, and attaching happens in the step after this one,
    // before bind runs.
    View root = inflater.inflate(R.layout.activity_knowledge_ans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKnowledgeAnsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    // Each failed lookup breaks out of this labelled block with id left on the missing view,
    // skipping the constructor call.
    missingId: {
      id = R.id.flKnowledge;
      FragmentContainerView flKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (flKnowledge == null) {
        break missingId;
      }

      id = R.id.ll_recommend_questions;
      LinearLayout llRecommendQuestions = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendQuestions == null) {
        break missingId;
      }

      id = R.id.recycler_recommend_questions;
      RecyclerView recyclerRecommendQuestions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecommendQuestions == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind also fails with a ClassCastException if the
      // layout's root type differs.
      return new ActivityKnowledgeAnsBinding((LinearLayout) rootView, flKnowledge,
          llRecommendQuestions, recyclerRecommendQuestions);
    }
    // The resource name is resolved only on the failure path, so successful binds never do this
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
