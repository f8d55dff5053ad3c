/*
 * Binds the colour dot and the category name text of layout_item_legend, under a LinearLayout
 * root. Both inflate overloads end in bind, which looks up the two ids in order and either
 * constructs the object or throws a NullPointerException naming the first one missing.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class LayoutItemLegendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under the dotColor id satisfies the lookup.
   */
  @NonNull
  public final View dotColor;

  @NonNull
  public final TextView tvCategoryName;

  private LayoutItemLegendBinding(@NonNull LinearLayout rootView, @NonNull View dotColor,
      @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.dotColor = dotColor;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attachment so that bind receives the LinearLayout root; adding it to the
    // parent is done separately below.
    View root = inflater.inflate(R.layout.layout_item_legend, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemLegendBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // If dotColor is absent, the error names dotColor even when tvCategoryName is also missing,
    // because lookups stop at the first null.
    missingId: {
      id = R.id.dotColor;
      View dotColor = ViewBindings.findChildViewById(rootView, id);
      if (dotColor == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutItemLegendBinding((LinearLayout) rootView, dotColor, tvCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
