/*
 * Holds typed references to the views of the activity_knowledge layout, with a LinearLayout root.
 * These include an app bar, the project's chat input and cover-click views, a fragment container
 * for files, and an included title layout exposed as its own nested binding. inflate builds the
 * tree and defers to bind. bind looks up each child by id in a fixed order, wraps the title view
 * with ViewTitleTextBinding.bind, and throws naming the first missing id, so a returned binding
 * has every field set.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.ChatInputAndMoreActionsView;
import com.drarivel.quotation.dictionary.ui.view.CoverClickView;

public final class ActivityKnowledgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ChatInputAndMoreActionsView chatInput;

  @NonNull
  public final CoverClickView coverClickView;

  @NonNull
  public final FragmentContainerView flFiles;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout llRecommendQuestions;

  @NonNull
  public final RecyclerView recyclerRecommendQuestions;

  /**
   * Unlike the other fields, title is a nested binding rather than a view, so callers reach the
   * included layout's children through title and its root through title.getRoot().
   */
  @NonNull
  public final ViewTitleTextBinding title;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ActivityKnowledgeBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ChatInputAndMoreActionsView chatInput,
      @NonNull CoverClickView coverClickView, @NonNull FragmentContainerView flFiles,
      @NonNull ImageView iv, @NonNull LinearLayout llRecommendQuestions,
      @NonNull RecyclerView recyclerRecommendQuestions, @NonNull ViewTitleTextBinding title,
      @NonNull TextView tvDes, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.chatInput = chatInput;
    this.coverClickView = coverClickView;
    this.flFiles = flFiles;
    this.iv = iv;
    this.llRecommendQuestions = llRecommendQuestions;
    this.recyclerRecommendQuestions = recyclerRecommendQuestions;
    this.title = title;
    this.tvDes = tvDes;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root comes back unattached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done by addView below, so the root
    // is in the parent before bind runs.
    View root = inflater.inflate(R.layout.activity_knowledge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKnowledgeBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.chatInput;
      ChatInputAndMoreActionsView chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.cover_click_view;
      CoverClickView coverClickView = ViewBindings.findChildViewById(rootView, id);
      if (coverClickView == null) {
        break missingId;
      }

      id = R.id.fl_files;
      FragmentContainerView flFiles = ViewBindings.findChildViewById(rootView, id);
      if (flFiles == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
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

      id = R.id.title;
      // The include is first found as a plain View, because its own children are resolved by a
      // separate binding class.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested binding is built before tv_des, tv_time and tv_title are checked. If one of
      // those turns out to be missing, this work is discarded and the method still throws.
      ViewTitleTextBinding binding_title = ViewTitleTextBinding.bind(title);

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Twelve references go in, in the constructor's parameter order. Reordering the lookups does
      // not matter, but these arguments must keep matching the constructor.
      return new ActivityKnowledgeBinding((LinearLayout) rootView, appBarLayout, chatInput,
          coverClickView, flFiles, iv, llRecommendQuestions, recyclerRecommendQuestions,
          binding_title, tvDes, tvTime, tvTitle);
    }
    // The id reported here is whichever lookup broke out of the block. For example, a missing
    // tv_des yields a name ending in "id/tv_des".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
