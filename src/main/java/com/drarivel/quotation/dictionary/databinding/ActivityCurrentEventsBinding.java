/*
 * Wraps a layout whose only bound view is its ConstraintLayout root: inflate builds the tree, and
 * bind checks and casts the root without looking up any children.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarivel.quotation.dictionary.R;

public final class ActivityCurrentEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCurrentEventsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurrentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurrentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it; the parent
    // otherwise only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_current_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCurrentEventsBinding bind(@NonNull View rootView) {
    // No child lookup can fail first, and casting null succeeds in Java, so without this check a
    // null root would be stored as is; it is rejected here, with the parameter name as the
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityCurrentEventsBinding((ConstraintLayout) rootView);
  }
}
