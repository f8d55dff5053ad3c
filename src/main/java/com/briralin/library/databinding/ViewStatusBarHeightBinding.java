/*
 * Binds the view_status_bar_height layout, a single FrameLayout root that doubles as
 * statusBarHeightView. bind performs no child lookups: after rejecting null, it casts the root and
 * stores it in both fields.
 */
package com.briralin.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briralin.library.R;

public final class ViewStatusBarHeightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout statusBarHeightView;

  private ViewStatusBarHeightBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout statusBarHeightView) {
    this.rootView = rootView;
    this.statusBarHeightView = statusBarHeightView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatusBarHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStatusBarHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The view is attached by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_status_bar_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStatusBarHeightBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with a ClassCastException. Otherwise
    // statusBarHeightView and getRoot() are the same object.
    FrameLayout statusBarHeightView = (FrameLayout) rootView;

    return new ViewStatusBarHeightBinding((FrameLayout) rootView, statusBarHeightView);
  }
}
