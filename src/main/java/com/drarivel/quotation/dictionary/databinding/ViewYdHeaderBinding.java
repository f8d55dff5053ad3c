/*
 * Binds the three children of the view_yd_header layout, a FrameLayout and two circular progress
 * indicators, to typed fields under a FrameLayout root. The inflate overloads build the view tree
 * and hand it to bind, and bind can also wrap a tree that was inflated elsewhere. bind resolves
 * every child before it constructs the binding, so a returned binding never holds a null field.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drarivel.quotation.dictionary.R;

public final class ViewYdHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flParent;

  @NonNull
  public final CircularProgressIndicator progressIn;

  @NonNull
  public final CircularProgressIndicator progressOut;

  private ViewYdHeaderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flParent,
      @NonNull CircularProgressIndicator progressIn,
      @NonNull CircularProgressIndicator progressOut) {
    this.rootView = rootView;
    this.flParent = flParent;
    this.progressIn = progressIn;
    this.progressOut = progressOut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewYdHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewYdHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater resolve the root's layout params
    // against parent without adding the view. The next step does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_yd_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewYdHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fl_parent;
      FrameLayout flParent = ViewBindings.findChildViewById(rootView, id);
      if (flParent == null) {
        break missingId;
      }

      id = R.id.progress_in;
      CircularProgressIndicator progressIn = ViewBindings.findChildViewById(rootView, id);
      if (progressIn == null) {
        break missingId;
      }

      id = R.id.progress_out;
      CircularProgressIndicator progressOut = ViewBindings.findChildViewById(rootView, id);
      if (progressOut == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; any other root type
      // throws ClassCastException here.
      return new ViewYdHeaderBinding((FrameLayout) rootView, flParent, progressIn, progressOut);
    }
    // Only a break reaches this line, so id holds the lookup that failed. For example, if
    // progress_in is absent, fl_parent was already found, the message names progress_in, and
    // progress_out is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
