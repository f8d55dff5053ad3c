/*
 * Binds the activity_version_update layout, rooted at a RelativeLayout, to six typed child views.
 * inflate builds the view tree, optionally attaches it, and delegates to bind. bind checks each id
 * in turn and throws on the first one it cannot find. A binding is built only when all six views
 * resolve, and its public final fields then hold them.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivityVersionUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Plain View type, so any view class at this id satisfies bind.
   */
  @NonNull
  public final View topBarLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVUpdate;

  /**
   * A RelativeLayout child, distinct from the root even though both have that type.
   */
  @NonNull
  public final RelativeLayout vTopBar;

  private ActivityVersionUpdateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ScrollView scrollView, @NonNull View topBarLayout, @NonNull TextView tvTitle,
      @NonNull TextView tvVUpdate, @NonNull RelativeLayout vTopBar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.scrollView = scrollView;
    this.topBarLayout = topBarLayout;
    this.tvTitle = tvTitle;
    this.tvVUpdate = tvVUpdate;
    this.vTopBar = vTopBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the explicit addView does, only when requested. parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before searching, so a break carries the missing view's id out of the
    // block. Example: if ivBack and scrollView resolve but topBarLayout does not, id ends as
    // R.id.topBarLayout.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVUpdate;
      TextView tvVUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvVUpdate == null) {
        break missingId;
      }

      id = R.id.vTopBar;
      RelativeLayout vTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vTopBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityVersionUpdateBinding((RelativeLayout) rootView, ivBack, scrollView,
          topBarLayout, tvTitle, tvVUpdate, vTopBar);
    }
    // Looks up the resource name of the missing id to make the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
