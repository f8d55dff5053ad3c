/*
 * Binds a layout that exposes no children, only its ConstraintLayout root. bind therefore does no
 * lookups and can fail only on a null view or a root of another type.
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

public final class ItemProofreadingNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemProofreadingNoDataBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProofreadingNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProofreadingNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent, but the view is added to it only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_proofreading_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProofreadingNoDataBinding bind(@NonNull View rootView) {
    // The explicit check is needed because the non-null annotation does not stop a null argument
    // at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemProofreadingNoDataBinding((ConstraintLayout) rootView);
  }
}
