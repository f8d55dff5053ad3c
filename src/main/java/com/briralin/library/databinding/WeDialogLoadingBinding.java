/*
 * Binds the we_dialog_loading layout: a FrameLayout root, also exposed as flPopBlank, holding a
 * RelativeLayout content area, a ProgressBar and a message TextView. bind casts the root for
 * flPopBlank and then looks up the three children by id. It throws with the first missing id's
 * resource name. inflate builds the tree and delegates to bind.
 */
package com.briralin.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralin.library.R;

public final class WeDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView; bind takes it from the root rather than from a lookup.
   */
  @NonNull
  public final FrameLayout flPopBlank;

  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final ProgressBar weLoadingBar;

  @NonNull
  public final TextView weTvLoadingMsg;

  private WeDialogLoadingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flPopBlank,
      @NonNull RelativeLayout llContent, @NonNull ProgressBar weLoadingBar,
      @NonNull TextView weTvLoadingMsg) {
    this.rootView = rootView;
    this.flPopBlank = flPopBlank;
    this.llContent = llContent;
    this.weLoadingBar = weLoadingBar;
    this.weTvLoadingMsg = weTvLoadingMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.we_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeDialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is taken from the root before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any missing-view check. id is not yet set at this point, but
      // every break below follows an assignment to it.
      FrameLayout flPopBlank = (FrameLayout) rootView;

      id = R.id.ll_content;
      RelativeLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.we_loading_bar;
      ProgressBar weLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (weLoadingBar == null) {
        break missingId;
      }

      id = R.id.we_tv_loading_msg;
      TextView weTvLoadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (weTvLoadingMsg == null) {
        break missingId;
      }

      return new WeDialogLoadingBinding((FrameLayout) rootView, flPopBlank, llContent, weLoadingBar,
          weTvLoadingMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
