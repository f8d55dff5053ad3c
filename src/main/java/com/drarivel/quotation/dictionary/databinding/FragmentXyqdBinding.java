/*
 * Binds fragment_xyqd, a ConstraintLayout-rooted layout, to six typed children: a FrameLayout, an
 * ImageView, a LinearLayout, a RecyclerView and two TextViews. inflate produces the tree, and bind
 * resolves each child by its R.id name in turn. It returns a fully populated binding or throws for
 * the first ID that is absent. The R.id names mix camel case and underscores, and each must match
 * the layout's android:id exactly.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class FragmentXyqdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flXyqd;

  @NonNull
  public final ImageView imgSpecialType;

  @NonNull
  public final LinearLayout llXyqd;

  @NonNull
  public final RecyclerView rvTip;

  @NonNull
  public final TextView tvSpecialShow;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so instances come only from bind, which has already ruled out null for every
   * argument.
   */
  private FragmentXyqdBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flXyqd,
      @NonNull ImageView imgSpecialType, @NonNull LinearLayout llXyqd,
      @NonNull RecyclerView rvTip, @NonNull TextView tvSpecialShow, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.flXyqd = flXyqd;
    this.imgSpecialType = imgSpecialType;
    this.llXyqd = llXyqd;
    this.rvTip = rvTip;
    this.tvSpecialShow = tvSpecialShow;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXyqdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXyqdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_xyqd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXyqdBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups stop at the first failure, so if flXyqd and tvTip are both absent only flXyqd is
      // reported.
      id = R.id.flXyqd;
      FrameLayout flXyqd = ViewBindings.findChildViewById(rootView, id);
      if (flXyqd == null) {
        break missingId;
      }

      id = R.id.img_special_type;
      ImageView imgSpecialType = ViewBindings.findChildViewById(rootView, id);
      if (imgSpecialType == null) {
        break missingId;
      }

      id = R.id.llXyqd;
      LinearLayout llXyqd = ViewBindings.findChildViewById(rootView, id);
      if (llXyqd == null) {
        break missingId;
      }

      id = R.id.rvTip;
      RecyclerView rvTip = ViewBindings.findChildViewById(rootView, id);
      if (rvTip == null) {
        break missingId;
      }

      id = R.id.tv_special_show;
      TextView tvSpecialShow = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialShow == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast runs after all six lookups succeed and throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentXyqdBinding((ConstraintLayout) rootView, flXyqd, imgSpecialType, llXyqd,
          rvTip, tvSpecialShow, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view with NullPointerException, so a catch for another exception type will
    // not stop it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
