/*
 * Gives typed references to the views of item_triangle: the RelativeLayout root, an ImageView and
 * a TextView. inflate always ends in bind, so the checks for missing children and a wrong root
 * type run the same whichever entry point is used.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemTriangleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTriangleImage;

  @NonNull
  public final TextView tvTriangleText;

  private ItemTriangleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTriangleImage,
      @NonNull TextView tvTriangleText) {
    this.rootView = rootView;
    this.ivTriangleImage = ivTriangleImage;
    this.tvTriangleText = tvTriangleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTriangleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attaching, which leaves layout params for the
    // root to whichever container later receives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTriangleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_triangle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTriangleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block stands in for nested ifs: any break skips the return and lands on the shared
    // throw below, with id holding the failing lookup's id.
    missingId: {
      id = R.id.iv_triangle_image;
      ImageView ivTriangleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangleImage == null) {
        break missingId;
      }

      id = R.id.tv_triangle_text;
      TextView tvTriangleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTriangleText == null) {
        break missingId;
      }

      return new ItemTriangleBinding((RelativeLayout) rootView, ivTriangleImage, tvTriangleText);
    }
    // For example, if iv_triangle_image is absent, id is still R.id.iv_triangle_image and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
