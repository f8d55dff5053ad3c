/*
 * Ties the bottom_sheet_ai_speed_read views to typed fields. Either inflate overload inflates the
 * layout and passes the root to bind, which looks up each required child by id and fails at the
 * first one that is absent. Callers then read the views through the public final fields and the
 * root through getRoot, and nothing is looked up again after bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

/**
 * Binds bottom_sheet_ai_speed_read: the article title and text, the close and "understand the
 * context" buttons and the list of viewpoints, under a LinearLayout root.
 */
public final class BottomSheetAiSpeedReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnUnderstandContext;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerViewpoints;

  @NonNull
  public final TextView tvArticleContent;

  @NonNull
  public final TextView tvArticleTitle;

  private BottomSheetAiSpeedReadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnUnderstandContext, @NonNull ImageView ivClose,
      @NonNull RecyclerView recyclerViewpoints, @NonNull TextView tvArticleContent,
      @NonNull TextView tvArticleTitle) {
    this.rootView = rootView;
    this.btnUnderstandContext = btnUnderstandContext;
    this.ivClose = ivClose;
    this.recyclerViewpoints = recyclerViewpoints;
    this.tvArticleContent = tvArticleContent;
    this.tvArticleTitle = tvArticleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAiSpeedReadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root are not turned into layout
    // params, and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAiSpeedReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens once, below.
    View root = inflater.inflate(R.layout.bottom_sheet_ai_speed_read, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAiSpeedReadBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view is reported by its name.
    int id;
    // The labeled block lets each failed lookup break out to the shared throw below instead of
    // repeating it. Lookups run in this order, so if two views are absent only the first is named;
    // for example, btn_understand_context is named before iv_close.
    missingId: {
      id = R.id.btn_understand_context;
      // findChildViewById searches the root's descendants at any depth, but the root itself is not
      // matched.
      TextView btnUnderstandContext = ViewBindings.findChildViewById(rootView, id);
      if (btnUnderstandContext == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycler_viewpoints;
      RecyclerView recyclerViewpoints = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewpoints == null) {
        break missingId;
      }

      id = R.id.tv_article_content;
      TextView tvArticleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleContent == null) {
        break missingId;
      }

      id = R.id.tv_article_title;
      TextView tvArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTitle == null) {
        break missingId;
      }

      // A root of another type than LinearLayout throws ClassCastException here.
      return new BottomSheetAiSpeedReadBinding((LinearLayout) rootView, btnUnderstandContext,
          ivClose, recyclerViewpoints, tvArticleContent, tvArticleTitle);
    }
    // getResourceName turns the last id tried into its package:type/entry name for the message, so
    // an absent tv_article_title is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
