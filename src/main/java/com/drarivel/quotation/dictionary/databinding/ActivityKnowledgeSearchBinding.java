/*
 * Binds R.layout.activity_knowledge_search to three fields: a nested ViewTitleSearchBinding for
 * the included search view, a TableSplitView and a ViewPager2. inflate passes the new tree to
 * bind, which checks the three IDs in order and throws naming the first absent one.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.TableSplitView;

public final class ActivityKnowledgeSearchBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

/**
 * A nested binding over the included search layout; its child views are reached through this
 * object, not through a View field.
 */
@NonNull
public final ViewTitleSearchBinding search;

@NonNull
public final TableSplitView tableView;

@NonNull
public final ViewPager2 viewPage2;

private ActivityKnowledgeSearchBinding(@NonNull LinearLayout rootView,
    @NonNull ViewTitleSearchBinding search, @NonNull TableSplitView tableView,
    @NonNull ViewPager2 viewPage2) {
  this.rootView = rootView;
  this.search = search;
  this.tableView = tableView;
  this.viewPage2 = viewPage2;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityKnowledgeSearchBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityKnowledgeSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToRoot false makes inflate return the new root rather than parent, which is the view
  // bind must search from.
  View root = inflater.inflate(R.layout.activity_knowledge_search, parent, false);
  // A non-null parent is required when attachToParent is true, since addView is called on it
  // directly.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityKnowledgeSearchBinding bind(@NonNull View rootView) {
  // The first missing view breaks out of the block and its ID is reported.
  int id;
  missingId: {
    id = R.id.search;
    View search = ViewBindings.findChildViewById(rootView, id);
    if (search == null) {
      break missingId;
    }
    // Built as soon as the search view is found, before table_view and view_page2 are checked.
    ViewTitleSearchBinding binding_search = ViewTitleSearchBinding.bind(search);

    id = R.id.table_view;
    TableSplitView tableView = ViewBindings.findChildViewById(rootView, id);
    if (tableView == null) {
      break missingId;
    }

    id = R.id.view_page2;
    ViewPager2 viewPage2 = ViewBindings.findChildViewById(rootView, id);
    if (viewPage2 == null) {
      break missingId;
    }

    // Cast to LinearLayout only after all three IDs were found; any other root type throws
    // ClassCastException.
    return new ActivityKnowledgeSearchBinding((LinearLayout) rootView, binding_search, tableView,
        viewPage2);
  }
  int missingId = id;
  // For example, a missing view_page2 yields "com.drarivel.quotation.dictionary:id/view_page2".
  String missingIdName = rootView.getResources().getResourceName(missingId);
  throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
}
}
