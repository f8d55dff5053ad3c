/*
 * Binds a layout whose root is itself a zoomable PhotoView, so there are no children to look up.
 * bind only casts the given view, which means ivZoomable and getRoot return the same object.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.drarivel.quotation.dictionary.R;

public final class ItemPreviewImageBinding implements ViewBinding {
  @NonNull
  private final PhotoView rootView;

  @NonNull
  public final PhotoView ivZoomable;

  private ItemPreviewImageBinding(@NonNull PhotoView rootView, @NonNull PhotoView ivZoomable) {
    this.rootView = rootView;
    this.ivZoomable = ivZoomable;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with attachToParent true it must be non-null,
    // since the view is then added to it directly.
    View root = inflater.inflate(R.layout.item_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewImageBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException named rootView, because the non-null
    // annotation does not stop a null argument at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any view type other than PhotoView throws ClassCastException here.
    PhotoView ivZoomable = (PhotoView) rootView;

    return new ItemPreviewImageBinding((PhotoView) rootView, ivZoomable);
  }
}
