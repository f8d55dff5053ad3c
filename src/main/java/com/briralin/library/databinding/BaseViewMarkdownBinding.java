/*
 * Binds the base_view_markdown layout, whose root is a RecyclerView exposed as rv. inflate builds
 * it, and bind, with no child lookups, rejects a null root and casts it, so rv and getRoot()
 * return the same object.
 */
package com.briralin.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.briralin.library.R;

public final class BaseViewMarkdownBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rv;

  private BaseViewMarkdownBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewMarkdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewMarkdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.base_view_markdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseViewMarkdownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView fails here with a ClassCastException.
    RecyclerView rv = (RecyclerView) rootView;

    return new BaseViewMarkdownBinding((RecyclerView) rootView, rv);
  }
}
