/*
 * Binds the base_item_md_list layout, whose root is one TextView exposed as tvList. Both inflate
 * overloads end in bind, which does no child lookups: it rejects a null root and casts it.
 */
package com.briralin.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briralin.library.R;

public final class BaseItemMdListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvList;

  private BaseItemMdListBinding(@NonNull TextView rootView, @NonNull TextView tvList) {
    this.rootView = rootView;
    this.tvList = tvList;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemMdListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemMdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added by hand after inflating
    // with attachToRoot false.
    View root = inflater.inflate(R.layout.base_item_md_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemMdListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list text view itself, so tvList and getRoot() return the same object. A
    // root that is not a TextView fails here with a ClassCastException.
    TextView tvList = (TextView) rootView;

    return new BaseItemMdListBinding((TextView) rootView, tvList);
  }
}
