/*
 * Wraps layout_no_data, a LinearLayout root with a single ImageView. Both inflate overloads finish
 * in bind. Because only one view is needed, bind does one lookup and throws straight away instead
 * of using a labelled block.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class LayoutNoDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgNoNetwork;

  private LayoutNoDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgNoNetwork) {
    this.rootView = rootView;
    this.imgNoNetwork = imgNoNetwork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is always the inflated LinearLayout, and the parent
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.layout_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoDataBinding bind(@NonNull View rootView) {
    // This layout uses the img_no_network id for its image, the same id that
    // LayoutNoNetworkBinding looks up.
    int id = R.id.img_no_network;
    ImageView imgNoNetwork = ViewBindings.findChildViewById(rootView, id);
    if (imgNoNetwork == null) {
      // Names the absent view by its full resource name before throwing.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself must be a LinearLayout for this cast.
    return new LayoutNoDataBinding((LinearLayout) rootView, imgNoNetwork);
  }
}
