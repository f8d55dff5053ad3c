/*
 * Binds item_viewpoint: a LinearLayout root holding an ImageView and a TextView. The inflate
 * overloads build the tree from XML before calling bind, which checks both children and the root
 * type. The resulting object's fields are fixed at construction.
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

import com.drarivel.quotation.dictionary.R;

public final class ItemViewpointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPoint;

  @NonNull
  public final TextView textViewpoint;

  private ItemViewpointBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPoint,
      @NonNull TextView textViewpoint) {
    this.rootView = rootView;
    this.imgPoint = imgPoint;
    this.textViewpoint = textViewpoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewpointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached. When attachToParent is true it is added with addView, which
    // needs a non-null parent, and the binding is built from the layout root either way.
    View root = inflater.inflate(R.layout.item_viewpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewpointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.img_point;
      // A null here means no view with the img_point id was found under the root.
      ImageView imgPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint == null) {
        break missingId;
      }

      id = R.id.text_viewpoint;
      TextView textViewpoint = ViewBindings.findChildViewById(rootView, id);
      if (textViewpoint == null) {
        break missingId;
      }

      return new ItemViewpointBinding((LinearLayout) rootView, imgPoint, textViewpoint);
    }
    // Only the first missing id is reported, because the block is left at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
