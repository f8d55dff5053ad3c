/*
 * Binds the item_smart_refresh_type layout, whose only exposed view is its root, a TextView. bind
 * does no child lookups, only a null check and a cast. It stores the same view as both root and
 * tvTag.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarivel.quotation.dictionary.R;

public final class ItemSmartRefreshTypeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTag;

  private ItemSmartRefreshTypeBinding(@NonNull TextView rootView, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartRefreshTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartRefreshTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_smart_refresh_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartRefreshTypeBinding bind(@NonNull View rootView) {
    // This check is needed because casting null succeeds in Java. Without it, a binding with a
    // null root and a null tvTag would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the tag text, so a root that is not a TextView throws ClassCastException.
    TextView tvTag = (TextView) rootView;

    return new ItemSmartRefreshTypeBinding((TextView) rootView, tvTag);
  }
}
