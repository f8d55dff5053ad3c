/*
 * Binds the fragment_knowledge layout, a FrameLayout root holding two ImageViews, a
 * TableSplitView, a plain View and a ViewPager2. inflate builds the tree and hands it to bind.
 * bind finds the five children by id and passes them to the private constructor, whose final
 * fields keep them for the binding's lifetime.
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
import androidx.viewpager2.widget.ViewPager2;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.TableSplitView;

public final class FragmentKnowledgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivKnowledgeAdd;

  @NonNull
  public final ImageView ivKnowledgeSearch;

  @NonNull
  public final TableSplitView tableView;

  @NonNull
  public final View topbarBg;

  @NonNull
  public final ViewPager2 viewPage2;

  private FragmentKnowledgeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivKnowledgeAdd,
      @NonNull ImageView ivKnowledgeSearch, @NonNull TableSplitView tableView,
      @NonNull View topbarBg, @NonNull ViewPager2 viewPage2) {
    this.rootView = rootView;
    this.ivKnowledgeAdd = ivKnowledgeAdd;
    this.ivKnowledgeSearch = ivKnowledgeSearch;
    this.tableView = tableView;
    this.topbarBg = topbarBg;
    this.viewPage2 = viewPage2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params; the view is attached separately, so the bound
   * root is the inflated view. parent must be non-null when attachToParent is true, or addView
   * throws.
   */
  @NonNull
  public static FragmentKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_knowledge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all five ids resolve. rootView must be a FrameLayout, or the cast in the
   * return throws.
   */
  @NonNull
  public static FragmentKnowledgeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_knowledge_add;
      ImageView ivKnowledgeAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivKnowledgeAdd == null) {
        break missingId;
      }

      id = R.id.iv_knowledge_search;
      ImageView ivKnowledgeSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivKnowledgeSearch == null) {
        break missingId;
      }

      id = R.id.table_view;
      // The view under table_view must be a TableSplitView, or the assignment throws a
      // ClassCastException rather than taking the missing-view path.
      TableSplitView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = R.id.topbar_bg;
      View topbarBg = ViewBindings.findChildViewById(rootView, id);
      if (topbarBg == null) {
        break missingId;
      }

      id = R.id.view_page2;
      ViewPager2 viewPage2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPage2 == null) {
        break missingId;
      }

      return new FragmentKnowledgeBinding((FrameLayout) rootView, ivKnowledgeAdd, ivKnowledgeSearch,
          tableView, topbarBg, viewPage2);
    }
    // For example, if the first three lookups succeed and topbar_bg fails, id is R.id.topbar_bg
    // and view_page2 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
