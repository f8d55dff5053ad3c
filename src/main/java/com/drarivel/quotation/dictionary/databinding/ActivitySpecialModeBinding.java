/*
 * Binds the activity_special_mode layout, whose root is the app's SidebarLayout, with a frame
 * layout, a history sidebar drawer, an overlay view, a RecyclerView and a chat input view under
 * it. bind looks up those five children by id in order, reuses the root itself as sidebarLayout,
 * and throws naming the first missing id. inflate only inflates the layout, optionally adds it to
 * a parent, and passes it to bind.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.ChatInputAndMoreActionsView;
import com.drarivel.quotation.dictionary.ui.view.HistorySidebarView;
import com.drarivel.quotation.dictionary.ui.view.SidebarLayout;

public final class ActivitySpecialModeBinding implements ViewBinding {
  @NonNull
  private final SidebarLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final HistorySidebarView leftDrawer;

  @NonNull
  public final View overlayView;

  @NonNull
  public final RecyclerView rvType;

  /**
   * The same object as rootView and getRoot(): bind assigns it by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final SidebarLayout sidebarLayout;

  @NonNull
  public final ChatInputAndMoreActionsView specialModeChatInput;

  private ActivitySpecialModeBinding(@NonNull SidebarLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull HistorySidebarView leftDrawer,
      @NonNull View overlayView, @NonNull RecyclerView rvType, @NonNull SidebarLayout sidebarLayout,
      @NonNull ChatInputAndMoreActionsView specialModeChatInput) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.leftDrawer = leftDrawer;
    this.overlayView = overlayView;
    this.rvType = rvType;
    this.sidebarLayout = sidebarLayout;
    this.specialModeChatInput = specialModeChatInput;
  }

  @Override
  @NonNull
  public SidebarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the SidebarLayout itself, which bind needs for its
    // casts. When attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_special_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.leftDrawer;
      HistorySidebarView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.rvType;
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      // This cast sits between lookups but checks nothing, so it never leads to the missing-id
      // path. A root of another class fails here with a ClassCastException before
      // specialModeChatInput is looked up.
      SidebarLayout sidebarLayout = (SidebarLayout) rootView;

      id = R.id.specialModeChatInput;
      ChatInputAndMoreActionsView specialModeChatInput = ViewBindings.findChildViewById(rootView, id);
      if (specialModeChatInput == null) {
        break missingId;
      }

      return new ActivitySpecialModeBinding((SidebarLayout) rootView, frameLayout, leftDrawer,
          overlayView, rvType, sidebarLayout, specialModeChatInput);
    }
    // id is the last one assigned before the break, for example rvType's when frameLayout,
    // leftDrawer and overlayView exist but rvType does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
