/*
 * Binds the views of the layout_qa_reference layout: a close image, a MaxHeightRecyclerView and a
 * TextView under a LinearLayout root. Both inflate overloads inflate the layout detached, add it
 * to the parent if asked, and pass the root to bind. bind looks up the three children and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralin.library.view.MaxHeightRecyclerView;
import com.drarivel.quotation.dictionary.R;

public final class LayoutQaReferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MaxHeightRecyclerView rvReference;

  @NonNull
  public final TextView tvReference;

  private LayoutQaReferenceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull MaxHeightRecyclerView rvReference, @NonNull TextView tvReference) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvReference = rvReference;
    this.tvReference = tvReference;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQaReferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQaReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build layout params here. The root is attached by hand below, so
    // bind gets the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.layout_qa_reference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQaReferenceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Lookups run in the order ivClose, rvReference, tvReference. The first null result breaks out
    // with its id kept, and the later views are not searched.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvReference;
      MaxHeightRecyclerView rvReference = ViewBindings.findChildViewById(rootView, id);
      if (rvReference == null) {
        break missingId;
      }

      id = R.id.tvReference;
      TextView tvReference = ViewBindings.findChildViewById(rootView, id);
      if (tvReference == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout ends in
      // ClassCastException here, after all three lookups succeed.
      return new LayoutQaReferenceBinding((LinearLayout) rootView, ivClose, rvReference,
          tvReference);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
