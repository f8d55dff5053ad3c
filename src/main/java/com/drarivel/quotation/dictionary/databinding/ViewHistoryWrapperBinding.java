/*
 * Binds the view_history_wrapper layout, whose root is a ConstraintLayout holding an image, a top
 * bar view and a content view. The content view is itself bound with
 * ViewHistorySidebarBinding.bind, so callers reach the sidebar's views through layoutContent.
 * Instances come from inflate or bind, and bind fails on the first missing view.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ViewHistoryWrapperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMainTop;

  /**
   * Wraps the child with id layoutContent rather than a separate inflation, so it shares this
   * binding's view tree.
   */
  @NonNull
  public final ViewHistorySidebarBinding layoutContent;

  @NonNull
  public final View viewTopBar;

  private ViewHistoryWrapperBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMainTop, @NonNull ViewHistorySidebarBinding layoutContent,
      @NonNull View viewTopBar) {
    this.rootView = rootView;
    this.imgMainTop = imgMainTop;
    this.layoutContent = layoutContent;
    this.viewTopBar = viewTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView afterwards; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_history_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryWrapperBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imgMainTop;
      ImageView imgMainTop = ViewBindings.findChildViewById(rootView, id);
      if (imgMainTop == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      View layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      // The nested bind runs before viewTopBar is checked, so a missing sidebar child throws from
      // ViewHistorySidebarBinding.bind, naming that child, even when viewTopBar is also absent.
      ViewHistorySidebarBinding binding_layoutContent = ViewHistorySidebarBinding.bind(layoutContent);

      id = R.id.viewTopBar;
      View viewTopBar = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBar == null) {
        break missingId;
      }

      return new ViewHistoryWrapperBinding((ConstraintLayout) rootView, imgMainTop,
          binding_layoutContent, viewTopBar);
    }
    // id still holds the last id assigned, so the message names the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
